/*
 * Shows a list of AudioDetailItem rows, each inflated from the same layout of three text views.
 * The adapter keeps its own list of rows, which setData refills, and it binds text only for rows
 * whose data is a BookDetailModel.
 */
package com.zennora.reader.audio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.audioreader.model.AudioDetailItem;
import com.zennora.reader.database.model.BookDetailModel;
import com.zennora.reader.girl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list under the audiobook player; type 1 rows show the book's detail.
 */
public class AudioDetailAdapter extends RecyclerView.Adapter<AudioDetailAdapter.DetailHolder> {
    private final Context context;
    /**
     * This list belongs to the adapter: setData copies entries into it, so later changes to the
     * caller's list don't reach the screen until setData runs again.
     */
    private final List<AudioDetailItem> items = new ArrayList<>();

    public AudioDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AudioDetailItem> list) {
        // A null list leaves the adapter empty. No finer change is reported, so the whole list is
        // redrawn.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * viewType is not used here, so every row type inflates the same detail layout.
     */
    @Override
    public DetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailHolder(LayoutInflater.from(context).inflate(R.layout.audio_item_book_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailHolder holder, int position) {
        Object data = items.get(position).getData();
        // Texts are set only for book detail data; for any other data object this method sets
        // nothing.
        if (data instanceof BookDetailModel) {
            BookDetailModel book = (BookDetailModel) data;
            holder.name.setText(book.name);
            holder.author.setText(book.author_name);
            holder.description.setText(book.description);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binding only has to set text.
     */
    static class DetailHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView author;
        final TextView description;

        DetailHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.audio_detail_name);
            author = itemView.findViewById(R.id.audio_detail_author);
            description = itemView.findViewById(R.id.audio_detail_desc);
        }
    }
}
