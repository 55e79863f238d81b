/*
 * Draws a one-pixel divider under each RecyclerView child whose with_divider tag reads true.
 * getItemOffsets reserves that pixel below each such row, and onDrawOver paints into it, from a
 * 10dp left inset to the display's full width. The drawable comes from the theme's listDivider,
 * with a flat divider_color fill as the fallback. Adapters opt each row in or out by setting the
 * tag when they bind it.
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

public class BookshelfItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDividerDrawable;
    private int mDividerSize;
    private float mLeft;
    private float mRight;
    private boolean noLastLine = false;


    public BookshelfItemDecoration(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The 10dp inset is converted to pixels. The right edge is the whole display width rather
        // than the parent's width.
        mLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
        mRight = displayMetrics.widthPixels;
        mDividerSize = 1;
        final int[] ATTRS = new int[]{
                android.R.attr.listDivider
        };
        // Reading with a null attribute set resolves listDivider from the context's theme; a theme
        // without one falls through to the ColorDrawable below.
        final TypedArray a = context.obtainStyledAttributes(null, ATTRS);
        mDividerDrawable = a.getDrawable(0);
        a.recycle();
        if(mDividerDrawable==null){
            int color = context.getResources().getColor(R.color.divider_color);
            mDividerDrawable = new ColorDrawable(color);
        }
    }

    /**
     * After this call, onDrawOver skips the last attached child, but getItemOffsets still reserves
     * its pixel.
     */
    public void setNoLastLine(){
        this.noLastLine = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Object tagObj = view.getTag(R.id.with_divider);
        if(tagObj==null){
            outRect.set(0,0,0,0);
        }else if(Boolean.parseBoolean(tagObj.toString())) {
            outRect.set(0, 0, 0, mDividerSize);
        }else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int leftOffset = noLastLine?1:0;
        // Loops over attached child views, not adapter items, so with noLastLine the skipped child
        // is the last one on screen.
        for (int i = 0; i < childCount-leftOffset; i++) {
            View child = parent.getChildAt(i);
            Object tagObj = child.getTag(R.id.with_divider);
            if(tagObj!=null&&Boolean.parseBoolean(tagObj.toString())) {
                int childBottom = child.getBottom();
                int dividerBottom = childBottom + mDividerSize;
                // The bounds span exactly the reserved gap, from the child's bottom to one pixel
                // below it.
                mDividerDrawable.setBounds((int)mLeft, childBottom, (int)mRight, dividerBottom);
                mDividerDrawable.draw(c);
            }
        }
    }

}
