/*
 * Draws a rounded thumb whose height in the bar stands for position within the item count of the
 * attached RecyclerView. Unless onlyShow is set, it also turns the height of a touch into an item
 * index and scrolls the list there. The list's owner calls setPosition as the list scrolls, and
 * touches call it too, so both paths share position and redraw through invalidate. With no list or
 * adapter the count is zero, so nothing is drawn and touches are not taken.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennora.reader.R;
import com.zennora.reader.util.ScreenUtils;

/**
 * Thin bar beside a list showing where the list stands: a thumb placed by setPosition (the first
 * visible item) against the item count of the RecyclerView. Unless onlyShow is set, dragging the
 * bar scrolls the list.
 */
public class RecyclerViewFastScrollBar extends View {

    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    private boolean onlyShow;
    private int position;

    public RecyclerViewFastScrollBar(Context context) {
        this(context, null);
    }

    public RecyclerViewFastScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(getResources().getColor(R.color.download_scroll_thumb));
    }

    public void setOnlyShow(boolean onlyShow) {
        this.onlyShow = onlyShow;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    private int getItemCount() {
        return recyclerView == null || recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemCount();
        if (count <= 0) {
            return;
        }
        float thumbHeight = ScreenUtils.dp2px(getContext(), 40.0F);
        // Position is clamped to the last item and scaled across the free track height. For
        // example, a 500px view with a 120px thumb, 11 items and position 5 gives 380 * 5 / 10 =
        // 190. With one item the divisor stays 1 and the thumb sits at the top.
        float top = (getHeight() - thumbHeight) * Math.min(position, count - 1) / Math.max(1, count - 1);
        canvas.drawRoundRect(new RectF(0, top, getWidth(), top + thumbHeight), getWidth() / 2f, getWidth() / 2f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getItemCount();
        // Returning false, including on the down event, leaves the whole gesture to other views.
        if (onlyShow || count <= 0 || getHeight() <= 0) {
            return false;
        }
        // The touch height maps linearly onto the items and is clamped. With 10 items in 500px, y
        // 260 gives 5, y 500 would give 10 and becomes 9, and a drag above the view gives 0.
        int target = (int) Math.max(0, Math.min(count - 1, event.getY() / getHeight() * count));
        recyclerView.scrollToPosition(target);
        setPosition(target);
        // Taking the down event keeps the move events of the drag coming here.
        return true;
    }
}
