/*
 * Binds recommended books into the shared item_book_list row through BookHolder and reports each
 * book's first bind to NewStat. setItems replaces the list and stores the list type, which
 * onBindViewHolder reads when it builds a show report. shownIds outlives setItems, so a book
 * reported once is not reported again for this adapter's life. Taps go to the
 * OnBannerClickListener given at construction.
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
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.ChapterBannerBookModel;
import com.zennora.reader.stat.NewStat;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Books recommended at the end of a book, one row each. Each book is reported as shown once (with
 * the list type and its rec ids); a tap on a row goes to the listener with click type 0.
 */
public class RecommendBookAdapter extends RecyclerView.Adapter<RecommendBookAdapter.BookHolder> {

    private final Context context;
    /**
     * Source id passed as the first argument of each show report.
     */
    private final String extSourceId;
    /**
     * Book these recommendations belong to; sent with each show report.
     */
    private final int bookId;
    private final OnBannerClickListener listener;
    private final List<ChapterBannerBookModel> items = new ArrayList<>();
    /**
     * Ids of books already reported as shown. setItems does not clear it, so a book that comes
     * back in a later list is not reported twice.
     */
    private final List<Integer> shownIds = new ArrayList<>();
    /**
     * List type from the latest setItems, copied into the "type" field of each show report.
     */
    private int type;

    public RecommendBookAdapter(Context context, String extSourceId, int bookId, OnBannerClickListener listener) {
        this.context = context;
        this.extSourceId = extSourceId;
        this.bookId = bookId;
        this.listener = listener;
    }

    /**
     * Replaces the rows with books, which must not be null, and redraws them all. A new type only
     * applies to reports sent after this call, not to books already reported.
     */
    public void setItems(List<ChapterBannerBookModel> books, int type) {
        this.type = type;
        items.clear();
        items.addAll(books);
        notifyDataSetChanged();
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
    public void onBindViewHolder(BookHolder holder, int position) {
        final ChapterBannerBookModel book = items.get(position);
        // The default cover shows while the image loads and stays if the load fails.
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
                    listener.onBannerClick(0, book);
                }
            }
        });
        // Only the first bind of a book id reports it. Scrolling back or rebinding the same book
        // sends nothing more.
        if (!shownIds.contains(book.getId())) {
            shownIds.add(book.getId());
            // JSONObject.put can throw; any failure here is printed and dropped so binding goes
            // on. The id is already in shownIds, so that book's show is not retried.
            try {
                JSONObject obj = new JSONObject();
                obj.put("type", type);
                obj.put("upack", book.getUpack_rec_id());
                obj.put("cpack", book.getCpack_uni_rec_id());
                NewStat.getInstance().onShow(extSourceId, "wkr32", "wkr3202", null, bookId, null, System.currentTimeMillis(), book.getId(), obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives row taps; this adapter always passes click type 0.
     */
    public interface OnBannerClickListener {
        void onBannerClick(int clickType, ChapterBannerBookModel data);
    }

    /** The row of layout item_book_list, shared by the book list adapters. */
    public static class BookHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView name;
        public final TextView description;
        public final TextView author;
        public final TextView category;
        public final TextView finish;
        public final TextView wordCount;

        /**
         * Looks each child up once, when the row is inflated, so binding only sets values.
         */
        public BookHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.img_view_book_bg);
            name = (TextView) itemView.findViewById(R.id.txt_book_name);
            description = (TextView) itemView.findViewById(R.id.txt_desc);
            author = (TextView) itemView.findViewById(R.id.txt_auth);
            category = (TextView) itemView.findViewById(R.id.txt_cate);
            finish = (TextView) itemView.findViewById(R.id.txt_finish);
            wordCount = (TextView) itemView.findViewById(R.id.txt_word_count);
        }
    }
}
