/*
 * Draws one dot per page for a ViewPager and fills the dot at the selected position modulo the
 * page count, so a pager with more positions than real pages still maps onto count dots.
 * setViewPager registers this view as the pager's page-change listener, and every callback is
 * forwarded to the listener set through setOnPageChangeListener. The view's own selected index
 * changes only in onPageSelected or setCurrentItem, each followed by a redraw. Visibility changes
 * go to an optional second listener.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots for an endless ViewPager of count pages: the dot of position % count is filled.
 * Page changes are passed on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(@NonNull View view, int visibility);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private int mCount;
    private int mCurrent;
    private ViewPager.OnPageChangeListener mListener;
    private OnVisibilityChangedListener mVisibilityListener;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager, int count) {
        // Unregisters from the previous pager so its page changes no longer move these dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mCount = count;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        mVisibilityListener = listener;
    }

    /**
     * Needs setViewPager to have been called first, since it drives the pager directly.
     */
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        mCurrent = item;
        invalidate();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mVisibilityListener != null) {
            mVisibilityListener.onVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrent = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float step = 12 * density;
        // Centres the row: with 3 dots at density 2 the step is 24 px, the row spans 48 px, and
        // startX is (width - 48) / 2.
        float startX = (getWidth() - (mCount - 1) * step) / 2;
        float y = getHeight() / 2f;
        // E.g. position 7 with 5 pages fills dot 2.
        int current = mCurrent % mCount;
        for (int i = 0; i < mCount; i++) {
            paint.setColor(i == current ? 0xffffffff : 0x80ffffff);
            canvas.drawCircle(startX + i * step, y, radius, paint);
        }
    }
}
