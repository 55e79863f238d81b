package com.zennora.reader.view.indicator.commonnavigator.adapter;

import android.content.Context;

/**
 * Supplies a CommonNavigator with its number of tabs, each tab's title view and the indicator.
 */
public abstract class NavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
