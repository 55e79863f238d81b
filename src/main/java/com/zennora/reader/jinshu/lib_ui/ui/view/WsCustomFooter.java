/*
 * Footer whose text follows the refresh layout's state until setNoMoreData(true) pins it to "No
 * more". Clearing the flag restores the pull hint.
 */
package com.zennora.reader.jinshu.lib_ui.ui.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * The load-more footer of this version's lists; it says when there is no more.
 */
public class WsCustomFooter extends WsRefreshComponent implements RefreshFooter {
    private boolean noMoreData;

    public WsCustomFooter(Context context) {
        super(context, "Pull up for more");
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // While no data remains, state changes leave the "No more" text in place.
        if (!noMoreData) {
            text.setText(newState == RefreshState.Loading || newState == RefreshState.LoadReleased ? "Loading…" : "Pull up for more");
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        text.setText(noMoreData ? "No more" : "Pull up for more");
        // Returning true tells the layout that this footer shows the no-more state itself.
        return true;
    }
}
