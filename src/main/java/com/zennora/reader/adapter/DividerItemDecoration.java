package com.zennora.reader.adapter;

import android.content.Context;

/**
 * The support library's divider between list items, vertical unless an orientation is given.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context) {
        this(context, VERTICAL);
    }

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
