package com.zennora.reader.adapter;

/**
 * Tells a MultiItemRecyclerAdapter the view type of each item and the layout of each type.
 */
public interface MultiItemTypeSupport<T> {

    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);
}
