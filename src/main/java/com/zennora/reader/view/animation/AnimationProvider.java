package com.zennora.reader.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Draws one frame of a page turn for the read view. The shown bitmap holds the page the turn
 * goes to, the animation bitmap the page it leaves; offset is how far the turn has gone, from 0
 * (old page in place) to the page width (new page in place).
 */
public abstract class AnimationProvider {

    public enum Direction {
        NONE, NEXT, PREVIOUS
    }

    /** Page modes as stored in Setting: no animation, cover, slide, simulation (drawn as cover). */
    public static AnimationProvider create(int pageMode) {
        switch (pageMode) {
            case 0:
                return new NoneAnimation();
            case 2:
                return new SlideAnimation();
            default:
                return new CoverAnimation();
        }
    }

    /** Full turn time in ms; a turn that is partly done takes its share of it. */
    public int getDuration() {
        return 300;
    }

    public abstract void draw(Canvas canvas, Bitmap shown, Bitmap animation, Direction direction, float offset);

    /** The new page appears at once. */
    static class NoneAnimation extends AnimationProvider {
        @Override
        public int getDuration() {
            return 0;
        }

        @Override
        public void draw(Canvas canvas, Bitmap shown, Bitmap animation, Direction direction, float offset) {
            canvas.drawBitmap(offset > 0 ? shown : animation, 0, 0, null);
        }
    }

    /** The upper page slides over the lower one, with a shadow on its edge. */
    static class CoverAnimation extends AnimationProvider {
        private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x66000000, Color.TRANSPARENT});

        @Override
        public void draw(Canvas canvas, Bitmap shown, Bitmap animation, Direction direction, float offset) {
            int width = shown.getWidth();
            float left;
            if (direction == Direction.NEXT) {
                // The old page moves off to the left, uncovering the new one.
                canvas.drawBitmap(shown, 0, 0, null);
                left = -offset;
                canvas.drawBitmap(animation, left, 0, null);
            } else {
                // The new page comes in from the left over the old one.
                canvas.drawBitmap(animation, 0, 0, null);
                left = offset - width;
                canvas.drawBitmap(shown, left, 0, null);
            }
            int edge = (int) (left + width);
            shadow.setBounds(edge, 0, edge + 30, shown.getHeight());
            shadow.draw(canvas);
        }
    }

    /** Both pages move side by side. */
    static class SlideAnimation extends AnimationProvider {
        @Override
        public void draw(Canvas canvas, Bitmap shown, Bitmap animation, Direction direction, float offset) {
            int width = shown.getWidth();
            if (direction == Direction.NEXT) {
                canvas.drawBitmap(animation, -offset, 0, null);
                canvas.drawBitmap(shown, width - offset, 0, null);
            } else {
                canvas.drawBitmap(shown, offset - width, 0, null);
                canvas.drawBitmap(animation, offset, 0, null);
            }
        }
    }
}
