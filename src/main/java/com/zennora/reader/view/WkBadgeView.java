/*
 * Draws a badge in another view's overlay instead of in its own layout. bindTarget adds the badge
 * drawable to the target's overlay and keeps its bounds equal to the target's size after each
 * layout. The setters only store values and invalidate the target, and the drawable reads those
 * values each time it draws. Values set before binding are kept and are used once a target is
 * bound.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/**
 * A red badge drawn over a target view: a number, or a plain dot for -1; 0 hides it. It is drawn
 * in the target's overlay, so the target's layout is not changed.
 */
public class WkBadgeView extends View {

    private View target;
    private int badgeNumber;
    /**
     * By default the badge sits flush in the top end corner.
     */
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private float badgePadding;
    private boolean showShadow = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Lives in the target's overlay, so it draws over the target's content, with bounds equal to
     * the target's size.
     */
    private final Drawable badge = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            if (badgeNumber == 0) {
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            // Numbers above 99 become "99+". Any negative number gives empty text, which draws the
            // small dot.
            String text = badgeNumber > 0 ? (badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber)) : "";
            paint.setTextSize(10 * density);
            // The dot's radius is 4 dp. A text badge's radius is half the 10 dp text size plus the
            // padding: density 2 and padding 4 px give 10 + 4 = 14 px.
            float radius = text.isEmpty() ? 4 * density : paint.getTextSize() / 2 + badgePadding;
            // The badge is at least a circle and widens for long text: with radius 14, "99+"
            // measuring 30 px and padding 4, width = max(28, 38) = 38.
            float width = Math.max(2 * radius, paint.measureText(text) + 2 * badgePadding);
            int w = getBounds().width();
            int h = getBounds().height();
            // Resolves START and END against the layout direction. Any result other than LEFT or
            // CENTER_HORIZONTAL puts the badge on the right edge.
            int horizontal = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            float cx = horizontal == Gravity.LEFT ? width / 2 : horizontal == Gravity.CENTER_HORIZONTAL ? w / 2f : w - width / 2;
            int vertical = badgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
            // TOP or BOTTOM puts the badge flush with that edge, and anything else centres it
            // vertically.
            float cy = vertical == Gravity.TOP ? radius : vertical == Gravity.BOTTOM ? h - radius : h / 2f;
            if (showShadow) {
                paint.setShadowLayer(density, 0, density / 2, 0x55000000);
            } else {
                paint.clearShadowLayer();
            }
            paint.setColor(0xFFE94F4F);
            canvas.drawRoundRect(cx - width / 2, cy - radius, cx + width / 2, cy + radius, radius, radius, paint);
            if (!text.isEmpty()) {
                // The shadow is cleared before the text so the digits have none. It is set again
                // on the next draw while showShadow is true.
                paint.clearShadowLayer();
                paint.setColor(0xFFFFFFFF);
                paint.setTextAlign(Paint.Align.CENTER);
                // Shifting by half of ascent plus descent centres the glyphs vertically on cy.
                canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public WkBadgeView(Context context) {
        super(context);
    }

    public WkBadgeView bindTarget(View target) {
        this.target = target;
        // Takes the target's current size, which is zero before its first layout. The listener
        // below then updates it.
        badge.setBounds(0, 0, target.getWidth(), target.getHeight());
        target.getOverlay().add(badge);
        target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The bounds are relative to the target's own origin, so the target's position
                // does not matter.
                badge.setBounds(0, 0, right - left, bottom - top);
            }
        });
        return this;
    }

    public WkBadgeView setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        refresh();
        return this;
    }

    /** padding in dp when isDpValue, else in pixels. */
    public WkBadgeView setBadgePadding(float padding, boolean isDpValue) {
        // Stored in pixels in both cases.
        badgePadding = isDpValue ? padding * getResources().getDisplayMetrics().density : padding;
        refresh();
        return this;
    }

    public WkBadgeView setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        refresh();
        return this;
    }

    public WkBadgeView setBadgeNumber(int number) {
        badgeNumber = number;
        refresh();
        return this;
    }

    private void refresh() {
        if (target != null) {
            target.invalidate();
        }
    }
}
