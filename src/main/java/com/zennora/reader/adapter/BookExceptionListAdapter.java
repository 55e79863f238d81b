/*
 * Shows recommended books in rows with a cover, a name, an author and a charge logo, and passes
 * row taps to a registered listener. setBooks swaps in a new list by reference and redraws all
 * rows. getItemData guards every position, so binding an index outside the list does nothing.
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
import com.zennora.reader.constant.CommonConstant;
import com.zennora.reader.mvp.model.RespBean.RecommendSimilarRespBean;

import java.util.List;

public class BookExceptionListAdapter extends RecyclerView.Adapter<BookExceptionListAdapter.BookExceptionViewHolder> {
    private Context context;
    private List<RecommendSimilarRespBean.DataBean.ItemsBean> books;
    private BookExceptionListItemClickListener onBookExceptionListItemClickListener;

    public BookExceptionListAdapter(Context context) {
        this.context = context;
    }

    public void setBooks(List<RecommendSimilarRespBean.DataBean.ItemsBean> books) {
        this.books = books;
        this.notifyDataSetChanged();
    }

    @Override
    public BookExceptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_exception_list_similar,
                parent, false);
        BookExceptionViewHolder bookExceptionViewHolder = new BookExceptionViewHolder(view);
        return bookExceptionViewHolder;
    }

    @Override
    public void onBindViewHolder(BookExceptionViewHolder holder, final int position) {
        // An out-of-range position gives null and the bind stops, leaving whatever the recycled
        // row showed before.
        final RecommendSimilarRespBean.DataBean.ItemsBean bookInfo = getItemData(position);
        if (bookInfo == null) {
            return;
        }
        // Glide shows the default cover while loading and also on failure. Because it targets the
        // ImageView, a recycled row's earlier request is replaced.
        Glide.with(context)
                .load(bookInfo.getCover())
                .asBitmap()
                .placeholder(R.drawable.default_bookcover)
                .error(R.drawable.default_bookcover)
                .into(holder.ivCover);
        holder.tvBookName.setText(bookInfo.getName());
        holder.tvAuthorName.setText(bookInfo.getAuthor_name());
        // The listener is read at click time, so one set after binding still receives taps, with
        // the position and item captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBookExceptionListItemClickListener != null) {
                    onBookExceptionListItemClickListener.onBookExceptionListItemClick(position, bookInfo);
                }
            }
        });
        // Visibility is set on both branches so a recycled row never keeps the logo for a book
        // whose mark is not charged.
        if (CommonConstant.isMarkCharge(bookInfo.getMark())) {
            holder.iclChargeLogo.setVisibility(View.VISIBLE);
        } else {
            holder.iclChargeLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    public RecommendSimilarRespBean.DataBean.ItemsBean getItemData(int position) {
        // Returns null for a negative position or one at or past getItemCount, which is 0 while no
        // list is set.
        return (position < 0 || position > getItemCount() - 1) ? null : books.get(position);
    }

    public void setOnBookHorizontalListItemClickListener(BookExceptionListItemClickListener onBookExceptionListItemClickListener) {
        this.onBookExceptionListItemClickListener = onBookExceptionListItemClickListener;
    }

    /**
     * Finds the row's child views by id once, when the holder is created, so that binding does no
     * view lookups.
     */
    static class BookExceptionViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCover;
        public TextView tvBookName;
        public TextView tvAuthorName;
        public View iclChargeLogo;

        public BookExceptionViewHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_book_cover);
            tvBookName = (TextView) itemView.findViewById(R.id.tv_book_name);
            tvAuthorName = (TextView) itemView.findViewById(R.id.tv_author_name);
            iclChargeLogo = itemView.findViewById(R.id.inc_charge_logo);
        }
    }

    public interface BookExceptionListItemClickListener {
        void onBookExceptionListItemClick(int position, RecommendSimilarRespBean.DataBean.ItemsBean bookInfo);
    }
}
