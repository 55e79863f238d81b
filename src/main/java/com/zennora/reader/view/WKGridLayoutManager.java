/*
 * Grid layout manager whose layout pass catches IndexOutOfBoundsException and logs it, so the
 * exception does not crash the app.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * GridLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException, like
 * WKLinearLayoutManager.
 */
public class WKGridLayoutManager extends GridLayoutManager {

    public WKGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WKGridLayoutManager", "layout skipped", e);
        }
    }
}
