/*
 * Stand-in for the LianWx ad SDK (com.fentenex.wifi, not served): the view a native ad plays its
 * image or video in. No ad is ever loaded, so it stays empty.
 */
package com.fentenex.wifi.core.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdMediaView extends FrameLayout {

    public AdMediaView(Context context) {
        super(context);
    }

    public AdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void recycle() {
        removeAllViews();
    }
}
