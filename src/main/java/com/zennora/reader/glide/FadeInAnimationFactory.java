/*
 * Starts the view fully transparent and animates its alpha to opaque over the given duration.
 */
package com.zennora.reader.glide;

import android.view.View;

import com.bumptech.glide.request.animation.ViewPropertyAnimation;

/**
 * Fades a loaded image in over the given milliseconds.
 */
public class FadeInAnimationFactory implements ViewPropertyAnimation.Animator {

    private final int duration;

    public FadeInAnimationFactory(int duration) {
        this.duration = duration;
    }

    @Override
    public void animate(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration).start();
    }
}
