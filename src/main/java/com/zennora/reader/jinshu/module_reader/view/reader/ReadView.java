/*
 * Wraps the base page view so a reader page can drive it through ReadViewHelper. setReadViewHelper
 * builds an anonymous Helper that forwards the base view's turn, touch and tap callbacks to the
 * given helper, and answers false or does nothing for double tap, long-press move, selection, the
 * guide and custom next/previous drawing. The helper is told the view's size when it is set, if
 * the shown canvas already exists, and again on each later size change. release stops any running
 * animation and then clears both this view's helper and the base view's Helper.
 */
package com.zennora.reader.jinshu.module_reader.view.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennora.reader.view.animation.AnimationProvider;

/**
 * This version's page view: the main version's page view (its canvases, page turns and gestures),
 * reporting to the reader page that hosts it through ReadViewHelper.
 */
public class ReadView extends com.zennora.reader.view.ReadView {

    /** What the page view asks of the reader page and tells it. */
    public interface ReadViewHelper {
        void onReadViewSizeChanged(ReadView readView, int readWidth, int readHeight);

        /** A turn starts: animationState 1 forward, 2 back. */
        void beforeDrawAnimation(Canvas animationCanvas, Canvas shownCanvas, int animationState);

        boolean interceptAnimationDraw(Canvas animationCanvas, Canvas shownCanvas);

        void onPrepareTurn(Canvas animationCanvas, Canvas shownCanvas, boolean forward);

        /** A turn's animation went to its end: animationState 1 forward, 2 back. */
        void afterDrawAnimation(Canvas animationCanvas, Canvas shownCanvas, int animationState);

        void onTurnAnimationEnd(boolean cancelled, AnimationProvider.Direction direction);

        void onSlideTouchEnd(AnimationProvider.Direction direction, boolean moved, int currentSlideOffset);

        void onReaderReady();

        void onPageShown();

        void onParagraphPosition(int currentPageShowingCount, float startY, float moveYLen);

        boolean interceptShownDraw(Canvas animationCanvas, Canvas shownCanvas);

        View getOverlayView();

        void onPrepareBook();

        void onPageLongClick(float x, float y);

        /** True when the tap hit something on the page. */
        boolean onPageClick(float x, float y);

        void onCenterClick(float x, float y);

        boolean isImmersive();

        String getExtSourceId();

        boolean onTouchUp(MotionEvent e, boolean isTapOnCustomArea);

        void onTouchEventReceived(MotionEvent e);

        int getReservedHeight();

        boolean hasNext();

        boolean hasPrevious();

        boolean isOnEndPage();

        boolean isPageInteractive();

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    }

    /**
     * The helper last set, kept so onSizeChanged can report sizes to it; null before any helper is
     * set and after release.
     */
    private ReadViewHelper readViewHelper;

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadViewHelper(final ReadViewHelper h) {
        readViewHelper = h;
        // A null helper passes null to the base view as well, rather than a wrapper around null,
        // so the wrapper never calls methods on a null helper.
        setHelper(h == null ? null : new Helper() {
            @Override
            public boolean hasPrevious() {
                return h.hasPrevious();
            }

            @Override
            public boolean hasNext() {
                return h.hasNext();
            }

            @Override
            public boolean isEndPage() {
                return h.isOnEndPage();
            }

            @Override
            public boolean onDrawNext(Canvas shownCanvas, Canvas animCanvas) {
                // Custom drawing of the next and previous pages is not done here, so both hooks
                // return false.
                return false;
            }

            @Override
            public boolean onDrawPrevious(Canvas shownCanvas, Canvas animCanvas) {
                return false;
            }

            @Override
            public void onPageDrawn(Canvas shownCanvas, Canvas animCanvas, boolean isTurnPageAnim) {
            }

            @Override
            public void onTurnNextPage(Canvas shownCanvas, Canvas animCanvas, int from) {
                // A finished forward turn is reported as animationState 1; the canvases are passed
                // in ReadViewHelper's order (animation, shown), the reverse of the order Helper
                // gives them.
                h.afterDrawAnimation(animCanvas, shownCanvas, 1);
            }

            @Override
            public void onTurnPreviousPage(Canvas shownCanvas, Canvas animCanvas, int from) {
                h.afterDrawAnimation(animCanvas, shownCanvas, 2);
            }

            @Override
            public void onTurnStart(AnimationProvider.Direction direction, boolean touchedBefore) {
                // Any direction other than NEXT counts as a backward turn, so it is reported as
                // forward false and animationState 2.
                boolean forward = direction == AnimationProvider.Direction.NEXT;
                // The reader page is told to prepare the turn before it is told the turn starts,
                // and both calls get the base view's current animation and shown canvases.
                h.onPrepareTurn(getAnimationCanvas(), getShownCanvas(), forward);
                h.beforeDrawAnimation(getAnimationCanvas(), getShownCanvas(), forward ? 1 : 2);
            }

            @Override
            public void onTurnEnd(boolean cancelled, AnimationProvider.Direction direction) {
                h.onTurnAnimationEnd(cancelled, direction);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return h.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onTouchUp(MotionEvent e, boolean touchedBefore) {
                return h.onTouchUp(e, touchedBefore);
            }

            @Override
            public void onTouchDown(MotionEvent event) {
                // Only touch-down reaches onTouchEventReceived; scrolls and lifts arrive through
                // onScroll and onTouchUp instead.
                h.onTouchEventReceived(event);
            }

            @Override
            public boolean onTap(float x, float y) {
                // The reader page's answer is returned as is: true only when the tap hit something
                // on the page.
                return h.onPageClick(x, y);
            }

            @Override
            public void onCenterClick(float x, float y) {
                h.onCenterClick(x, y);
            }

            @Override
            public boolean onDoubleTap(float x, float y) {
                return false;
            }

            @Override
            public boolean onLongPress(float x, float y) {
                // The long press is passed on, but false is returned whatever the reader page does
                // with it.
                h.onPageLongClick(x, y);
                return false;
            }

            @Override
            public void onLongPressMove(float x, float y) {
            }

            @Override
            public boolean isPageTurnEnabled() {
                // Page turns are allowed only while the reader page reports the page as
                // interactive.
                return h.isPageInteractive();
            }

            @Override
            public boolean isSelecting() {
                return false;
            }

            @Override
            public boolean shouldShowGuide() {
                return false;
            }
        });
        // A helper set after the view already has its shown canvas gets the current size at once,
        // because onSizeChanged only reports a size when a helper is present.
        if (h != null && getShownCanvas() != null) {
            h.onReadViewSizeChanged(this, getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // super runs first, so the base view has taken the new size before the helper is told of
        // it.
        super.onSizeChanged(w, h, oldw, oldh);
        if (readViewHelper != null && getShownCanvas() != null) {
            readViewHelper.onReadViewSizeChanged(this, w, h);
        }
    }

    /** The page mode's own turn time is used: a length of 0 asks for nothing else. */
    public void setAnimationDurationTime(int duration) {
    }

    /** The background changed: the uncovered corners are painted again. */
    public void refreshTheme() {
        invalidate();
    }

    public void release() {
        // The animation is stopped while the helper is still set; then setReadViewHelper(null)
        // clears both this view's field and the base view's Helper.
        stopAnimation();
        setReadViewHelper(null);
    }
}
