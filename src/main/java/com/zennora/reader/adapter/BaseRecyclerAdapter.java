package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items shown in one layout; subclasses fill each item in
 * bindData. A click on an item goes to the OnItemClickListener with its position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    /** The view type of every item, handed to bindItem. */
    private int mItemViewType;
    protected List<T> mDatas = new ArrayList<>();
    /** 0: appended items redraw the list; 1: they come page by page and are inserted at its end. */
    private int loadMode;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseRecyclerAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    /** Items of one view type (itemViewType) shown in layoutId. */
    public BaseRecyclerAdapter(Context context, int itemViewType, int layoutId) {
        this(context, layoutId);
        mItemViewType = itemViewType;
    }

    /** Fills an item's row; subclasses override this or bindItem. */
    public void bindData(RecyclerViewHolder holder, int position, T itemData) {
    }

    /** Fills an item's row knowing its view type; by default bindData does. */
    public void bindItem(int position, RecyclerViewHolder holder, int viewType, T itemData) {
        bindData(holder, position, itemData);
    }

    @Override
    public int getItemViewType(int position) {
        return mItemViewType;
    }

    public void setOnClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public T getDataByPosition(int position) {
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    public List<T> getData() {
        return mDatas;
    }

    /** Replaces the items with a copy of datas (null clears them). */
    public void clearAndAddList(List<T> datas) {
        List<T> copy = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
        mDatas.clear();
        mDatas.addAll(copy);
        notifyDataSetChanged();
    }

    public void appendList(List<T> datas) {
        if (datas != null && !datas.isEmpty()) {
            int start = mDatas.size();
            mDatas.addAll(datas);
            if (loadMode == 1) {
                notifyItemRangeInserted(start, datas.size());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.get(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        // Bound last, so a click listener that bindItem sets on the item view wins.
        bindItem(position, holder, getItemViewType(position), mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
