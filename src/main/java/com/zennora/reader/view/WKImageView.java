package com.zennora.reader.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The splash ad image. It keeps where the last touch went down and up, which ad click reports
 * carry.
 */
public class WKImageView extends ImageView {

    private final Point pointDown = new Point(-1, -1);
    private final Point pointUp = new Point(-1, -1);

    public WKImageView(Context context) {
        super(context);
    }

    public WKImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pointDown.set((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            pointUp.set((int) event.getX(), (int) event.getY());
        }
        return super.onTouchEvent(event);
    }

    public Point getPointDown() {
        return pointDown;
    }

    public Point getPointUp() {
        return pointUp;
    }

    /**
     * A splash ad fills the whole view, cropped to keep its proportions.
     */
    public void setShowSplashAd(boolean splashAd) {
        setScaleType(splashAd ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }
}
