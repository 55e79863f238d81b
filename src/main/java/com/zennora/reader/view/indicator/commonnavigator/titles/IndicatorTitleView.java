package com.zennora.reader.view.indicator.commonnavigator.titles;

import android.content.Context;

/**
 * Tab title of its page, with the common text look.
 */
public class IndicatorTitleView extends SimplePagerTitleView {

    public IndicatorTitleView(Context context) {
        super(context, 10, true);
    }
}
