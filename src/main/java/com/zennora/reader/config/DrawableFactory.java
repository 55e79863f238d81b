/*
 * Each call builds a new GradientDrawable filled with the config's colour and rounded by its
 * radius, so drawables are never shared between callers.
 */
package com.zennora.reader.config;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Makes the drawable a ShapeConfig describes.
 */
public class DrawableFactory {

    public static Drawable create(ShapeConfig config) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(config.color);
        drawable.setCornerRadius(config.cornerRadius);
        return drawable;
    }
}
