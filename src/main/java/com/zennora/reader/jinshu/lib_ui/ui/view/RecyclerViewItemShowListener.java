/*
 * After each scroll, reports every visible position that lay outside the previous visible range
 * [first, last], then stores the new range. When scrolling goes idle, it notifies an optional stop
 * listener. Works only with a LinearLayoutManager; other layout managers report nothing.
 */
package com.zennora.reader.jinshu.lib_ui.ui.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports each adapter position when it comes into view (a position still in view since the last
 * scroll is not reported again), and tells when the list stops scrolling. The AndroidX side of
 * the main version's com.zennora.reader.view.RecyclerViewItemShowListener.
 */
public class RecyclerViewItemShowListener extends RecyclerView.OnScrollListener {
    private final OnItemShownListener onItemShownListener;
    private final OnScrollStopListener onScrollStopListener;
    /**
     * -1 means no range has been seen yet, so the first scroll reports every visible position.
     */
    private int first = -1;
    private int last = -1;

    public RecyclerViewItemShowListener(OnItemShownListener onItemShownListener) {
        this(onItemShownListener, null);
    }

    public RecyclerViewItemShowListener(OnItemShownListener onItemShownListener, OnScrollStopListener onScrollStopListener) {
        this.onItemShownListener = onItemShownListener;
        this.onScrollStopListener = onScrollStopListener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int newFirst = manager.findFirstVisibleItemPosition();
        int newLast = manager.findLastVisibleItemPosition();
        // findFirstVisibleItemPosition gives -1 when nothing is shown; newLast is then -1 too, so
        // the loop from 0 runs no steps.
        for (int i = Math.max(newFirst, 0); i <= newLast; i++) {
            // Example: a range of 3–6 that scrolls to 5–9 reports only 7, 8 and 9.
            if (first < 0 || i < first || i > last) {
                onItemShownListener.onItemShown(i);
            }
        }
        first = newFirst;
        last = newLast;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // The stop listener is null when the one-argument constructor was used.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && onScrollStopListener != null) {
            onScrollStopListener.onScrollStop();
        }
    }

    public interface OnItemShownListener {
        void onItemShown(int position);
    }

    public interface OnScrollStopListener {
        void onScrollStop();
    }
}
