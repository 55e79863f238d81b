package com.zennora.reader.view.indicator.commonnavigator.titles;

import android.content.Context;

/**
 * Tab title of its page, with the common text look.
 */
public class MyIncomeTitleView extends SimplePagerTitleView {

    public MyIncomeTitleView(Context context) {
        super(context, 10, true);
    }
}
