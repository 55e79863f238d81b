package com.zennora.reader.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennora.reader.adapter.RecyclerViewHolder;

/**
 * Item holder of CommonAdapter: the cached view lookups of RecyclerViewHolder plus the setters the
 * list screens call.
 */
public class ViewHolder extends RecyclerViewHolder {

    public ViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * A holder on convertView, or on the item layout inflated into parent when there is none.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
            int position) {
        return new ViewHolder(context, convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }
}
