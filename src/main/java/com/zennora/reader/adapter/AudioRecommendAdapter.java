/*
 * Shows recommended books as rows with a cover and name, from a list the adapter owns. Clicks are
 * reported to an optional listener, with separate callbacks for the cover and for the rest of the
 * row.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.view.TomatoImageGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended books under the audiobook player: a tap on the cover and a click on the row are
 * told apart.
 */
public class AudioRecommendAdapter extends RecyclerView.Adapter<AudioRecommendAdapter.BookHolder> {

    /**
     * Row clicks and cover taps carry the book and the position it had when bound.
     */
    public interface OnRecommendListener {
        void onRecommendBookClick(BookInfoBean item, int position);

        void onRecommendBookTap(BookInfoBean item, int position);
    }

    private final Context context;
    /**
     * Owned copy: setData copies the given items into it, and a null list clears it.
     */
    private final List<BookInfoBean> books = new ArrayList<>();
    /**
     * While null, both clicks are ignored.
     */
    private OnRecommendListener listener;

    public AudioRecommendAdapter(Context context) {
        this.context = context;
    }

    public void setOnRecommendListener(OnRecommendListener listener) {
        this.listener = listener;
    }

    public void setData(List<BookInfoBean> list) {
        books.clear();
        if (list != null) {
            books.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookHolder(LayoutInflater.from(context).inflate(R.layout.audio_item_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(BookHolder holder, int position) {
        final BookInfoBean book = books.get(position);
        // Captured at bind time; if items shift without a rebind, the reported position is the old
        // one.
        final int rank = position;
        holder.cover.setData(book.getCover(), book.getMark());
        holder.name.setText(book.getName());
        // The cover has its own listener, so a tap on it calls onRecommendBookTap and not the
        // row's click.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecommendBookTap(book, rank);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecommendBookClick(book, rank);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    static class BookHolder extends RecyclerView.ViewHolder {
        final TomatoImageGroup cover;
        final TextView name;

        BookHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.audio_rec_cover);
            name = itemView.findViewById(R.id.audio_rec_name);
        }
    }
}
