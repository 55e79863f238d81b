/*
 * Builds one radio row for each pay way that has a code and keeps one row checked. setPayWays
 * creates the rows and picks the starting way. Each row's click calls select, which checks rows by
 * identity of their tagged bean and notifies the listener. The stat fields from setStatInfo are
 * reported with each user click.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.zennora.reader.mvp.model.RespBean.PayWaysBean;
import com.zennora.reader.stat.NewStat;

import java.util.List;

/**
 * Lists every pay way as a radio row; the one marked is_select (else the first) starts selected.
 * Each pick is reported to the listener, with changed = false for the initial selection.
 */
public class PayWayDynamicView extends LinearLayout {

    public interface PayWayChangeListener {
        void onPayWaySelected(PayWaysBean bean, boolean changed);
    }

    private PayWayChangeListener listener;
    private String extSourceId;
    private String pageCode;
    private String positionCode;
    private String itemCode;
    private String payItemCode;

    public PayWayDynamicView(Context context) {
        this(context, null);
    }

    public PayWayDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPayWayChangeDListener(PayWayChangeListener listener) {
        this.listener = listener;
    }

    public void setStatInfo(String extSourceId, String pageCode, String positionCode, String itemCode, String payItemCode) {
        this.extSourceId = extSourceId;
        this.pageCode = pageCode;
        this.positionCode = positionCode;
        this.itemCode = itemCode;
        this.payItemCode = payItemCode;
    }

    public void setPayWays(List<PayWaysBean> payWays) {
        removeAllViews();
        if (payWays == null || payWays.isEmpty()) {
            // A null or empty list leaves no rows and never calls the listener.
            return;
        }
        PayWaysBean initial = null;
        for (final PayWaysBean payWay : payWays) {
            // Ways without a code get no row and so can never be selected.
            if (TextUtils.isEmpty(payWay.getCode())) {
                continue;
            }
            RadioButton row = new RadioButton(getContext());
            row.setText(payWay.getName());
            row.setTag(payWay);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // changed true tells the listener the user picked this way; the call happens
                    // even when the row was already checked.
                    select(payWay, true);
                    NewStat.getInstance().onClick(extSourceId, pageCode, positionCode, itemCode, -1, null, System.currentTimeMillis(), -1, null);
                }
            });
            addView(row);
            // The first way is kept unless a later one has is_select 1 and the kept one does not,
            // so the first marked way wins; with marks 0, 1, 1 the second is selected.
            if (initial == null || payWay.is_select == 1 && initial.is_select != 1) {
                initial = payWay;
            }
        }
        if (initial != null) {
            select(initial, false);
        }
    }

    private void select(PayWaysBean payWay, boolean changed) {
        for (int i = 0; i < getChildCount(); i++) {
            RadioButton row = (RadioButton) getChildAt(i);
            // Compared by reference with the bean stored in the tag, which assumes every child is
            // one of these radio rows.
            row.setChecked(row.getTag() == payWay);
        }
        if (listener != null) {
            listener.onPayWaySelected(payWay, changed);
        }
    }
}
