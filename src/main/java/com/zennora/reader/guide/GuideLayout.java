/*
 * Shows a dimmed overlay that has see-through holes cut over chosen areas, with guide views placed
 * on top of it. onDraw fills the whole view with backgroundColor, then draws each HighLight with a
 * CLEAR-mode, edge-blurred paint, which erases that shape back to transparent. addGuideView places
 * child views with RelativeLayout rules built from two margin numbers. Children are drawn after
 * onDraw, so they sit above the dim layer and are never cleared. Call setHighLights and
 * setBackgroundColor before the view is drawn, since neither one redraws it.
 */
package com.zennora.reader.guide;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

public class GuideLayout extends RelativeLayout {
    private List<HighLight> highLights;
    private Paint paint;
    /**
     * Half-transparent black in ARGB. It is read only by onDraw, not used as the View background.
     */
    private int backgroundColor = 0x80000000;

    public GuideLayout(Context context) {
        this(context, null);
    }

    public GuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        // Consumes touches so the views under the overlay don't receive them.
        setClickable(true);
        // A ViewGroup skips onDraw by default, and onDraw is what paints the dim layer.
        setWillNotDraw(false);
        // The blur mask filter needs software rendering, and CLEAR must erase only this view's own
        // layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void drawHighLight(Canvas canvas, HighLight highLight) {
        RectF rectF = highLight.getRect();
        switch (highLight.getShape()) {
            // The circle's size comes from getRadius and not from the rect; only its centre is
            // used.
            case CIRCLE:
                canvas.drawCircle(rectF.centerX(), rectF.centerY(), highLight.getRadius(), paint);
                break;
            case OVAL:
                canvas.drawOval(rectF, paint);
                break;
            case ROUND_RECTANGLE:
                canvas.drawRoundRect(rectF, highLight.getCornerRadius(), highLight.getCornerRadius(), paint);
                break;
            // Any other shape is cut out as a plain rectangle.
            default:
                canvas.drawRect(rectF, paint);
                break;
        }
    }

    // Clears the highlighted areas out of the dimmed background
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // An INNER blur of radius 10 softens the hole's edge inward, so the cleared area doesn't
        // grow past the rect.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER);
        paint.setMaskFilter(blurMaskFilter);
    }

    // Integer.MAX_VALUE centers the view; a negative margin aligns it to the right or bottom edge
    public void addGuideView(View view, int marginLeft, int marginTop, LayoutParams lp) {
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        if (marginLeft == Integer.MAX_VALUE) {
            lp.addRule(CENTER_HORIZONTAL, TRUE);
        } else if (marginLeft < 0) {
            lp.addRule(ALIGN_PARENT_RIGHT, TRUE);
            lp.rightMargin = -marginLeft;
        } else {
            lp.leftMargin = marginLeft;
        }

        if (marginTop == Integer.MAX_VALUE) {
            lp.addRule(CENTER_VERTICAL, TRUE);
        } else if (marginTop < 0) {
            lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
            lp.bottomMargin = -marginTop;
        } else {
            lp.topMargin = marginTop;
        }
        addView(view, lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fill first: if the clear ran before this, the fill would cover the holes again.
        canvas.drawColor(backgroundColor);
        if (highLights != null && !highLights.isEmpty()) {
            for (HighLight highLight : highLights) {
                drawHighLight(canvas, highLight);
            }

        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Does not call super. The value only takes effect at the next onDraw.
        this.backgroundColor = color;
    }

    public void setHighLights(List<HighLight> highLights) {
        // Keeps the caller's list reference; null or empty means no holes.
        this.highLights = highLights;
    }
}
