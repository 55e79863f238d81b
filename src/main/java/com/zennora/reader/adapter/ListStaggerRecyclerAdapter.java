/*
 * Gives every row of a BaseRecyclerAdapter the view type held in one field, and forwards each bind
 * to a four-argument bindData that also receives that type.
 */
package com.zennora.reader.adapter;

import android.content.Context;

/**
 * A BaseRecyclerAdapter whose rows all take one view type, handed to bindData with each row.
 */
public abstract class ListStaggerRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    private int viewType;

    public ListStaggerRecyclerAdapter(Context context, int viewType, int layoutId) {
        super(context, layoutId);
        this.viewType = viewType;
    }

    public abstract void bindData(int position, RecyclerViewHolder holder, int viewType, T itemData);

    @Override
    public void bindData(RecyclerViewHolder holder, int position, T itemData) {
        bindData(position, holder, viewType, itemData);
    }

    /**
     * Changes the type reported for all rows; rows already bound keep theirs until the list is
     * rebound.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }
}
