package com.zennora.reader.view.animation;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose callbacks all do nothing; callers override the ones they need.
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
