/*
 * Builds a popup whose content is a padded TextView holding the reward rank rules, 200dp wide and
 * as tall as its text.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennora.reader.girl.R;

/**
 * The rules of the reward ranks, dropped down under the rule icon; a touch outside closes it.
 */
public class RewardRulePopup extends PopupWindow {

    public RewardRulePopup(Context context) {
        super(context);
        TextView text = new TextView(context);
        // Multiplying by the display density turns dp into pixels, so 12dp at density 2 is 24px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(ContextCompat.getColor(context, R.color.uc));
        text.setText(R.string.reward_rank_rule);
        setContentView(text);
        setWidth((int) (200 * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.jl)));
        // Outside touches and focus let a touch outside the popup, or the Back key, close it.
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
