/*
 * Splits the column gap between the cells so each cell loses the same width, and puts a top gap
 * above every row except the first. The span count comes from a GridLayoutManager, and is 1 for
 * any other layout manager.
 */
package com.zennora.reader.jinshu.lib_ui.ui.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces between the cells of a grid: horizontal between the columns, vertical between the rows.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;

    public GridItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        // With a span count of 1 the column is always 0, so both left and right work out to 0 and
        // only the vertical gap applies.
        int spans = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position % spans;
        // Example with horizontal 30 and 3 spans: column 0 gets left 0 and right 20, column 1 gets
        // 10 and 10, column 2 gets 20 and 0. Each cell gives up 20, and neighbouring cells add up
        // to 30.
        outRect.left = column * horizontal / spans;
        outRect.right = horizontal - (column + 1) * horizontal / spans;
        // This treats the first spans positions as the first row, which holds only while each item
        // takes one span.
        outRect.top = position >= spans ? vertical : 0;
    }
}
