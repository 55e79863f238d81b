package com.zennora.reader.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;

/**
 * A band of the page background that goes from clear at its top to opaque at its bottom. Laid
 * over the last text lines above the buy buttons, it fades that text out. The last band is kept
 * and reused while the same band is asked for.
 */
class FadeBackground {

    private static Bitmap fade;
    private static int fadeTop = -1;

    private FadeBackground() {
    }

    /**
     * @param top    page y where the band starts
     * @param width  band width (the screen width)
     * @param height band height
     * @param color  colour used where there is no background bitmap
     */
    @Nullable
    static synchronized Bitmap get(int top, int width, int height, @ColorInt int color, @Nullable Bitmap background) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        if (fade != null && !fade.isRecycled() && fadeTop == top
                && fade.getWidth() == width && fade.getHeight() == height) {
            return fade;
        }
        recycle();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null && !background.isRecycled()) {
            canvas.drawBitmap(background, new Rect(0, top, width, top + height), new Rect(0, 0, width, height), null);
        } else {
            canvas.drawColor(color);
        }
        Paint mask = new Paint();
        mask.setShader(new LinearGradient(0, 0, 0, height, 0x00000000, 0xFF000000, Shader.TileMode.CLAMP));
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, width, height, mask);
        fade = bitmap;
        fadeTop = top;
        return fade;
    }

    static synchronized void recycle() {
        if (fade != null && !fade.isRecycled()) {
            fade.recycle();
        }
        fade = null;
        fadeTop = -1;
    }
}
