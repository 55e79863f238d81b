/*
 * Cuts the largest centred square from the image and paints it as a circle with a BitmapShader
 * into a bitmap taken from Glide's pool. It then strokes a ring inside the edge when the border
 * width is positive.
 */
package com.zennora.reader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops an image to a centred circle and draws a ring of the given width and colour around it
 * (no ring for width 0).
 */
public class GlideCircleTransformWithBorder extends BitmapTransformation {

    private final float borderWidth;
    private final int borderColor;

    /** A plain circle, without a border. */
    public GlideCircleTransformWithBorder(Context context) {
        this(context, 0, 0);
    }

    public GlideCircleTransformWithBorder(Context context, int borderWidth, int borderColor) {
        super(context);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Centres the crop. For example, 300×200 gives size 200 at x 50, y 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
        // Reuses a pooled bitmap when one of this size and config is available and allocates a new
        // one otherwise.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // The radius is reduced by half the stroke so the ring stays inside the bitmap. For
            // example, size 200 with width 4 strokes at radius 98.
            canvas.drawCircle(r, r, r - borderWidth / 2f, border);
        }
        return result;
    }

    @Override
    public String getId() {
        // The id includes width and colour, so Glide's cache keeps different borders apart.
        return getClass().getName() + borderWidth + "_" + borderColor;
    }
}
