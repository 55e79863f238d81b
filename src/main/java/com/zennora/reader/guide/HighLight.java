package com.zennora.reader.guide;

import android.graphics.RectF;

/**
 * One area that GuideLayout cuts out of its dimmed background.
 */
public interface HighLight {

    enum Shape {
        CIRCLE, OVAL, ROUND_RECTANGLE, RECTANGLE
    }

    RectF getRect();

    Shape getShape();

    float getRadius();

    float getCornerRadius();
}
