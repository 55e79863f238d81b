/*
 * Builds the stay-or-leave dialog of a charge page from values given to its setters before show.
 * onCreate formats the price and points into the message and logs a show event. Any button tap
 * closes the dialog and logs a click. It then tells the listener whether the tap was a cancel, and
 * on a cancel finishes the Activity behind the dialog's Context.
 */
package com.zennora.reader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.mvp.model.RespBean.ChargeCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.CommonChargeActivityRespBean;
import com.zennora.reader.stat.NewStat;

import java.text.DecimalFormat;

/**
 * Offered once when the user leaves a charge page: reminds them what the chosen amount buys. "Keep
 * charging" keeps them on the page; "Leave" reports a cancel.
 */
public class ChargeDialog extends Dialog implements View.OnClickListener {

    /**
     * Only onDismiss is called by this dialog. Its flag is true for every button except keep
     * charging.
     */
    public interface CancelChargeListener {
        void onDismiss(boolean cancel);

        void onChargeSuccess(ChargeCheckRespBean checkBean, int resultOrderId);

        void onError();
    }

    private CommonChargeActivityRespBean.DataBean.CancelCharge cancelCharge;
    private int fromType;
    private int chargeType;
    private double price;
    private int point;
    private int itemId;
    private String pageCode;
    private String itemCode;
    private String extSourceId;
    private CancelChargeListener cancelChargeListener;

    public ChargeDialog(Context context) {
        super(context, R.style.CustomDialog);
        // A touch outside does not close it. Back still can, and then neither the listener nor the
        // click stat is called.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rv_unlock_common);
        ((TextView) findViewById(R.id.title)).setText(R.string.charge_stay_title);
        ((TextView) findViewById(R.id.message)).setText(getContext().getString(R.string.charge_stay_message,
                new DecimalFormat("#.##").format(price), point));
        TextView positive = findViewById(R.id.positive);
        positive.setText(R.string.charge_keep_charging);
        TextView negative = findViewById(R.id.negtive);
        negative.setText(R.string.charge_leave);
        positive.setOnClickListener(this);
        negative.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        // Logged when onCreate runs, which is on the first show of this instance.
        NewStat.getInstance().onShow(extSourceId, pageCode, null, itemCode, -1, null, System.currentTimeMillis(), -1, null);
    }

    public void setCancelCharge(CommonChargeActivityRespBean.DataBean.CancelCharge cancelCharge) {
        this.cancelCharge = cancelCharge;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * The three codes feed both stat calls: the show in onCreate and the click in onClick.
     */
    public void setStatInfo(String pageCode, String itemCode, String extSourceId) {
        this.pageCode = pageCode;
        this.itemCode = itemCode;
        this.extSourceId = extSourceId;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setCancelChargeListener(CancelChargeListener listener) {
        this.cancelChargeListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The close button and "Leave" both count as a cancel. Only the positive button keeps the
        // user on the page.
        boolean cancel = v.getId() != R.id.positive;
        NewStat.getInstance().onClick(extSourceId, pageCode, null, itemCode, -1, null, System.currentTimeMillis(), -1, null);
        if (cancelChargeListener != null) {
            cancelChargeListener.onDismiss(cancel);
        }
        // Looked up after the listener has run. When no Activity is found, the cancel is still
        // reported but nothing is finished.
        Activity activity = findActivity(getContext());
        if (cancel && activity != null) {
            activity.finish();
        }
    }

    /**
     * Walks down the ContextWrapper chain until an Activity turns up. A context that is neither an
     * Activity nor a wrapper ends the walk with null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
