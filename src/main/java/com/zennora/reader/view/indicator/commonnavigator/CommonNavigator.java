/*
 * Builds a tab strip from a NavigatorAdapter and keeps it in step with pager callbacks.
 * setAdjustMode and setIndicatorOnTop are read only in build, so they must be set before
 * setAdapter. scrollPivotX is read at each selection. build makes one title per page and stacks
 * the indicator and titles in a holder. Unless adjust mode is on, it wraps the holder in a
 * horizontal scroll view, then selects page 0. onPageSelected deselects the old title, selects the
 * new one, snaps the indicator and scrolls the title into place.
 */
package com.zennora.reader.view.indicator.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerIndicator;
import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerTitleView;
import com.zennora.reader.view.indicator.commonnavigator.adapter.NavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles from a NavigatorAdapter, with its indicator, that follows a ViewPager (see
 * ViewPagerHelper). In adjust mode the titles share the width; otherwise the row scrolls so the
 * selected title sits at the scroll pivot.
 */
public class CommonNavigator extends FrameLayout {

    private NavigatorAdapter adapter;
    private boolean adjustMode;
    /**
     * Fraction of the scroll view's width at which the selected title's centre is placed: 0.5
     * centres it and 0 puts it at the left edge.
     */
    private float scrollPivotX = 0.5f;
    private boolean indicatorOnTop;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<View> titleViews = new ArrayList<>();
    /**
     * -1 means nothing is selected, so the first onPageSelected is never skipped as a repeat.
     */
    private int selectedIndex = -1;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setIndicatorOnTop(boolean indicatorOnTop) {
        this.indicatorOnTop = indicatorOnTop;
    }

    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    private void build() {
        // Each build starts over, so a new adapter begins with no selection.
        removeAllViews();
        titleViews.clear();
        selectedIndex = -1;
        if (adapter == null) {
            return;
        }
        FrameLayout holder = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // Each title must also be a View, or this cast throws ClassCastException.
            View view = (View) title;
            // Adjust mode gives each title width 0 and weight 1, so the titles share the width
            // equally. Otherwise each title takes its own width.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleContainer.addView(view, lp);
            titleViews.add(view);
            // Each title starts deselected, and the onPageSelected(0) call at the end selects the
            // first one.
            title.onDeselected(i, count);
        }
        indicator = adapter.getIndicator(getContext());
        // An indicator that is not a View still gets position data and scroll calls, but it is
        // never added to the layout.
        View indicatorView = indicator instanceof View ? (View) indicator : null;
        // The order of addView sets the draw order: added before the titles, the indicator draws
        // under them. With indicatorOnTop it is added after them and draws over them.
        if (indicatorView != null && !indicatorOnTop) {
            holder.addView(indicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        holder.addView(titleContainer, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        if (indicatorView != null && indicatorOnTop) {
            holder.addView(indicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(titleViews);
        }
        if (adjustMode) {
            scrollView = null;
            addView(holder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the holder to the full width when the titles are narrower
            // than the view.
            scrollView.setFillViewport(true);
            scrollView.addView(holder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With zero pages this returns at once and nothing is selected.
        onPageSelected(0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(final int position) {
        int count = titleViews.size();
        // Positions out of range and repeat selections of the current page are ignored, so titles
        // are never told twice.
        if (position < 0 || position >= count || position == selectedIndex) {
            return;
        }
        if (selectedIndex >= 0 && selectedIndex < count) {
            ((IPagerTitleView) titleViews.get(selectedIndex)).onDeselected(selectedIndex, count);
        }
        selectedIndex = position;
        ((IPagerTitleView) titleViews.get(position)).onSelected(position, count);
        if (indicator != null) {
            // Snaps the indicator to the selected page with no offset, so it lines up even when no
            // scroll callbacks arrive.
            indicator.onPageScrolled(position, 0, 0);
        }
        if (scrollView != null) {
            // Posted so the scroll runs after layout, when the title's left and right are known.
            // Example: a title spanning 300 to 500 in a 400-wide view with pivot 0.5 has centre
            // 400, so it scrolls to 400 − 200 = 200.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    View title = titleViews.get(position);
                    int center = (title.getLeft() + title.getRight()) / 2;
                    scrollView.smoothScrollTo((int) (center - scrollView.getWidth() * scrollPivotX), 0);
                }
            });
        }
    }

    /**
     * Scroll state changes are not used.
     */
    public void onPageScrollStateChanged(int state) {
    }
}
