package com.zennora.reader.view.indicator.commonnavigator.titles;

import android.content.Context;

/**
 * Category tab title; boldWhenSelected makes the selected title bold.
 */
public class TomatoCategoryPagerTitleView extends SimplePagerTitleView {

    public TomatoCategoryPagerTitleView(Context context, boolean boldWhenSelected) {
        super(context, 10, boldWhenSelected);
    }
}
