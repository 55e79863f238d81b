package com.zennora.reader.view.indicator.commonnavigator.titles;

import android.content.Context;

/**
 * Tab title of its page, with the common text look.
 */
public class BookChapterTitleView extends SimplePagerTitleView {

    public BookChapterTitleView(Context context) {
        super(context, 10, true);
    }
}
