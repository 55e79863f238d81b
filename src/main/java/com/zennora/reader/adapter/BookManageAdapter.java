/*
 * Shows the user's bookshelf books as selectable rows, either as a list or as a three-across grid,
 * and tracks which book ids are checked. setBooks copies the given books and clears both selection
 * lists. The chosen style becomes the view type, which picks the layout in onCreateViewHolder and
 * the bind path in onBindViewHolder. Checking a row, by tapping either its checkbox or the row
 * itself, adds the book id to the selected list, and also to the download list when the book
 * allows download, then reports to the listener. selectAll and unSelectAll rewrite both lists at
 * once and redraw every row.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennora.reader.R;
import com.zennora.reader.config.Setting;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BookManageAdapter extends RecyclerView.Adapter<BookManageAdapter.BookViewHolder> {
    public static final int STYLE_LIST = 1;
    public static final int STYLE_GRID = 2;
    private Context context;
    private BookManageListener bookManageListener;
    private List<BookShelfModel> books;
    private int mStyle = STYLE_LIST;
    /**
     * Ids of every checked book, in the order they were checked; binding reads this list to
     * restore each checkbox.
     */
    private ArrayList<Integer> selectedBookIds = new ArrayList<Integer>();
    /**
     * The subset of checked ids whose book has disable_dl equal to 0; every path that changes
     * selection keeps it in step with selectedBookIds.
     */
    private ArrayList<Integer> downLoadSelectedBookIds = new ArrayList<Integer>();
    private int gridItemViewWidth;
    private int gridItemViewHeight;
    private int horizontalMargin;
    private int itemSpacing;

    /**
     * Returns the adapter's own list rather than a copy, so a caller that edits it changes which
     * rows bind as checked.
     */
    public ArrayList<Integer> getSelectedBookIds() {
        return selectedBookIds;
    }

    public ArrayList<Integer> getDownLoadSelectedBookIds() {
        return downLoadSelectedBookIds;
    }

    /**
     * Null entries in books are skipped. Both lists are cleared first so no id is added twice.
     */
    public void selectAll(){
        selectedBookIds.clear();
        downLoadSelectedBookIds.clear();
        for (BookShelfModel book:books){
            if (book != null){
                selectedBookIds.add(book.book_id);
                if (book.disable_dl == 0){
                    downLoadSelectedBookIds.add(book.book_id);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void unSelectAll(){
        selectedBookIds.clear();
        downLoadSelectedBookIds.clear();
        notifyDataSetChanged();
    }

    public BookManageAdapter(Context context) {
        this.context = context;
        horizontalMargin = ScreenUtils.dp2px(this.context, 18);
        itemSpacing = ScreenUtils.dp2px(this.context, 30);
        // Three covers and their gaps fill the screen width: the two outer margins and two inner
        // spacings are taken off, and the rest is split in three. For example, a 1080 px screen
        // where the margins come out at 54 px and the spacing at 90 px gives (1080 - 108 - 180) /
        // 3 = 264 px wide and 264 * 4 / 3 = 352 px tall.
        gridItemViewWidth = (context.getResources().getDisplayMetrics().widthPixels - horizontalMargin * 2 - itemSpacing * 2)/3;
        gridItemViewHeight = gridItemViewWidth * 4 / 3;
        // The starting style follows the saved grid setting.
        if (Setting.get().isGrid()){
            mStyle = STYLE_GRID;
        }else {
            mStyle = STYLE_LIST;
        }
    }

    public int getStyle() {
        return mStyle;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already bound keep their old layout until the
     * adapter is refreshed.
     */
    public void setStyle(int mStyle) {
        this.mStyle = mStyle;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen; a null argument leaves the list empty. Selection is cleared because ids from the
     * old books no longer apply.
     */
    public void setBooks(List<BookShelfModel> books) {
        if (this.books == null) {
            this.books = new ArrayList<BookShelfModel>();
        }else {
            this.books.clear();
        }
        selectedBookIds.clear();
        downLoadSelectedBookIds.clear();
        if (books != null){
            this.books.addAll(books);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for any position outside 0 to getItemCount() - 1, which covers every position
     * when the list is empty.
     */
    public BookShelfModel getItemData(int postion){
        if (postion < 0 || postion > getItemCount() - 1){
            return null;
        }
        return books.get(postion);
    }

    /**
     * Every row shares the current style as its view type, so a style change makes RecyclerView
     * create holders of the other kind.
     */
    @Override public int getItemViewType(int position) {
        return mStyle;
    }

    @Override public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BookViewHolder viewHolder = null;
        if (viewType == STYLE_LIST) {
            View listView = LayoutInflater.from(context).inflate(R.layout.item_book_manager_list, parent, false);
            viewHolder = new ListViewHolder(listView);
        } else {
            View gridView = LayoutInflater.from(context).inflate(R.layout.item_book_manager_grid, parent, false);
            // The cover box and the item width are fixed to the sizes worked out in the
            // constructor, so three items fit in each row.
            RelativeLayout layout_cover = (RelativeLayout) gridView.findViewById(R.id.layout_cover);
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) layout_cover.getLayoutParams();
            layoutParam.width = gridItemViewWidth;
            layoutParam.height = gridItemViewHeight;
            layout_cover.setLayoutParams(layoutParam);
            RecyclerView.LayoutParams itemViewLayoutParam = (RecyclerView.LayoutParams) gridView.getLayoutParams();
            itemViewLayoutParam.width = gridItemViewWidth;
            gridView.setLayoutParams(itemViewLayoutParam);
            viewHolder = new GridViewHolder(gridView);
        }
        return viewHolder;
    }



    @Override public void onBindViewHolder(BookViewHolder holder, int position) {
        final int postion = position;
        final BookShelfModel itemData = getItemData(position);
        if (itemData != null) {
            // An empty book name, or the literal text "null", is written back into the model as an
            // empty string, so the stored item changes as well as what is shown.
            if (TextUtils.isEmpty(itemData.book_name) || "null".equals(itemData.book_name)){
                itemData.book_name = "";
            }
            // The cast relies on the holder having been created under the same style that mStyle
            // now holds.
            if (mStyle == STYLE_LIST) {
                bindListViewHolder(postion, (ListViewHolder) holder, itemData);
            } else {
                bindGridViewHolder(postion, (GridViewHolder) holder, itemData);
            }
        }
    }

    private void bindListViewHolder(final int position, final ListViewHolder holder, final BookShelfModel itemData){
        holder.itemView.setTag(R.id.with_divider, true);
        Glide.with(context).load(itemData.cover).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_bookcover).error(R.drawable.default_bookcover).into(holder.coverImageView);
        holder.nameTextView.setText(itemData.book_name);
        // The update time and the dot show only when the book is flagged as newly updated and
        // timeAgo returns non-empty text. INVISIBLE keeps their space, so the row layout does not
        // shift.
        if (itemData.new_update == 1){
            String time = StringUtils.timeAgo(itemData.last_update_chapter_time);
            if (TextUtils.isEmpty(time)) {
                holder.lastUpdateTimeTextView.setVisibility(View.INVISIBLE);
                holder.readDotView.setVisibility(View.INVISIBLE);
            } else {
                holder.lastUpdateTimeTextView.setText(time);
                holder.lastUpdateTimeTextView.setVisibility(View.VISIBLE);
                holder.readDotView.setVisibility(View.VISIBLE);
            }
        }else {
            holder.lastUpdateTimeTextView.setVisibility(View.INVISIBLE);
            holder.readDotView.setVisibility(View.INVISIBLE);
        }
        String auth = itemData.author_name;
        // A missing author falls back to the unknown-author string inside the same format.
        if (TextUtils.isEmpty(auth)) {
            auth = context.getString(R.string.title_auth_format, context.getString(R.string.unkonwn_auth_name));
        } else {
            auth = context.getString(R.string.title_auth_format, auth);
        }
        holder.authTextView.setText(auth);
        String serialTitle = TextUtils.isEmpty(itemData.last_update_chapter_name) ? context.getString(R.string.no_update) : context.getString(R.string.serialize_to_format, itemData.last_update_chapter_name);
        holder.serialTextView.setText(serialTitle);
        // The old listener is removed before setChecked because a recycled holder still carries
        // the listener of its previous book. Setting the state with that listener attached would
        // add or remove the previous book's id.
        holder.selectCheckBox.setOnCheckedChangeListener(null);
        if(selectedBookIds.contains(itemData.book_id)) {
            holder.selectCheckBox.setChecked(true);
        } else {
            holder.selectCheckBox.setChecked(false);
        }
        holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    selectedBookIds.add(itemData.book_id);
                    if (itemData.disable_dl == 0){
                        downLoadSelectedBookIds.add(itemData.book_id);
                    }
                }else {
                    // Casting to Integer calls remove(Object), which deletes the id by value;
                    // remove(int) would treat the id as an index.
                    selectedBookIds.remove((Integer)itemData.book_id);
                    // The download list only ever holds ids of books with disable_dl equal to 0,
                    // so removal is limited to those books.
                    if (itemData.disable_dl == 0){
                        downLoadSelectedBookIds.remove((Integer)itemData.book_id);
                    }
                }
                // position is the value captured when the row was bound.
                if (bookManageListener != null){
                    bookManageListener.onItemCheckedChanged(position, buttonView, itemData, isChecked);
                }
            }
        });
        // Tapping anywhere on the row toggles the checkbox, which goes through the same listener
        // as a direct tap on it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.selectCheckBox.setChecked(!holder.selectCheckBox.isChecked());
            }
        });


    }

    /**
     * Margins depend on the column, taken as position % 3. The left column gets the outer margin
     * on its left, the right column gets it on its right, and every inner edge gets half the
     * spacing. A full row then uses 2 * horizontalMargin + 2 * itemSpacing beside the three cover
     * widths, the same amount the constructor took off the screen width.
     */
    private void bindGridViewHolder(final int position, final GridViewHolder holder, final BookShelfModel itemData){
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position%3 == 0){
            layoutParams.leftMargin = horizontalMargin;
            layoutParams.rightMargin = itemSpacing/2;
        } else if (position%3 == 1){
            layoutParams.leftMargin = itemSpacing/2;
            layoutParams.rightMargin = itemSpacing/2;
        } else if (position%3 == 2){
            layoutParams.rightMargin = horizontalMargin;
            layoutParams.leftMargin = itemSpacing/2;
        }
        holder.itemView.setLayoutParams(layoutParams);
        holder.coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(itemData.cover).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_bookcover).error(R.drawable.default_bookcover).into(holder.coverImageView);
        holder.nameTextView.setText(itemData.book_name);
        // Unlike the list row, only the dot is shown here; the time text is computed only to
        // decide whether the dot appears.
        if(itemData.new_update == 1){
            String time = StringUtils.timeAgo(itemData.last_update_chapter_time);
            if (TextUtils.isEmpty(time)) {
                holder.readDotView.setVisibility(View.INVISIBLE);
            } else {
                holder.readDotView.setVisibility(View.VISIBLE);
            }
        }else {
            holder.readDotView.setVisibility(View.INVISIBLE);
        }
        // Same detach-then-set order as the list row, for the same reason.
        holder.selectCheckBox.setOnCheckedChangeListener(null);
        if(selectedBookIds.contains(itemData.book_id)) {
            holder.selectCheckBox.setChecked(true);
        } else {
            holder.selectCheckBox.setChecked(false);
        }
        holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    selectedBookIds.add(itemData.book_id);
                    if (itemData.disable_dl == 0){
                        downLoadSelectedBookIds.add(itemData.book_id);
                    }
                }else {
                    selectedBookIds.remove((Integer)itemData.book_id);
                    if (itemData.disable_dl == 0){
                        downLoadSelectedBookIds.remove((Integer)itemData.book_id);
                    }
                }
                if (bookManageListener != null){
                    bookManageListener.onItemCheckedChanged(position, buttonView, itemData, isChecked);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.selectCheckBox.setChecked(!holder.selectCheckBox.isChecked());
            }
        });

    }

    /**
     * Returns zero until setBooks has been called.
     */
    @Override public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    public void setBookManageListener(BookManageListener bookManageListener) {
        this.bookManageListener = bookManageListener;
    }

    /**
     * Called after the adapter's own lists are already updated, with the bound position, the
     * checkbox and the book.
     */
    public interface BookManageListener {
        public void onItemCheckedChanged(int position, View view, BookShelfModel data, boolean isChecked);
    }

    static class BookViewHolder extends RecyclerView.ViewHolder {
        public BookViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of the list layout; the fields are looked up once here so binding does not
     * search the view tree each time.
     */
    static class ListViewHolder extends BookViewHolder {
        public AppCompatCheckBox selectCheckBox;
        public ImageView coverImageView;
        public TextView nameTextView;
        public TextView lastUpdateTimeTextView;
        public TextView serialTextView;
        public TextView authTextView;
        public View readDotView;

        public ListViewHolder(View itemView) {
            super(itemView);
            selectCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_select);
            coverImageView = (ImageView) itemView.findViewById(R.id.iv_cover);
            nameTextView = (TextView) itemView.findViewById(R.id.tv_book_name);
            lastUpdateTimeTextView = (TextView) itemView.findViewById(R.id.tv_last_update_time);
            authTextView = (TextView) itemView.findViewById(R.id.tv_auth);
            serialTextView = (TextView) itemView.findViewById(R.id.tv_serial);
            readDotView = itemView.findViewById(R.id.v_read_dot);
        }
    }

    /**
     * The grid layout has no author, serial or time text, only the cover, name, checkbox and dot.
     */
    static class GridViewHolder extends BookViewHolder {
        public AppCompatCheckBox selectCheckBox;
        public ImageView coverImageView;
        public TextView nameTextView;
        public View readDotView;

        public GridViewHolder(View itemView) {
            super(itemView);
            selectCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_select);
            coverImageView = (ImageView) itemView.findViewById(R.id.iv_cover);
            nameTextView = (TextView) itemView.findViewById(R.id.tv_book_name);
            readDotView = itemView.findViewById(R.id.v_read_dot);
        }
    }
}
