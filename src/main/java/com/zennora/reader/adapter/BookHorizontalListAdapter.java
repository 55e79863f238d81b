/*
 * Shows a horizontal strip of books, each row with a cover, a tag image, the name and a read
 * count, and passes row taps to a listener. setBooks swaps the list by reference and redraws.
 * getItemData turns any out-of-range position into null, which ends the bind early.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennora.reader.R;
import com.zennora.reader.mvp.model.BookInfoBean;

import java.util.List;

public class BookHorizontalListAdapter extends RecyclerView.Adapter<BookHorizontalListAdapter.BookViewHolder> {
    private Context context;
    private List<BookInfoBean> books;
    private OnBookHorizontalListItemClickListener onBookHorizontalListItemClickListener;

    public BookHorizontalListAdapter(Context context) {
        this.context = context;
    }

    public void setBooks(List<BookInfoBean> books) {
        this.books = books;
        this.notifyDataSetChanged();
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_horizontal_list_similar,
                parent, false);
        BookViewHolder bookViewHolder = new BookViewHolder(view);
        return bookViewHolder;
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, final int position) {
        final BookInfoBean bookInfo = getItemData(position);
        if (bookInfo == null) {
            return;
        }
        // The no_cover drawable shows while loading, and default_bookcover shows if the load
        // fails.
        Glide.with(context)
                .load(bookInfo.getCover())
                .asBitmap()
                .placeholder(R.drawable.no_cover)
                .error(R.drawable.default_bookcover)
                .into(holder.ivCover);
        // Unlike the cover, the tag image sets no placeholder or error drawable.
        Glide.with(context)
                .load(bookInfo.getTag_url())
                .asBitmap()
                .into(holder.ivTag);
        holder.tvBookName.setText(bookInfo.getName());
        holder.tvReadCount.setText(bookInfo.getRead_count_cn());
        // A tap calls onBookVerticalListItemClick with the position and book captured at bind
        // time, and only if a listener is set when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBookHorizontalListItemClickListener != null) {
                    onBookHorizontalListItemClickListener.onBookVerticalListItemClick(position, bookInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    /**
     * Returns null for a negative position or one at or past getItemCount, which is 0 before
     * setBooks.
     */
    public BookInfoBean getItemData(int position) {
        return (position < 0 || position > getItemCount() - 1) ? null : books.get(position);
    }

    public void setOnBookHorizontalListItemClickListener(OnBookHorizontalListItemClickListener onBookHorizontalListItemClickListener) {
        this.onBookHorizontalListItemClickListener = onBookHorizontalListItemClickListener;
    }

    /**
     * Finds the row's four child views by id once, when the holder is created.
     */
    static class BookViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCover;
        public ImageView ivTag;
        public TextView tvBookName;
        public TextView tvReadCount;

        public BookViewHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_book_cover);
            ivTag = (ImageView) itemView.findViewById(R.id.iv_tag);
            tvBookName = (TextView) itemView.findViewById(R.id.tv_book_name);
            tvReadCount = (TextView) itemView.findViewById(R.id.tv_book_read_count);
        }
    }

    public interface OnBookHorizontalListItemClickListener {
        void onBookVerticalListItemClick(int position, BookInfoBean bookInfo);
    }
}
