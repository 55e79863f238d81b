package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.reader.adapter.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items shown in one layout; subclasses fill each item in
 * bindData or bindItem. A click on an item goes to the OnItemClickListener with its position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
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

    /** An adapter that fills its items in bindItem, with its loadMode (see setLoadMode). */
    public BaseRecyclerAdapter(Context context, int loadMode, int layoutId) {
        this(context, layoutId);
        this.loadMode = loadMode;
    }

    /** Hands the item to bindItem, with the holder that onCreateViewHolder made and its view type. */
    public void bindData(RecyclerViewHolder holder, int position, T itemData) {
        bindItem(position, (ViewHolder) holder, getItemViewType(position), itemData);
    }

    /** Fills one item, for the adapters that do not override bindData. */
    public void bindItem(int position, ViewHolder holder, int viewType, T item) {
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
        return new ViewHolder(mContext, LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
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
        // Bound last, so a click listener that bindData sets on the item view wins.
        bindData(holder, position, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
