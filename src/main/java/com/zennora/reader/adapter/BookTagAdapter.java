/*
 * Gives an AdapterView one TextView for each tag of the list set by setTags, and a tap reports
 * that tag and its position.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.TagModel;

import java.util.List;

/**
 * The tags of a book, one label each; a tap passes the tag and its position to the listener.
 */
public class BookTagAdapter extends BaseAdapter {

    private final Context context;
    private List<TagModel> tags;
    private OnTagClickListener onTagClickListener;

    public BookTagAdapter(Context context) {
        this.context = context;
    }

    public void setTags(List<TagModel> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @Override
    public int getCount() {
        // With no tags set there are 0 rows, so getItem is never called on a null list.
        return tags == null ? 0 : tags.size();
    }

    @Override
    public TagModel getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; otherwise the tag layout is
        // inflated.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.detail_item_tag, parent, false);
        final TagModel tag = getItem(position);
        view.setText(tag.getName());
        // The listener is reset on each call, so a reused view reports its current tag and
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tag, position);
                }
            }
        });
        return view;
    }

    public interface OnTagClickListener {
        void onTagClick(TagModel model, int position);
    }
}
