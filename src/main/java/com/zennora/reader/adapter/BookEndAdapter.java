/*
 * Shows the book-end page from a list of DataWrapperItem, and each item's type field becomes its
 * row's view type. Every type gets the same view built in code, a padded vertical layout holding a
 * title and a body. onBindViewHolder fills it by type: type 1 casts data to BookStateBean, type 3
 * needs no data, and any other type casts data to RecomEndBookInfo. Taps on type 1 and type 3 rows
 * go to the BookEndStateListener, which is read at click time.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.DataWrapperItem;
import com.zennora.reader.mvp.model.RespBean.RecommendBookV2RespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the book-end recommendation page, by DataWrapperItem type: 1 the finished-book state
 * (tappable), 2 a recommended book with its first chapter, 3 the "next book" row.
 */
public class BookEndAdapter extends RecyclerView.Adapter<BookEndAdapter.Holder> {

    public interface BookEndStateListener {
        void onBookStateClicked(RecommendBookV2RespBean.BookStateBean bookState);

        void onSkipClicked();
    }

    private final Context context;
    private List<DataWrapperItem> data = new ArrayList<>();
    private BookEndStateListener stateListener;

    public BookEndAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DataWrapperItem> items) {
        // Keeps the caller's list itself; null becomes an empty list, so getItemCount can always
        // read a size.
        data = items == null ? new ArrayList<DataWrapperItem>() : items;
        notifyDataSetChanged();
    }

    public List<DataWrapperItem> getData() {
        return data;
    }

    public void setStateListener(BookEndStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is used as the view type directly. Every type builds the same view, so
        // binding must reset whatever another type may have left on it.
        return data.get(position).type;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 16dp in pixels; with density 2.0 the padding is 32px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        // The one-argument setTextSize is in sp.
        title.setTextSize(17);
        layout.addView(title);
        TextView body = new TextView(context);
        layout.addView(body);
        return new Holder(layout, title, body);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final DataWrapperItem item = data.get(position);
        if (item.type == 1) {
            final RecommendBookV2RespBean.BookStateBean state = (RecommendBookV2RespBean.BookStateBean) item.data;
            holder.title.setText(R.string.charge_book_end);
            holder.body.setText(state.book_state_link_desc);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stateListener != null) {
                        stateListener.onBookStateClicked(state);
                    }
                }
            });
        } else if (item.type == 3) {
            holder.title.setText(R.string.charge_next_book);
            // Cleared because the holder may have shown another row's body before.
            holder.body.setText(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stateListener != null) {
                        stateListener.onSkipClicked();
                    }
                }
            });
        } else {
            RecommendBookV2RespBean.RecomEndBookInfo book = (RecommendBookV2RespBean.RecomEndBookInfo) item.data;
            // Two spaces separate the name from the first chapter name. A null chapter name leaves
            // the name followed by the spaces.
            holder.title.setText(book.name + "  " + (book.first_chapter_name == null ? "" : book.first_chapter_name));
            holder.body.setText(book.first_chapter_content);
            // Removes a listener a recycled holder may still carry from a type 1 or type 3 row.
            holder.itemView.setOnClickListener(null);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView body;

        /**
         * The views come from onCreateViewHolder because the built layout has no ids to look them
         * up by.
         */
        Holder(View itemView, TextView title, TextView body) {
            super(itemView);
            this.title = title;
            this.body = body;
        }
    }
}
