/*
 * A vertical row with a check box and an optional tip, kept hidden until setPayInfo gets a pay way
 * whose fast_pay_status is 1 together with a positive amount. The tip shows only when the pay way
 * has a fast_pay_discount with a positive amount, formatted through UnitUtils.fenToYuanStr. The
 * listener hears each check change. When setPayInfo changes the visibility, the listener gets
 * onShown (only when showing) and then onVisibilityChanged. isChecked counts only while the row is
 * visible, and getFastPayDiscountId reads the last pay way given.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.PayWaysBean;
import com.zennora.reader.util.UnitUtils;

/**
 * "Fast pay" row above the pay button: shown only for a pay way that offers fast pay (status 1),
 * with a one-line tip of its deduction. Unchecked until the user ticks it.
 */
public class FastPayCheckView extends LinearLayout {

    public interface FastPayChangedListener {
        void onShown();

        void onCheckedChanged(boolean checked);

        void onVisibilityChanged();
    }

    private final CheckBox checkBox;
    private final TextView tipView;
    private FastPayChangedListener listener;
    private PayWaysBean payWay;

    public FastPayCheckView(Context context) {
        this(context, null);
    }

    public FastPayCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        checkBox = new CheckBox(context);
        checkBox.setText(R.string.charge_fast_pay);
        addView(checkBox);
        tipView = new TextView(context);
        tipView.setVisibility(GONE);
        addView(tipView);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onCheckedChanged(isChecked);
                }
            }
        });
        // Hidden from the start, so the first setPayInfo that shows the row counts as a change and
        // fires onShown.
        setVisibility(GONE);
    }

    public void setFastPayChangedListener(FastPayChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the row for a pay way with fast pay on; hides and unchecks it otherwise.
     */
    public void setPayInfo(PayWaysBean payWay, double payAmount) {
        this.payWay = payWay;
        boolean show = payWay != null && payWay.fast_pay_status == 1 && payAmount > 0;
        // The visibility before this call, compared at the end so the listeners fire only on a
        // real switch, not on every call.
        int old = getVisibility();
        if (show) {
            setVisibility(VISIBLE);
            if (payWay.fast_pay_discount != null && payWay.fast_pay_discount.amount > 0) {
                tipView.setText(getContext().getString(R.string.charge_fast_pay_tip,
                        UnitUtils.fenToYuanStr(payWay.fast_pay_discount.amount)));
                tipView.setVisibility(VISIBLE);
            } else {
                tipView.setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
            // If the box was ticked, unchecking it here also sends onCheckedChanged(false) to the
            // listener through the box's own listener.
            checkBox.setChecked(false);
        }
        if (old != getVisibility() && listener != null) {
            if (show) {
                listener.onShown();
            }
            listener.onVisibilityChanged();
        }
    }

    public int getFastPayDiscountId() {
        // Returns 0 when there is no pay way or it has no discount.
        return payWay == null || payWay.fast_pay_discount == null ? 0 : payWay.fast_pay_discount.id;
    }

    public void dismissTip() {
        tipView.setVisibility(GONE);
    }

    public boolean isChecked() {
        // A box ticked through setChecked while the row is hidden still reads as false here.
        return getVisibility() == VISIBLE && checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }
}
