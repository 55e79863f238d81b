/*
 * Shows a discount offer's price, points and bonus points in a one-button dialog and logs a show
 * event. The offer must be set before show, because onCreate reads its fields directly. Every way
 * of closing goes through dismiss, and the dismiss listener set in the constructor then calls the
 * cancel listener.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.mvp.model.RespBean.ChargeCheckRespBean;
import com.zennora.reader.mvp.model.RespBean.PayDiscountOrderInfoRespBean;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.UnitUtils;

/**
 * Shown after an unpaid order that came with a discount offer: what the offer costs and gives.
 */
public class DiscountPayDialog extends Dialog implements View.OnClickListener {

    public interface OnDiscountCheckListener {
        void onChargeSuccess(ChargeCheckRespBean checkBean);
    }

    /** Told when the dialog closes, by a button or by back, without a paid discount order. */
    public interface CancelListener {
        void onCancel();
    }

    /**
     * Read only in onCreate, so a later setDiscountInfo call does not change the text already
     * shown.
     */
    private PayDiscountOrderInfoRespBean.DataBean discountInfo;
    private String pageCode;
    private String itemCode;
    private String extSourceId;
    private OnDiscountCheckListener listener;
    private CancelListener cancelListener;

    public DiscountPayDialog(Context context) {
        super(context, R.style.CustomDialog);
        setCanceledOnTouchOutside(false);
        // Runs on each dismiss, so the got-it button, the close button and back all end here.
        setOnDismissListener(dialog -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rv_unlock_common);
        ((TextView) findViewById(R.id.title)).setText(R.string.charge_discount_title);
        ((TextView) findViewById(R.id.message)).setText(getContext().getString(R.string.charge_discount_message,
                UnitUtils.fenToYuanStr(discountInfo.amount), discountInfo.point, discountInfo.give_point));
        TextView positive = findViewById(R.id.positive);
        positive.setText(R.string.charge_got_it);
        // Only the positive button and close remain, and both lead to onClick.
        findViewById(R.id.negtive).setVisibility(View.GONE);
        positive.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        // Uses the same three codes given to setStatInfo, so they must be set before show to be
        // logged.
        NewStat.getInstance().onShow(extSourceId, pageCode, null, itemCode, -1, null, System.currentTimeMillis(), -1, null);
    }

    public void setDiscountInfo(PayDiscountOrderInfoRespBean.DataBean discountInfo) {
        this.discountInfo = discountInfo;
    }

    public void setStatInfo(String pageCode, String itemCode, String extSourceId) {
        this.pageCode = pageCode;
        this.itemCode = itemCode;
        this.extSourceId = extSourceId;
    }

    public void setOnDiscountCheckListener(OnDiscountCheckListener listener) {
        this.listener = listener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons act the same here. The cancel listener is told through the dismiss
        // listener, not from this method.
        dismiss();
    }
}
