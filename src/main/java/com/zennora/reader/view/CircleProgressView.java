/*
 * Draws a spinning download indicator: a translucent black disc, a white 270-degree arc inside it
 * whose start angle follows the uptime clock, and a hint line below. The spin comes from onDraw
 * asking for another draw 50 ms later while the view is visible, so show() starts it and hide()
 * ends it by making the view GONE.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download indicator drawn over a book cover: a turning arc on a dim circle, with a hint text
 * (downloading or waiting) under it.
 */
public class CircleProgressView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private String txtHint2 = "";

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        circlePaint.setColor(0x99000000);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTxtHint2(String hint) {
        txtHint2 = hint == null ? "" : hint;
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        // The radius is a quarter of the shorter side, and the centre is raised by half the text
        // size to leave room for the hint; a 200x200 view with 22 px text gives radius 50 and cy
        // 89.
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        float cy = getHeight() / 2f - textPaint.getTextSize() / 2;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        arcRect.set(cx - radius * 0.7f, cy - radius * 0.7f, cx + radius * 0.7f, cy + radius * 0.7f);
        // One turn a second.
        float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
        // The start angle is uptime mod 1000 times 0.36, so 250 ms gives 90 degrees.
        canvas.drawArc(arcRect, start, 270, false, arcPaint);
        canvas.drawText(txtHint2, cx, cy + radius + textPaint.getTextSize() * 1.2f, textPaint);
        // Posting only while VISIBLE ends the redraw loop once hide() runs.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(50);
        }
    }
}
