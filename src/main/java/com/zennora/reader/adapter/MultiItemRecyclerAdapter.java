/*
 * A BaseRecyclerAdapter whose rows can differ in layout. getItemViewType asks the
 * MultiItemTypeSupport for a type from the position and the item there. onCreateViewHolder asks
 * the same support for that type's layout and builds the holder with RecyclerViewHolder.get.
 * Binding is left unchanged to the base class.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.view.ViewGroup;

public abstract class MultiItemRecyclerAdapter<T> extends BaseRecyclerAdapter<T>
{
    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public MultiItemRecyclerAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport)
    {
        // -1 stands in for the single layout id, because the layout here is chosen per view type.
        super(context, -1);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getItemViewType(int position)
    {
        return mMultiItemTypeSupport.getItemViewType(position, getDataByPosition(position));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        int layoutId = mMultiItemTypeSupport.getLayoutId(viewType);
        return RecyclerViewHolder.get(mContext, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position)
    {
        // Delegates unchanged to the base class, so filling each row stays with
        // BaseRecyclerAdapter.
        super.onBindViewHolder(holder, position);
    }


}
