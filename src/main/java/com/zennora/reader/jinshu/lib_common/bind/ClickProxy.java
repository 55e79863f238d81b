package com.zennora.reader.jinshu.lib_common.bind;

import android.view.View;

/**
 * Bound to the clickable views of a layout; hands each click to the listener the screen sets.
 */
public class ClickProxy implements View.OnClickListener {
    private View.OnClickListener listener;

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
