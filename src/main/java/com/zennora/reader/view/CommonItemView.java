/*
 * Builds a horizontal row in code: a 15sp dark main label and a 13sp grey sub label sized to its
 * content. Callers set their text through the getters.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One settings row: the main text on the left, a sub text on the right.
 */
public class CommonItemView extends LinearLayout {
    private TextView mainText;
    private TextView tvSubText;

    public CommonItemView(Context context) {
        this(context, null);
    }

    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mainText = new TextView(context);
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mainText.setTextColor(0xFF333333);
        // Width 0 with weight 1 lets the main text take whatever space the sub text leaves, which
        // pushes the sub text to the right edge.
        addView(mainText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvSubText = new TextView(context);
        tvSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvSubText.setTextColor(0xFF999999);
        addView(tvSubText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getMainText() {
        return mainText;
    }

    public TextView getTvSubText() {
        return tvSubText;
    }
}
