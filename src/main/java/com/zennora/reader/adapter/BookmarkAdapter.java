/*
 * Shows a book's bookmarks, each with a shortened chapter name, a creation time and the marked
 * text, using data binding for the row views. The time reads as a today label plus hour and minute
 * when the bookmark date is today or later, and as month and day otherwise. Taps go to the
 * listener with the bookmark, but only when a listener was set before the row was bound.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.reader.R;
import com.zennora.reader.database.model.BookmarkModel;
import com.zennora.reader.databinding.ItemBookMarkBinding;
import com.zennora.reader.util.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.MarkViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<BookmarkModel> mMarks;
    private OnMarkItemClickListener mOnMarkItemClickListener;
    private DateFormat mDateFormat;

    public BookmarkAdapter(Context context) {
        this.mMarks = null;
        // Only the date part is parsed and formatted, so comparing the parsed values compares
        // calendar days.
        this.mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setMarks(List<BookmarkModel> data) {
        this.mMarks = data;
        notifyDataSetChanged();
    }

    public MarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBookMarkBinding binding = (ItemBookMarkBinding) DataBindingUtil.inflate(this.mLayoutInflater, R.layout.item_book_mark, parent, false);
        return new MarkViewHolder(binding);
    }

    public void onBindViewHolder(MarkViewHolder holder, int position) {
        final BookmarkModel itemData = getItemData(position);
        if (itemData != null) {
            // The chapter name is shortened by StringUtils.substring with a limit of 16.
            holder.binding.tvChapterName.setText(StringUtils.substring(itemData.chapter_name,16));
            try {
                // Formatting now and parsing it back drops the time of day, which gives the start
                // of today.
                Date currentDate = this.mDateFormat.parse(this.mDateFormat.format(new Date()));
                // create_dt is parsed by the date pattern alone. The substrings assume a time
                // follows, so indices 11 to 16 take the hour and minute and indices 5 to 10 take
                // the month and day. A parse or index failure is caught and leaves the time text
                // as it was.
                if (this.mDateFormat.parse(itemData.create_dt).getTime() >= currentDate.getTime()) {
                    holder.binding.tvCreateTime.setText("今天 " + itemData.create_dt.substring(11, 16));
                } else {
                    holder.binding.tvCreateTime.setText(itemData.create_dt.substring(5, 10));
                }
            } catch (Exception e) {
            }
            String content = itemData.content;
            if (content != null) {
                // The same flattening as in the book list: line breaks, spaces and the listed
                // characters are removed, and null becomes empty.
                content = content.trim().replaceAll("\r\n", "").replaceAll("\n", "").replaceAll(" ", "");

                content = content.replaceAll(String.valueOf((char) 12288), "").replaceAll(String.valueOf((char) 32), "").replaceAll(String.valueOf((char) 12288), "");
            } else {
                content = "";
            }
            holder.binding.tvMarkContent.setText(content);
            holder.itemView.setTag(R.id.with_divider, Boolean.valueOf(true));
            // The click listener is attached only when a listener exists at bind time; setting one
            // later affects only rows bound after that.
            if (this.mOnMarkItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        BookmarkAdapter.this.mOnMarkItemClickListener.onMarkItemClick(itemData);
                    }
                });
            }
        }
    }

    public int getItemCount() {
        return this.mMarks == null ? 0 : this.mMarks.size();
    }

    public BookmarkModel getItemData(int postion) {
        if (postion < 0 || postion > getItemCount() - 1) {
            return null;
        }
        return this.mMarks.get(postion);
    }

    public void setOnMarkItemClickListener(OnMarkItemClickListener markItemClickListener) {
        this.mOnMarkItemClickListener = markItemClickListener;
    }

    public interface OnMarkItemClickListener {
        void onMarkItemClick(BookmarkModel bookmarkModel);
    }

    /**
     * Holds the generated binding so that binding code reaches the row's views through it.
     */
    static class MarkViewHolder extends RecyclerView.ViewHolder {
        public ItemBookMarkBinding binding;

        public MarkViewHolder(ItemBookMarkBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
