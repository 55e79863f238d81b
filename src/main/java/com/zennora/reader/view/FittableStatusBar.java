package com.zennora.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zennora.reader.util.ScreenUtils;

/**
 * A bar at the top of a screen that takes exactly the status bar's height, so content laid out
 * below it clears the status bar when the window draws behind it.
 */
public class FittableStatusBar extends View {

    public FittableStatusBar(Context context) {
        super(context);
    }

    public FittableStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                ScreenUtils.getStatusHeight(getContext()));
    }
}
