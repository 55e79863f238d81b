/*
 * Draws a one-pixel line along the bottom of each visible row whose with_divider tag is true, from
 * a left inset to a right inset given in dp. The chapter download adapter tags chapter rows true
 * and volume headers false, so headers get no line. Item offsets are zero, so the line overlaps
 * the row's bottom pixel instead of adding space.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.zennora.reader.R;

public class BookIndexItemDecoration extends RecyclerView.ItemDecoration {
    private float mLeft; // The Left Position
    private float mRight; // The Right Position
    private int mDividerSize;
    private Drawable mDividerDrawable;

    /** The divider of the chapter lists, indented 16dp as their rows' text. */
    public BookIndexItemDecoration(Context context) {
        this(context, 16);
    }

    /**
     * The right margin defaults to 0, so the line runs to the display's right edge.
     */
    public BookIndexItemDecoration(Context context, int leftMarginDp) {
        this(context, leftMarginDp, 0);
    }

    public BookIndexItemDecoration(Context context, int leftMarginDp, int rightMarginDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Converts both margins from dp to pixels; at density 2, the default 16dp left margin
        // becomes 32px.
        mLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDp, displayMetrics);
        float tempDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMarginDp, displayMetrics);
        // The right end comes from the display width, not the RecyclerView width. For example, a
        // 1080px display with an 8dp right margin at density 2 gives 1064.
        mRight = displayMetrics.widthPixels - tempDimension;
        mDividerSize = 1;
        // Uses the theme's listDivider drawable and falls back to a solid divider_color fill when
        // the theme has none.
        TypedArray a = context.obtainStyledAttributes(null, new int[]{android.R.attr.listDivider});
        mDividerDrawable = a.getDrawable(0);
        a.recycle();
        if (mDividerDrawable == null) {
            int color = context.getResources().getColor(R.color.divider_color);
            mDividerDrawable = new ColorDrawable(color);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawing here, after the children, puts the line on top of each row. A row with no tag is
        // skipped, and toString plus parseBoolean reads the Boolean tag.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            Object tagWithDivider = childView.getTag(R.id.with_divider);
            if (tagWithDivider != null && Boolean.parseBoolean(tagWithDivider.toString())) {
                int top = childView.getBottom() - mDividerSize;
                int bottom = childView.getBottom();
                mDividerDrawable.setBounds((int) mLeft, top, (int)mRight, bottom);
                mDividerDrawable.draw(c);
            }
        }
    }
}
