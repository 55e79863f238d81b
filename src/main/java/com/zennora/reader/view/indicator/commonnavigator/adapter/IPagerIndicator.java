package com.zennora.reader.view.indicator.commonnavigator.adapter;

import android.view.View;

import java.util.List;

/**
 * The mark under (or over) the tab titles of a CommonNavigator that follows the pager.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** The title views, in order, whose bounds the indicator follows. */
    void onPositionDataProvide(List<View> titleViews);
}
