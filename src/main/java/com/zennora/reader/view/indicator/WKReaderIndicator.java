/*
 * Hosts one CommonNavigator and passes pager events on to it. setNavigator replaces any earlier
 * child with the new navigator, which fills this view. The three relay methods do nothing while no
 * navigator is set, so events that arrive before then are dropped, not queued.
 */
package com.zennora.reader.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zennora.reader.view.indicator.commonnavigator.CommonNavigator;

/**
 * Holds the navigator of a tabbed page and passes it the pager's movements (ViewPagerHelper).
 */
public class WKReaderIndicator extends FrameLayout {

    private CommonNavigator navigator;

    public WKReaderIndicator(Context context) {
        this(context, null);
    }

    public WKReaderIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        // Only one navigator is shown, and the previous one leaves the view tree.
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
