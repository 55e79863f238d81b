package com.zennora.reader.wkvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a video player in a page; the page moves it as it scrolls.
 */
public class PlayerContainer extends FrameLayout {

    public PlayerContainer(Context context) {
        super(context);
    }

    public PlayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
