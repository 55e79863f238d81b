package com.zennora.reader.jinshu.lib_common.utils;

import android.view.View;

import com.zennora.reader.util.ClickUtil;

/**
 * A click listener that drops a second click that comes too soon after the first (the main
 * version's fast-click check).
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (!ClickUtil.isFastClick()) {
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
