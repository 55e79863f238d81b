/*
 * Renders BookInfoBean items in the item_book_list row through RecommendBookAdapter's BookHolder,
 * and grows only by appending pages through addItems. shownIds keeps every id already reported, so
 * each book id sends one show event for this adapter's life, however often it is rebound.
 */
package com.zennora.reader.adapter.viewholder;

import android.content.Context;
import com.zennora.reader.adapter.RecommendBookAdapter.BookHolder;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.stat.NewStat;

import java.util.ArrayList;
import java.util.List;

/**
 * The books of a "must see" page, one row each (cover, name, description, author, category,
 * status, words). Each row is reported as shown when first bound; a tap goes to the listener with
 * the row's position.
 */
public class MustSeeAdapter extends RecyclerView.Adapter<BookHolder> {

    private final Context context;
    private final String pageCode;
    private final OnItemClickListener listener;
    private final List<BookInfoBean> items = new ArrayList<>();
    private final List<Integer> shownIds = new ArrayList<>();

    public MustSeeAdapter(Context context, String pageCode, OnItemClickListener listener) {
        this.context = context;
        this.pageCode = pageCode;
        this.listener = listener;
    }

    /**
     * The live backing list; changing it outside addItems does not notify the view.
     */
    public List<BookInfoBean> getItems() {
        return items;
    }

    public void addItems(List<BookInfoBean> books) {
        // Appends books, which must not be null, and notifies only the new range. With 10 rows and
        // 5 new books, this notifies 5 insertions starting at position 10.
        int start = items.size();
        items.addAll(books);
        notifyItemRangeInserted(start, books.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookHolder(LayoutInflater.from(context).inflate(R.layout.item_book_list, parent, false));
    }

    @Override
    public void onBindViewHolder(BookHolder holder, final int position) {
        final BookInfoBean book = items.get(position);
        Glide.with(context).load(book.getCover()).asBitmap().placeholder(R.drawable.default_bookcover)
                .error(R.drawable.default_bookcover).into(holder.cover);
        holder.name.setText(book.getName());
        holder.description.setText(book.getDescription());
        holder.author.setText(book.getAuthor_name());
        holder.category.setText(book.getCate1_name());
        holder.finish.setText(book.getFinish_cn());
        holder.wordCount.setText(book.getWord_count_cn());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position passed here is the one captured at bind time.
                    listener.onItemClick(v, book, position);
                }
            }
        });
        if (!shownIds.contains(book.getId())) {
            shownIds.add(book.getId());
            // The page code fills both source slots of the report, with -1 in the fifth slot,
            // where RecommendBookAdapter passes its book id.
            NewStat.getInstance().onShow(pageCode, pageCode, null, "wkr2810101", -1, null, System.currentTimeMillis(), book.getId(), null);
        }
    }

    /**
     * Receives the tapped row view, its book and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, BookInfoBean bookInfoBean, int id);
    }
}
