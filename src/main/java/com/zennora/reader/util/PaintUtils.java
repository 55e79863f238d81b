/*
 * Lets drawing code change a shared Paint and put it back: save copies seven settings into a
 * PaintConfig and restore writes the same seven back. Call save before changing the paint and
 * restore after drawing; any other setting changed in between is not put back.
 */
package com.zennora.reader.util;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Saves and restores the paint settings a drawing step changes, so a shared paint is left as
 * it was.
 */
public class PaintUtils {

    /**
     * Fields are package-private and filled only by save, so a config made with new holds defaults
     * such as a null style.
     */
    public static class PaintConfig {
        int color;
        float textSize;
        Paint.Style style;
        float strokeWidth;
        Typeface typeface;
        Paint.Align textAlign;
        boolean fakeBold;
    }

    public static PaintConfig save(Paint paint) {
        PaintConfig c = new PaintConfig();
        c.color = paint.getColor();
        c.textSize = paint.getTextSize();
        c.style = paint.getStyle();
        c.strokeWidth = paint.getStrokeWidth();
        c.typeface = paint.getTypeface();
        c.textAlign = paint.getTextAlign();
        c.fakeBold = paint.isFakeBoldText();
        return c;
    }

    public static void restore(Paint paint, PaintConfig c) {
        paint.setColor(c.color);
        paint.setTextSize(c.textSize);
        paint.setStyle(c.style);
        paint.setStrokeWidth(c.strokeWidth);
        paint.setTypeface(c.typeface);
        paint.setTextAlign(c.textAlign);
        paint.setFakeBoldText(c.fakeBold);
    }
}
