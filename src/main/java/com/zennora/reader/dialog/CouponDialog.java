/*
 * Builds a scrolling list of tappable rows in code: first a "no coupon" row carrying null, then
 * one row per coupon with its amount and minimum. setCoupons may come before or after show,
 * because fill does nothing until onCreate has made the list layout, and onCreate then calls fill
 * itself. A tap stores the pick, closes the dialog and passes the coupon, or null, to the
 * listener.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.mvp.model.CouponBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the coupons that can be used: a tap picks one, "no coupon" picks none (null). The pick is
 * passed to the listener and closes the dialog. The selected coupon is marked.
 */
public class CouponDialog extends Dialog {

    public interface OnCouponSelectListener {
        void onCouponSelected(CouponBean coupon);
    }

    private final OnCouponSelectListener listener;
    /**
     * The dialog's own list. setCoupons clears it and copies the given list into it, and a null
     * list leaves it empty.
     */
    private final List<CouponBean> coupons = new ArrayList<>();
    /**
     * Null means the "no coupon" row is the one marked.
     */
    private CouponBean selected;
    private LinearLayout listLayout;

    public CouponDialog(Context context, OnCouponSelectListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setBackgroundColor(0xFFFFFFFF);
        listLayout = new LinearLayout(getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        setContentView(scrollView);
        // Draws the rows for coupons that were set before the dialog was created.
        fill();
    }

    public void setCoupons(List<CouponBean> coupons, CouponBean selected) {
        this.coupons.clear();
        if (coupons != null) {
            this.coupons.addAll(coupons);
        }
        this.selected = selected;
        fill();
    }

    private void fill() {
        if (listLayout == null) {
            return;
        }
        // Rows are rebuilt from scratch on each fill, so repeated calls never stack duplicate
        // rows.
        listLayout.removeAllViews();
        addRow(null, getContext().getString(R.string.ui_coupon_none));
        for (CouponBean coupon : coupons) {
            // Values are divided by 100 and printed with two decimals: amount 1250 shows as 12.50,
            // and min_limit 5000 as 50.00. Locale.US keeps a dot as the separator whatever the
            // device locale.
            String text = String.format(Locale.US, "%.2f", coupon.amount / 100f);
            text = getContext().getString(R.string.ui_coupon_format, text,
                    String.format(Locale.US, "%.2f", coupon.min_limit / 100f));
            addRow(coupon, text);
        }
    }

    private void addRow(final CouponBean coupon, String text) {
        TextView row = new TextView(getContext());
        // Turns 14 density-independent pixels into pixels: at density 3.0 this is 42.
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // A row is marked when it is the same object as selected, which also marks the "no coupon"
        // row while selected is null. It is also marked when both coupons have equal non-null ids,
        // so a coupon from a fresh list still matches.
        boolean isSelected = coupon == selected || (coupon != null && selected != null && coupon.id != null
                && coupon.id.equals(selected.id));
        row.setText(text);
        row.setTextColor(isSelected ? 0xFFE94F4F : 0xFF333333);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick is stored, but the rows are not redrawn, since the dialog closes right
                // away.
                selected = coupon;
                dismiss();
                if (listener != null) {
                    listener.onCouponSelected(coupon);
                }
            }
        });
        listLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
