/*
 * setStatInfo supplies the codes for the show and click reports, so it should be called before
 * show. show both counts the showing in AdConfig and reports it. onClick closes the dialog first,
 * then reports a click under the confirm or the cancel item code. Only confirm reaches the
 * listener.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.config.AdConfig;
import com.zennora.reader.girl.R;
import com.zennora.reader.stat.NewStat;

/**
 * Tells a VIP that this book is not part of VIP reading and must be bought. Each showing counts
 * towards the tip's cap; confirm goes on to buying, cancel and close just close.
 */
public class VipTipDialog extends Dialog implements View.OnClickListener {

    private Listener listener;
    private String extSourceId;
    private String pageCode;
    private String posCode;
    private String confirmItemCode;
    private String cancelItemCode;

    public VipTipDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rv_unlock_common);
        ((TextView) findViewById(R.id.title)).setText(R.string.detail_vip_tip_title);
        ((TextView) findViewById(R.id.message)).setText(R.string.detail_vip_tip_message);
        TextView positive = (TextView) findViewById(R.id.positive);
        TextView negative = (TextView) findViewById(R.id.negtive);
        positive.setText(R.string.detail_vip_tip_buy);
        negative.setText(R.string.detail_cancel);
        positive.setOnClickListener(this);
        negative.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    /**
     * The confirm item code is used for the show and for confirm clicks; the cancel code is used
     * only for cancel and close clicks.
     */
    public void setStatInfo(String extSourceId, String pageCode, String posCode, String confirmItemCode, String cancelItemCode) {
        this.extSourceId = extSourceId;
        this.pageCode = pageCode;
        this.posCode = posCode;
        this.confirmItemCode = confirmItemCode;
        this.cancelItemCode = cancelItemCode;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Counted on every call to show, including a second show of the same dialog; a count of 2
        // becomes 3.
        AdConfig.setVipTipShownCount(AdConfig.getVipTipShownCount() + 1);
        // The show is reported under the confirm item code.
        NewStat.getInstance().onShow(extSourceId, pageCode, posCode, confirmItemCode, -1, null, System.currentTimeMillis(), -1, null);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The close view falls into the else branch with cancel, so it is reported under the
        // cancel code.
        if (v.getId() == R.id.positive) {
            NewStat.getInstance().onClick(extSourceId, pageCode, posCode, confirmItemCode, -1, null, System.currentTimeMillis(), -1, null);
            if (listener != null) {
                listener.onConfirm();
            }
        } else {
            NewStat.getInstance().onClick(extSourceId, pageCode, posCode, cancelItemCode, -1, null, System.currentTimeMillis(), -1, null);
        }
    }

    public interface Listener {
        void onConfirm();
    }
}
