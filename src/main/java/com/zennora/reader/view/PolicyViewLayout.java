package com.zennora.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Panel over the splash that says why the app asks for its permissions while the system asks.
 * show waits the given delay, so a quick answer never flashes it; hide drops a pending show.
 */
public class PolicyViewLayout extends FrameLayout {

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(VISIBLE);
        }
    };
    private long delayMillis;

    public PolicyViewLayout(Context context) {
        super(context);
    }

    public PolicyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The delay that show() waits. */
    public void setDelay(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void show() {
        show(delayMillis);
    }

    public void show(long delayMillis) {
        removeCallbacks(showRunnable);
        if (delayMillis <= 0) {
            showRunnable.run();
        } else {
            postDelayed(showRunnable, delayMillis);
        }
    }

    public void hide() {
        removeCallbacks(showRunnable);
        setVisibility(GONE);
    }
}
