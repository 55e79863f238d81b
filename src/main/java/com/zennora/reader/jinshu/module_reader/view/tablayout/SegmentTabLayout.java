/*
 * Builds a horizontal row of equal-width TextView tabs from an array of titles and colours the
 * selected tab. A tap goes through select, which updates currentTab and then tells the listener
 * whether the tab was newly selected or tapped again. currentTab is kept apart from the views, so
 * it can be set before or after setTabData, and updateTabs applies it whenever the tabs, the
 * selection or the colour change.
 */
package com.zennora.reader.jinshu.module_reader.view.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of segments, one of which is selected: the selected one shows in the accent colour, the
 * others in the unselected text colour.
 */
public class SegmentTabLayout extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#FFE94F4F");
    private int unselectColor = Color.GRAY;
    /**
     * Index of the selected tab, 0 by default. It is not checked against the tab count, so an
     * index with no matching tab leaves every tab in the unselected colour.
     */
    private int currentTab;
    private OnTabSelectListener listener;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 16, 0, 16);
            tab.setOnClickListener(v -> select(position));
            // A width of 0 with weight 1 shares the row's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        updateTabs();
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        unselectColor = color;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        // Worked out before setCurrentTab changes currentTab. For example, tapping tab 2 while 2
        // is selected calls onTabReselect(2), and tapping tab 1 calls onTabSelect(1).
        boolean reselect = position == currentTab;
        setCurrentTab(position);
        if (listener != null) {
            if (reselect) {
                listener.onTabReselect(position);
            } else {
                listener.onTabSelect(position);
            }
        }
    }

    private void updateTabs() {
        // Every child is cast to TextView, so this layout should hold only the views added by
        // setTabData.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == currentTab ? SELECTED_COLOR : unselectColor);
        }
    }
}
