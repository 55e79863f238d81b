/*
 * Scales the whole layout up by 6% and back every 1200ms, repeating until it is stopped.
 */
package com.zennora.reader.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container that pulses around its content (the sign-in button) while there is something to
 * tap for, and rests otherwise.
 */
public class RippleBackground extends RelativeLayout {

    private ObjectAnimator rippleAnimator;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRippleAnimation() {
        // The animator is built once and reused, so every start shares one instance.
        if (rippleAnimator == null) {
            rippleAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.06f, 1f),
                    PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.06f, 1f));
            rippleAnimator.setDuration(1200);
            rippleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // Calling start on a running animator would restart its pulse, so a second call leaves it
        // alone.
        if (!rippleAnimator.isRunning()) {
            rippleAnimator.start();
        }
    }

    public void stopRippleAnimation() {
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
        }
        // cancel stops mid-pulse, so the scale is reset here. This also runs when no animation was
        // ever started.
        setScaleX(1f);
        setScaleY(1f);
    }
}
