/*
 * Shows a list of book summaries from BookInfoBean objects, each row with a cover, a tag image,
 * the name, a flattened description, the author, category, status and word count. Row taps go to a
 * listener with the position and the book. setBooks keeps the given list itself, so the adapter
 * reads the caller's list directly.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennora.reader.R;
import com.zennora.reader.mvp.model.BookInfoBean;

import java.util.List;

public class BookVerticalListAdapter extends RecyclerView.Adapter<BookVerticalListAdapter.BookViewHolder> {
    private Context context;
    private List<BookInfoBean> books;
    private OnBookVerticalListItemClickListener onBookVerticalListItemClickListener;

    public BookVerticalListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference without copying; a null list shows no rows.
     */
    public void setBooks(List<BookInfoBean> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    @Override public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_list, parent, false);
        return new BookViewHolder(view);
    }

    @Override public void onBindViewHolder(BookViewHolder holder, final int position) {
        // Every row but the last is tagged with with_divider true, so the list ends without one.
        if(position==getItemCount()-1)
            holder.itemView.setTag(R.id.with_divider,false);
        else
            holder.itemView.setTag(R.id.with_divider,true);
        final BookInfoBean bookInfo = getItemData(position);
        if(bookInfo!=null) {
            // The cover shows the no_cover drawable while it loads; the tag image has no
            // placeholder.
            Glide
                .with(context).load(bookInfo.getCover()).placeholder(R.drawable.no_cover).into(holder.ivCover);

            Glide
                .with(context)
                .load(bookInfo.getTag_url())
                .into(holder.ivTag);

            holder.tvBookName.setText(bookInfo.getName());
            String desc = bookInfo.getDescription();

            // Line breaks, spaces and the other listed characters are removed so the description
            // reads as one run of text; a null description becomes empty.
            if (desc != null) {
                desc = desc.trim().replaceAll("\r\n","").replaceAll("\n","").replaceAll(" ","");

                desc=desc.replaceAll(String.valueOf((char)12288),"").replaceAll(String.valueOf((char)32),"").replaceAll(String.valueOf((char)12288),"");
            } else {
                desc = "";
            }


            holder.tvDescription.setText(desc);
            // INVISIBLE rather than GONE keeps the space of a missing author or category, so the
            // other fields stay in place.
            if(TextUtils.isEmpty(bookInfo.getAuthor_name())) {
                holder.tvAuthName.setVisibility(View.INVISIBLE);
            }else {
                holder.tvAuthName.setText(bookInfo.getAuthor_name());
                holder.tvAuthName.setVisibility(View.VISIBLE);
            }
            if(TextUtils.isEmpty(bookInfo.getCate1_name())) {
                holder.tvCategory.setVisibility(View.INVISIBLE);
            }else {
                holder.tvCategory.setText(bookInfo.getCate1_name());
                holder.tvCategory.setVisibility(View.VISIBLE);
            }

            holder.tvStatus.setText(bookInfo.getFinish_cn());
            holder.tvWordCount.setText(bookInfo.getWord_count_cn());
            // position and bookInfo are captured at bind time and passed to the listener; nothing
            // happens when no listener is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBookVerticalListItemClickListener != null) {
                        onBookVerticalListItemClickListener.onBookVerticalListItemClick(position, bookInfo);
                    }
                }
            });
        }
    }

    /**
     * Returns zero when no list has been set.
     */
    @Override public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    /**
     * Returns null for any position outside 0 to getItemCount() - 1.
     */
    public BookInfoBean getItemData(int postion) {
        if (postion < 0 || postion > getItemCount() - 1) {
            return null;
        }
        return books.get(postion);
    }

    public void setOnBookVerticalListItemClickListener(OnBookVerticalListItemClickListener onBookVerticalListItemClickListener) {
        this.onBookVerticalListItemClickListener = onBookVerticalListItemClickListener;
    }

    public interface OnBookVerticalListItemClickListener {
        public void onBookVerticalListItemClick(int postion, BookInfoBean bookInfo);
    }

    /**
     * Looks up each child view once, when the holder is created.
     */
    static class BookViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCover;
        public ImageView ivTag;
        public TextView tvBookName;
        public TextView tvDescription;
        public TextView tvAuthName;
        public TextView tvCategory;
        public TextView tvStatus;
        public TextView tvWordCount;

        public BookViewHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.img_view_book_bg);
            ivTag = (ImageView) itemView.findViewById(R.id.iv_tag);
            tvBookName = (TextView) itemView.findViewById(R.id.txt_book_name);
            tvDescription = (TextView) itemView.findViewById(R.id.txt_desc);
            tvAuthName = (TextView) itemView.findViewById(R.id.txt_auth);
            tvCategory = (TextView) itemView.findViewById(R.id.txt_cate);
            tvStatus = (TextView) itemView.findViewById(R.id.txt_finish);
            tvWordCount = (TextView) itemView.findViewById(R.id.txt_word_count);
        }
    }
}
