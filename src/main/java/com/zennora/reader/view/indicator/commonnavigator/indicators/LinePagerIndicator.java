/*
 * Draws a rounded bar under the pager's titles that slides from the selected title toward the next
 * one as the page scrolls. The navigator hands over the title views through onPositionDataProvide
 * and the scroll position through onPageScrolled. Each setter and callback stores its value and
 * invalidates, and onDraw reads only that stored state. The bar's two ends are interpolated
 * linearly between the span of the title at position and the span of the one after it.
 */
package com.zennora.reader.view.indicator.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A line under the selected title that slides with the pager. Mode 0 spans the whole title, mode
 * 1 the title's text, mode 2 a fixed line width centred on the title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float yOffset;
    private float lineHeight;
    private float lineWidth;
    private int color = 0xFFE94F4F;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private List<View> titleViews = new ArrayList<>();
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        // Both sizes are in pixels, as dp times density: 3 dp and 10 dp become 9 px and 30 px at
        // density 3.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    /** The line's colour; only the first colour is used. */
    public void setColors(Integer... colors) {
        if (colors != null && colors.length > 0) {
            color = colors[0];
            invalidate();
        }
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        this.titleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    /**
     * Returns {left, right} in the parent's coordinates, taken from the title's layout bounds.
     * WRAP_CONTENT measures the text with the title's own paint and centres that width on the
     * title. A title that is not a TextView falls back to its full bounds.
     */
    private float[] span(View title) {
        float left = title.getLeft();
        float right = title.getRight();
        float center = (left + right) / 2;
        if (mode == MODE_WRAP_CONTENT && title instanceof android.widget.TextView) {
            android.widget.TextView text = (android.widget.TextView) title;
            float width = text.getPaint().measureText(text.getText().toString());
            return new float[]{center - width / 2, center + width / 2};
        } else if (mode == MODE_EXACTLY) {
            return new float[]{center - lineWidth / 2, center + lineWidth / 2};
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before titles arrive, or while the stored position is outside the title
        // list.
        if (titleViews.isEmpty() || position < 0 || position >= titleViews.size()) {
            return;
        }
        float[] current = span(titleViews.get(position));
        // The last title has no next one, so next is current and the bar stays put whatever
        // positionOffset is.
        float[] next = position + 1 < titleViews.size() ? span(titleViews.get(position + 1)) : current;
        // Example: current {0, 100}, next {100, 220} and offset 0.5 give left 50 and right 160.
        float left = current[0] + (next[0] - current[0]) * positionOffset;
        float right = current[1] + (next[1] - current[1]) * positionOffset;
        // The bar's bottom edge sits yOffset above the view's bottom, and the bar reaches
        // lineHeight upward from there.
        float bottom = getHeight() - yOffset;
        lineRect.set(left, bottom - lineHeight, right, bottom);
        paint.setColor(color);
        // A corner radius of half the height gives fully round ends.
        canvas.drawRoundRect(lineRect, lineHeight / 2, lineHeight / 2, paint);
    }
}
