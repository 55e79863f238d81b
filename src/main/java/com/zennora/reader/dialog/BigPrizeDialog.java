/*
 * A sign-in prize dialog whose title takes the count of consecutive days and whose message takes
 * the coupon count, each through a format string. The two setters must run before the first show,
 * because onCreate reads the fields only once.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.R;

/**
 * The prize for a full sign-in streak: how many days in a row were signed and the free days won.
 * OK closes it.
 */
public class BigPrizeDialog extends Dialog {

    private int continueDays;
    private int coupon;

    public BigPrizeDialog(Context context) {
        super(context, R.style.IOSDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rewardvideo_confirm_seen);
        ((TextView) findViewById(R.id.tv_rv_title)).setText(
                getContext().getString(R.string.signin_big_prize_title, continueDays));
        ((TextView) findViewById(R.id.tv_rv_msg)).setText(
                getContext().getString(R.string.signin_big_prize_coupon, coupon));
        findViewById(R.id.btn_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Calls made after the dialog is created change the field but not the title already on screen.
     */
    public void setContinueDays(int continueDays) {
        this.continueDays = continueDays;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }
}
