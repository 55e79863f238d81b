/*
 * Notice dialog with one OK button. Every way it closes (OK button, outside touch or back key)
 * calls okClick through the dismiss listener. The title and message views are looked up, but their
 * text comes only from the layout.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.R;

public class RewardVideoAdConfirmSeenDialog extends Dialog {
    TextView tv_rv_title;
    TextView tv_rv_msg;
    TextView btn_tv_ok;
    ClickInterFace listener;
    public RewardVideoAdConfirmSeenDialog(@NonNull Context context) {
        super(context, R.style.IOSDialogStyle);
        setCanceledOnTouchOutside(true);

        // The listener is read at dismissal time, so it can be set after construction. okClick
        // fires once per dismissal, however the dialog was closed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(listener!=null)
                listener.okClick();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rewardvideo_confirm_seen);
        tv_rv_title = findViewById(R.id.tv_rv_title);
        tv_rv_msg = findViewById(R.id.tv_rv_msg);
        btn_tv_ok = findViewById(R.id.btn_tv_ok);

        btn_tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; the okClick notification comes from the dismiss listener
                // registered in the constructor.
                RewardVideoAdConfirmSeenDialog.this.dismiss();
            }
        });
    }

    public void setClickListener(ClickInterFace listener) {
        this.listener = listener;
    }

    public interface ClickInterFace {
        void okClick();
    }

}
