/*
 * Fills a shared title, message and buttons layout in onCreate from values fixed at construction,
 * so nothing changes after it is built. The message starts with the VIP end date and gains one
 * line for each extra whose count is above zero. Both the single button and the close view only
 * dismiss.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.mvp.model.VipInfoBean;
import com.zennora.reader.util.UnitUtils;

/**
 * Shown after a paid VIP order: the VIP end date, plus the make-up sign-in cards and coupons the
 * order gave, when there are any.
 */
public class VipChargeDialog extends Dialog implements View.OnClickListener {

    private final VipInfoBean vipInfo;
    private final int supplementSignCount;
    private final int payCoupon;
    private final boolean showSupplement;
    private final boolean upgraded;

    public VipChargeDialog(Context context, VipInfoBean vipInfo, int supplementSignCount, int payCoupon,
                           boolean showSupplement, boolean upgraded) {
        super(context, R.style.CustomDialog);
        this.vipInfo = vipInfo;
        this.supplementSignCount = supplementSignCount;
        this.payCoupon = payCoupon;
        this.showSupplement = showSupplement;
        this.upgraded = upgraded;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rv_unlock_common);
        ((TextView) findViewById(R.id.title)).setText(upgraded ? R.string.charge_vip_upgraded : R.string.charge_vip_opened);
        // The end time is read as seconds since the epoch and shown as year-month-day.
        StringBuilder message = new StringBuilder(getContext().getString(R.string.charge_vip_until,
                UnitUtils.secondToDate("yyyy-MM-dd", vipInfo.getVip_endtime())));
        // Sign cards need both the flag and a positive count; a count of 0 or below adds no line
        // even with the flag on.
        if (showSupplement && supplementSignCount > 0) {
            message.append('\n').append(getContext().getString(R.string.charge_vip_sign_cards, supplementSignCount));
        }
        if (payCoupon > 0) {
            message.append('\n').append(getContext().getString(R.string.charge_vip_coupons, payCoupon));
        }
        ((TextView) findViewById(R.id.message)).setText(message);
        TextView positive = findViewById(R.id.positive);
        positive.setText(R.string.charge_got_it);
        // The layout's second button is hidden, leaving only one button.
        findViewById(R.id.negtive).setVisibility(View.GONE);
        positive.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
