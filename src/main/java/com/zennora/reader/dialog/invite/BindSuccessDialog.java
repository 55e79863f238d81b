/*
 * The amount must be set before the first show, since onCreate formats it into the text only once.
 * Clicks go to the listener, if there is one, and then the dialog always dismisses.
 */
package com.zennora.reader.dialog.invite;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.R;

/**
 * Tells the user an invite code was bound and how much it earned. The action button and the close
 * button both go to the listener and close the dialog.
 */
public class BindSuccessDialog extends Dialog implements View.OnClickListener {

    public interface OnActionListener {
        void onCloseClick();

        void onActionClick();
    }

    private String amount;
    private OnActionListener listener;

    public BindSuccessDialog(Context context) {
        super(context, R.style.IOSDialogStyle);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rest1_dialog_bind_success);
        ((TextView) findViewById(R.id.rest1_amount)).setText(getContext().getString(R.string.rest1_bind_amount, amount));
        findViewById(R.id.rest1_action).setOnClickListener(this);
        findViewById(R.id.rest1_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v.getId() == R.id.rest1_action) {
                listener.onActionClick();
            } else {
                listener.onCloseClick();
            }
        }
        dismiss();
    }
}
