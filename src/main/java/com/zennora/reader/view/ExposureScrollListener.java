package com.zennora.reader.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Reports each adapter position of a RecyclerView once, the first time its item is fully on
 * screen. reset() forgets what was reported (for a replaced list) and checks the list again once
 * it is laid out.
 */
public class ExposureScrollListener extends RecyclerView.OnScrollListener {

    public interface ExposureCallback {
        void onItemExposed(int position);
    }

    private final ExposureCallback callback;
    private final Set<Integer> exposed = new HashSet<>();

    public ExposureScrollListener(ExposureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        check(recyclerView);
    }

    public void reset(final RecyclerView recyclerView) {
        exposed.clear();
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    check(recyclerView);
                }
            });
        }
    }

    private void check(RecyclerView recyclerView) {
        if (callback == null || !recyclerView.isShown()) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            boolean fullyShown = child.getTop() >= 0 && child.getBottom() <= recyclerView.getHeight()
                    && child.getLeft() >= 0 && child.getRight() <= recyclerView.getWidth();
            if (position != RecyclerView.NO_POSITION && fullyShown && exposed.add(position)) {
                callback.onItemExposed(position);
            }
        }
    }
}
