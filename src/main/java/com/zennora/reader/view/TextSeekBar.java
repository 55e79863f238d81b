/*
 * Draws the played and total time, each as minutes and seconds, on the seek bar so the text
 * follows the thumb. setTime rebuilds the text and asks for a redraw, and updateThumb only asks
 * for a redraw. onDraw works out where the current progress sits on the track, centres the text
 * there and keeps it inside the view.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.zennora.reader.util.ScreenUtils;

import java.util.Locale;

/**
 * Seek bar that writes "played/total" (mm:ss) on its thumb.
 */
public class TextSeekBar extends AppCompatSeekBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    /**
     * Shown until the first setTime call.
     */
    private String timeText = "00:00/00:00";

    public TextSeekBar(Context context) {
        this(context, null);
    }

    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#FF333333"));
        textPaint.setTextSize(ScreenUtils.dp2px(10));
    }

    public void setTime(long playedMillis, long totalMillis) {
        timeText = format(playedMillis) + "/" + format(totalMillis);
        invalidate();
    }

    /**
     * Only whole seconds count, and minutes never roll over into hours: 125400 ms gives 125 s,
     * written 02:05, and 3700000 ms gives 61:40.
     */
    private static String format(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Redraws the time text at the thumb's new place. */
    public void updateThumb() {
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.getTextBounds(timeText, 0, timeText.length(), textBounds);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The thumb's x is the padded track width times progress/max, moved left by half the text
        // width so the text is centred on it. A max of 0 keeps x at the left padding and avoids
        // dividing by zero. Example: view 1000 wide with 20 padding on each side and progress 30
        // of 120 gives 960 × 0.25 = 240, so x = 260 minus half the text width.
        float x = getPaddingLeft() + (getMax() > 0 ? width * getProgress() / (float) getMax() : 0) - textBounds.width() / 2f;
        // Clamps the text so neither end of the view cuts it off.
        x = Math.max(0, Math.min(x, getWidth() - textBounds.width()));
        // The baseline is the vertical middle plus half the text's bound height, which roughly
        // centres the glyphs.
        canvas.drawText(timeText, x, getHeight() / 2f + textBounds.height() / 2f, textPaint);
    }
}
