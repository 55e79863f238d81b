/*
 * Header whose one line of text follows the refresh layout's state. ReleaseToRefresh asks the user
 * to let go, Refreshing and RefreshReleased show that the refresh is running, and every other
 * state falls back to the pull hint.
 */
package com.zennora.reader.jinshu.lib_ui.ui.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * The pull-to-refresh header of this version's lists.
 */
public class WsCustomHeader extends WsRefreshComponent implements RefreshHeader {

    public WsCustomHeader(Context context) {
        super(context, "Pull to refresh");
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        text.setText(newState == RefreshState.ReleaseToRefresh ? "Release to refresh"
                : newState == RefreshState.Refreshing || newState == RefreshState.RefreshReleased ? "Refreshing…"
                : "Pull to refresh");
    }
}
