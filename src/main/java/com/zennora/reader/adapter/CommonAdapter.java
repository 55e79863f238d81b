/*
 * Base for RecyclerView lists backed by one List, mDatas. Every row is built through
 * ViewHolder.get with the single layout passed to the constructor and filled by the subclass's
 * convert. Data enters through addData, which either replaces or appends, and the hasRefresh flag
 * records whether the last addData call replaced the list. The deleteItem methods change only the
 * data, so the caller has to notify.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;

import com.zennora.reader.adapter.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for a single row layout. Subclasses fill each row in convert; a click on a
 * row goes to the OnItemClickListener with its position.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;
    /**
     * Set true when addData replaces the list and false when it appends; it can also be reset by
     * hand.
     */
    private boolean hasRefresh = false;

    public CommonAdapter(Context context, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        mItemLayoutId = itemLayoutId;
        mDatas = new ArrayList<T>();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the viewType, together with a null convertView, to getViewHolder.
        return getViewHolder(viewType, null, parent);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // The listener is re-set on every bind. It reads getAdapterPosition at click time, so it
        // reflects later moves and can be RecyclerView.NO_POSITION (-1) for a row that is being
        // removed.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                }
            }
        });
        convert(viewHolder, position, getItem(position));
    }

    public abstract void convert(ViewHolder holder, int position, T t);

    /**
     * get data holder
     */
    private ViewHolder getViewHolder(int position, View convertView,
            ViewGroup parent) {
        return ViewHolder.get(mContext, convertView, parent, mItemLayoutId,
                position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void deleteItem(T obj) {
        // Removes the item without any notify call; the caller must refresh the view.
        mDatas.remove(obj);
    }

    public void deleteItemByPosition(int position) {
        mDatas.remove(position);
    }

    /**
     * Removes the item at position and notifies its row, which stands headerCount rows lower.
     */
    public void delete(int position, int headerCount) {
        deleteItemByPosition(position);
        // The row index is offset past the headers. For example, item 2 with 1 header notifies row
        // 3.
        notifyItemRemoved(position + headerCount);
    }

    public void clearAllData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * isRefresh replaces everything. isOldData replaces the list only when some item is missing.
     * Otherwise only the missing items are appended. Membership is decided by equals through
     * contains.
     */
    public void addData(List<T> items, boolean isRefresh, boolean isOldData) {
    	boolean hasNew = false;
        if (isRefresh) {
            mDatas.clear();
            mDatas.addAll(items);
            hasRefresh = true;
            hasNew = true;
        } else {
        	if(isOldData){
        		// Replace the whole list as soon as one item is not present yet
        		for(T item : items){
        			// If every item is already present, nothing changes, no notify happens and
        			// hasRefresh keeps its value.
        			if(!mDatas.contains(item)){
        				mDatas.clear();
                        mDatas.addAll(items);
                        hasRefresh = true;
        				hasNew = true;
        				break;
        			}
        		}
        	}else{
        		hasRefresh = false;
        		// Appending keeps the existing order, so adding [A,B] to [B,C] gives [B,C,A];
        		// items that are duplicated within the input are added only once.
        		for(T item : items){
        			if(!mDatas.contains(item)){
        				mDatas.add(item);
        				hasNew = true;
        			}
        		}
        	}
        }
        // Notifies only when the list actually changed, so an append made up entirely of
        // duplicates causes no rebind.
        if(hasNew) notifyDataSetChanged();
    }

    /**
     * Replaces the list with items (a null list as none) and notifies.
     */
    public void setData(List<T> items) {
        addData(items == null ? new ArrayList<T>() : items, true, false);
    }

    /**
     * Appends the items not present yet, as addData does; a null list appends nothing.
     */
    public void appendData(List<T> items) {
        if (items != null) addData(items, false, false);
    }

    /**
     * 获取当前列表是否有刷新过
     */
    public boolean isHasRefresh() {
        return hasRefresh;
    }

    /**
     * 设置列表刷新状态
     */
    public void setHasRefresh(boolean hasRefresh) {
        this.hasRefresh = hasRefresh;
    }

    public List<T> getDatas() {
        // Returns the live list; changes made through it skip every notify.
        return mDatas;
    }
    
    /**
     * Does the same as clearAllData.
     */
    public void ClearAllEx(){
    	this.mDatas.clear();
    	this.notifyDataSetChanged();
    }
    
    public void setDatas(List<T> activityDatas) {
        // Swaps the backing list reference without notifying; later addData calls then modify the
        // caller's list.
        this.mDatas = activityDatas;
    }

}
