/*
 * Builds a RecyclerView list for a book index page from a list of BookIndexModel modules.
 * setBookIndexes flattens each module into ListData rows: a header plus content rows, a single
 * banner row, or a single fixed-menu row. getItemViewType, onCreateViewHolder and onBindViewHolder
 * then dispatch on the view type stored in each row. Binding fills covers, text and nested child
 * views, and routes taps to a BookIndexClickListener or, for the four fixed menu buttons, to a
 * FixViewClickListener. The banner row's auto-advance is a chain of 8-second tasks on one lazily
 * created Handler, started and stopped by the indicator's visibility, attach and page events, and
 * gated by an AutoSwitchHelper.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zennora.reader.R;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.mvp.model.BannerInfoBean;
import com.zennora.reader.mvp.model.BookIndexModel;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean;
import com.zennora.reader.stat.Stat;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.view.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows no rows until setBookIndexes runs; before that the row list is null and the count is zero.
 */
public class BookIndexAdapter extends RecyclerView.Adapter<BookIndexAdapter.ListViewHolder> {
    /**
     * Kept as passed; the rows in mBookIndexItems are what every other method reads.
     */
    private List<BookIndexModel> mBookIndexes = null;
    /**
     * One entry per RecyclerView position; created on the first setBookIndexes call, then cleared
     * and refilled on each later call.
     */
    private List<ListData> mBookIndexItems = null;
    private BookIndexClickListener mBookIndexClickListener;
    private Context mContext;
    /**
     * Receives taps on the four fixed menu buttons; while it is null those taps do nothing.
     */
    private FixViewClickListener mFixViewClickListener;

    /**
     * Checked on every auto-scroll tick; while it is null or canSwitch returns false, a tick
     * neither advances nor reschedules, so the banner stops until a page change or visibility
     * event posts a new task.
     */
    private AutoSwitchHelper autoSwitchHelper; // 自动切换助手
    /**
     * Set true when the indicator reports VISIBLE, false when it is hidden or detached;
     * onPageSelected reschedules the next advance only while it is true. One flag is shared by
     * every banner row this adapter binds.
     */
    private boolean pageTitleAutoScroll = false; // 标记当前的自动轮播状态
    /**
     * Each adapter instance has its own Handler, so removeCallbacksAndMessages(null) on it cancels
     * only this adapter's pending auto-scroll tasks. It is created lazily in the indicator's
     * visibility callback and stays null until then, so nothing is scheduled before the first
     * visibility report.
     */
    private Handler mAutoScrollHandler; // 自动轮播Handler
    /**
     * Captured once in the constructor; fitMenu reads its menu list from this reference on each
     * fixed-row bind, and a null value leaves the buttons as inflated.
     */
    private ConfigRespBean.DataBean config;
    /**
     * 48dp converted to pixels; at density 3.0 that is 144, used both as the Glide target size and
     * as the drawable bounds.
     */
    private int size; // 动态图标统一宽高

    /**
     * One slot per fixed button: 0 rank, 1 category, 2 free, 3 topic, matching the button ids in
     * the click handler. A slot can be null when no usable menu entry has that index.
     */
    private ConfigRespBean.DataBean.MenuBean[] menus = new ConfigRespBean.DataBean.MenuBean[4];

    /**
     * Keeps the application context rather than the one passed in; inflation and Glide requests
     * use it. The config and the icon size are read once here.
     */
    public BookIndexAdapter(Context context) {
        mContext = context.getApplicationContext();
        config = GlobalConfigManager.getInstance().getConfig();
        size = (int) ScreenUtils.dp2px(WKRApplication.get(), 48f);
    }

    /**
     * Can be set at any time; each pending auto-scroll tick reads the current value when it runs.
     */
    public void setAutoSwitchHelper(AutoSwitchHelper autoSwitchHelper) {
        this.autoSwitchHelper = autoSwitchHelper;
    }

    /**
     * Rebuilds all rows and refreshes the whole list. For example, a vertical-list module with
     * three books gives a title row plus three book rows. Horizontal and grid modules give a title
     * row plus one row holding all their books. Picture and text modules give one row, a banner
     * module gives one row only when it has banners, and a fixed-view module always gives one row.
     * Unknown styles, or modules with both lists empty, add nothing; a null or empty argument
     * leaves zero rows.
     */
    public void setBookIndexes(List<BookIndexModel> bookIndexes) {
        this.mBookIndexes = bookIndexes;
        // The existing list is reused and cleared first, so rows from the previous call never mix
        // with the new ones.
        if (null == mBookIndexItems) {
            mBookIndexItems = new ArrayList<>();
        } else {
            mBookIndexItems.clear();
        }

        if (null != mBookIndexes && !mBookIndexes.isEmpty()) {
            for (BookIndexModel bookIndex : mBookIndexes) {
                // 判断是否是置顶View
                if (bookIndex.getView_style() == BookIndexOriginalViewType.FIX_VIEW) {
                    int viewType = getViewType(bookIndex, false);
                    mBookIndexItems.add(new ListIndexData(viewType, bookIndex.getJump_kind(),
                            bookIndex));
                    continue;
                }

                // getViewType returns 0 only for a style it does not know, so such a module is
                // dropped.
                if (getViewType(bookIndex, false) == 0) {
                    continue;
                }

                // A module is skipped only when both lists are missing or empty; one with banners
                // but no books still passes this check.
                if (null == bookIndex.getList() || bookIndex.getList().size() <= 0) {
                    if (null == bookIndex.getGglist() || bookIndex.getGglist().size() <= 0) {
                        continue;
                    }
                }
                // 除了轮播图（pages）,都需要对应一个标题
                if (bookIndex.getView_style() != BookIndexOriginalViewType.VIEW_TYPE_PAGES) {
                    int viewType = getViewType(bookIndex, false);
                    mBookIndexItems.add(new ListIndexData(viewType, bookIndex.getJump_kind(),
                            bookIndex));
                }

                // The content row type; for vertical, horizontal and grid styles it differs from
                // the header type, e.g. a vertical list maps to book detail instead of index
                // title.
                int viewType = getViewType(bookIndex, true);
                // 如果是轮播图（pages）
                if (bookIndex.getView_style() == BookIndexOriginalViewType.VIEW_TYPE_PAGES) {
                    if (null != bookIndex.getGglist() && bookIndex.getGglist().size() > 0) {
                        mBookIndexItems.add(new ListIndexData(viewType, bookIndex.getTab_key(),
                                bookIndex));
                    }
                    continue;
                }

                // 横向列表和方格类型，整组作为一个item
                if (bookIndex.getView_style() == BookIndexOriginalViewType.VIEW_TYPE_LIST_H_3
                        || bookIndex.getView_style() == BookIndexOriginalViewType.VIEW_TYPE_LIST_H_4
                        || bookIndex.getView_style() == BookIndexOriginalViewType.VIEW_TYPE_GRID_4) {
                    mBookIndexItems.add(new ListIndexData(viewType, bookIndex.getTab_key(),
                            bookIndex));
                    continue;
                }

                // 处理常规类型
                if (bookIndex.getView_style() == BookIndexOriginalViewType.VIEW_TYPE_LIST_V_3
                        && null != bookIndex.getList()) {
                    for (int i = 0; i < bookIndex.getList().size(); ++i) {
                        BookInfoBean bookInfoBean = bookIndex.getList().get(i);
                        mBookIndexItems.add(new ListSingleData(viewType, bookIndex.getTab_key(),
                                bookInfoBean, i));
                    }
                }
            }
        }
        // Full refresh; no per-item change events are sent.
        notifyDataSetChanged();
    }

    /**
     * Each type gets its layout and a with_divider tag, and only book-detail rows start with the
     * tag true. Banner and picture rows span the screen width with height width*29/80, e.g. 1080px
     * wide gives 31320/80 = 391px. Unknown types throw, including -1, which getItemViewType
     * returns for a position with no row.
     */
    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ListViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case BookIndexViewType.VIEW_TYPE_INDEX_TITLE:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_index_layout,
                        viewGroup, false);
                view.setTag(R.id.with_divider, false);
                holder = new IndexTitleViewHolder(view);
                break;
            case BookIndexViewType.VIEW_TYPE_BOOK_DETAIL:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_book_list,
                        viewGroup, false);
                view.setTag(R.id.with_divider, true);
                holder = new BookViewHolder(view);
                break;
            case BookIndexViewType.VIEW_TYPE_PAGE_TITLE:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_pager_layout,
                        viewGroup, false);
                view.setTag(R.id.with_divider, false);

                int width = mContext.getResources().getDisplayMetrics().widthPixels;
                int height = width * 29 / 80;
                view.setLayoutParams(new RecyclerView.LayoutParams(width, height));

                holder = new PageViewHolder(view);
                break;
            case BookIndexViewType.VIEW_TYPE_HORIZONTAL_LIST:
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.item_horizontal_list_layout, viewGroup, false);
                view.setTag(R.id.with_divider, false);
                holder = new HorizontalListViewHolder(view);
                break;
            case BookIndexViewType.VIEW_TYPE_GRID:
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.item_list_grid_layout, viewGroup, false);
                view.setTag(R.id.with_divider, false);
                holder = new GridViewHolder(view);
                break;
            case BookIndexViewType.VIEW_TYPE_PICTURE:
                // A bare ImageView made in code; Glide's centerCrop crops the bitmap to the view
                // and FIT_XY then fills the view with it.
                view = new ImageView(mContext);
                ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                view.setTag(R.id.with_divider, false);

                width = mContext.getResources().getDisplayMetrics().widthPixels;
                height = width * 29 / 80;
                view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
                holder = new ImageViewHolder(view);
                break;
            case BookIndexViewType.VIEW_TYPE_TEXT:
                // A bare full-width TextView in gray with 10dp padding on all sides.
                view = new TextView(mContext);
                view.setTag(R.id.with_divider, false);
                ((TextView) view).setTextColor(mContext.getResources().getColor(
                        R.color.gray));
                int padding = (int) ScreenUtils.dp2px(mContext, 10.0f);
                view.setPadding(padding, padding, padding, padding);
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new TextViewHolder(view);
                break;
            case BookIndexViewType.VIEW_TYPE_FIX_VIEW:
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.item_fix_view_layout, viewGroup, false);
                view.setTag(R.id.with_divider, false);
                holder = new FixViewHolder(view);
                break;
            default:
                throw new IllegalArgumentException("Not support view type " + viewType);
        }

        return holder;
    }

    /**
     * Returns the type stored in the row when it was built.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        ListData listData = getItemData(position);
        if (null != listData) {
            viewType = listData.getViewType();
        }

        return viewType;
    }

    /**
     * The casts hold because setBookIndexes makes ListSingleData only for book-detail rows and
     * ListIndexData for all others, and onCreateViewHolder made the matching holder for the same
     * type. A position with no row binds nothing.
     */
    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        ListData itemData = getItemData(position);
        if (itemData != null) {
            switch (itemData.getViewType()) {
                case BookIndexViewType.VIEW_TYPE_INDEX_TITLE:
                    bindIndexTitleViewHolder((IndexTitleViewHolder) holder, (ListIndexData)
                            itemData);
                    break;
                case BookIndexViewType.VIEW_TYPE_PAGE_TITLE:
                    bindPageViewHolder((PageViewHolder) holder, (ListIndexData) itemData);
                    break;
                case BookIndexViewType.VIEW_TYPE_HORIZONTAL_LIST:
                    bindHorizontalListViewHolder(position, (HorizontalListViewHolder) holder,
                            (ListIndexData) itemData);
                    break;
                case BookIndexViewType.VIEW_TYPE_BOOK_DETAIL:
                    // A book row directly followed by a section title gets the divider tag false,
                    // and other book rows get true. The last position skips the check, so its tag
                    // keeps whatever value the view already carried.
                    if (position < getItemCount() - 1) {
                        ListData nextData = getItemData(position + 1);
                        if (nextData != null && nextData.getViewType() == BookIndexViewType
                                .VIEW_TYPE_INDEX_TITLE) {
                            holder.itemView.setTag(R.id.with_divider, false);
                        } else {
                            holder.itemView.setTag(R.id.with_divider, true);
                        }
                    }
                    // Passes the adapter position, which is what bindBookViewHolder reports to
                    // onBookClick.
                    bindBookViewHolder(position, (BookViewHolder) holder,
                            (ListSingleData) itemData);
                    break;
                case BookIndexViewType.VIEW_TYPE_GRID:
                    bindGridViewHolder((GridViewHolder) holder, (ListIndexData) itemData);
                    break;
                case BookIndexViewType.VIEW_TYPE_PICTURE:
                    // Uses only the first book's cover; nothing is loaded when the module's list
                    // is empty.
                    List<BookInfoBean> picList = ((ListIndexData) itemData).getData().getList();
                    // Glide.clear cancels any load an earlier binding started into this recycled
                    // view, so an empty module does not keep showing another module's image.
                    if (null == picList || picList.isEmpty()) {
                        Glide.clear(((ImageViewHolder) holder).imageView);
                        break;
                    }
                    // Bitmap load with the default cover as placeholder and Glide's default disk
                    // caching.
                    Glide.with(mContext)
                            .load(((ListIndexData) itemData).getData().getList().get(0)
                                    .getCover())
                            .asBitmap()
                            .centerCrop()
                            .placeholder(R.drawable.default_bookcover)
                            .into(((ImageViewHolder) holder).imageView);

                    break;
                case BookIndexViewType.VIEW_TYPE_TEXT:
                    // Falls back to an empty string, so a recycled view never keeps text from an
                    // earlier row.
                    List<BookInfoBean> textList = ((ListIndexData) itemData).getData().getList();
                    ((TextViewHolder) holder).textView.setText(null == textList || textList.isEmpty()
                            ? "" : textList.get(0).getIntro());
                    break;
                case BookIndexViewType.VIEW_TYPE_FIX_VIEW:
                    bindFixViewHolder((FixViewHolder) holder);
                    break;
            }
        }
    }

    /**
     * fitMenu refreshes the labels, icons and menu slots first. One listener is then shared by all
     * four buttons; it maps the tapped id to a slot and reads menus at tap time, so it sends
     * whatever fitMenu last stored, possibly null.
     */
    private void bindFixViewHolder(FixViewHolder holder) {
        fitMenu(holder);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mFixViewClickListener) {
                    switch (v.getId()) {
                        case R.id.button_rank:
                            mFixViewClickListener.onFixRankClick(menus[0]);
                            break;
                        case R.id.button_cate:
                            mFixViewClickListener.onFixCategoryClick(menus[1]);
                            break;
                        case R.id.button_free:
                            mFixViewClickListener.onFixFreeClick(menus[2]);
                            break;
                        case R.id.button_special:
                            mFixViewClickListener.onFixTopicClick(menus[3]);
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        holder.btnRank.setOnClickListener(listener);
        holder.btnCategory.setOnClickListener(listener);
        holder.btnFree.setOnClickListener(listener);
        holder.btnTopic.setOnClickListener(listener);

    }

    /**
     * Rebuilds the grid's children on every bind, one ImageView per book. Cell width leaves three
     * 10dp gaps around two cells: at 1080px and density 3.0, (1080 - 90)/2 = 495px wide and
     * 495*29/80 = 179px tall, each with 10dp right and bottom margins. A tap calls onTopicClick
     * with that book and the row's tab key.
     */
    private void bindGridViewHolder(GridViewHolder holder, final ListIndexData itemData) {
        List<BookInfoBean> bookList = itemData.getData().getList();
        // Clearing first stops a recycled grid from piling up cells from earlier binds.
        holder.gridLayout.removeAllViews();

        int width = (mContext.getResources().getDisplayMetrics().widthPixels -
                ScreenUtils.dp2px(mContext, 10.0f) * 3) / 2;
        int height = width * 29 / 80;
        int intervals = ScreenUtils.dp2px(mContext, 10.0f);

        for (final BookInfoBean book : bookList) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            Glide.with(mContext)
                    .load(book.getCover()).asBitmap().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_bookcover)
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (null != mBookIndexClickListener) {
                        mBookIndexClickListener.onTopicClick(book, itemData.getAction());
                    }
                }
            });
            // New params for each cell carry the computed size and margins in place of the
            // ImageView's defaults.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();

            lp.width = width;
            lp.height = height;
            lp.rightMargin = intervals;
            lp.bottomMargin = intervals;
            imageView.setLayoutParams(lp);
            holder.gridLayout.addView(imageView);
        }
    }

    /**
     * The inflated row root must itself be a LinearLayout; any other root fails when the holder is
     * created, not when it is bound.
     */
    private static class HorizontalListViewHolder extends ListViewHolder {
        public LinearLayout layout;

        public HorizontalListViewHolder(View itemView) {
            super(itemView);
            if (!(itemView instanceof LinearLayout)) {
                throw new IllegalArgumentException(
                        "HorizontalListViewHolder only can hold LinearLayout");
            }
            layout = (LinearLayout) itemView;
        }


    }

    /**
     * Wraps the ImageView built directly in onCreateViewHolder; any other view is rejected.
     */
    private static class ImageViewHolder extends ListViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            if (!(itemView instanceof ImageView)) {
                throw new IllegalArgumentException(
                        "ImageViewHolder only can hold ImageView");
            }
            imageView = (ImageView) itemView;
        }
    }

    /**
     * Wraps the TextView built directly in onCreateViewHolder; any other view is rejected.
     */
    private static class TextViewHolder extends ListViewHolder {
        public TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            if (!(itemView instanceof TextView)) {
                throw new IllegalArgumentException(
                        "TextViewHolder only can hold TextView");
            }
            textView = (TextView) itemView;
        }
    }

    /**
     * The grid layout's root must be a GridLayout, since bindGridViewHolder adds cells straight
     * into it.
     */
    private static class GridViewHolder extends ListViewHolder {
        public GridLayout gridLayout;

        public GridViewHolder(View itemView) {
            super(itemView);
            if (!(itemView instanceof GridLayout)) {
                throw new IllegalArgumentException(
                        "GridViewHolder only can hold GridLayout");
            }
            gridLayout = (GridLayout) itemView;
        }

    }

    /**
     * If the row's book is null nothing is bound, and the recycled view keeps its previous content
     * and listener. itemIndex is the adapter position, which counts header and banner rows, not
     * the book's index in its module.
     */
    private void bindBookViewHolder(final int itemIndex, BookViewHolder holder, final
    ListSingleData itemData) {
        final BookInfoBean bookInfo = itemData.getData();
        if (null != bookInfo) {
            Glide.with(mContext)
                    .load(bookInfo.getCover()).asBitmap().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_bookcover)
                    .into(holder.ivCover);
            // Corner tag image, loaded with no placeholder.
            Glide.with(mContext)
                    .load(bookInfo.getTag_url()).asBitmap().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivTag);
            holder.tvBookName.setText(bookInfo.getName());
            String desc = bookInfo.getDescription();
            if (desc != null) {
                // Removes CRLF, LF, ASCII spaces and ideographic spaces (U+3000) everywhere, not
                // only at the ends, e.g. " Two words\r\nnext " becomes "Twowordsnext". A carriage
                // return not followed by a line feed stays unless trim removed it at an end.
                desc = desc.trim().replaceAll("\r\n", "")
                        .replaceAll("\n", "").replaceAll(" ", "")
                        .replaceAll(String.valueOf('\u3000'), "")
                        .replaceAll(String.valueOf(' '), "")
                        .replaceAll(String.valueOf('\u3000'), "");
            } else {
                desc = "";
            }
            holder.tvDescription.setText(desc);
            String authName = bookInfo.getAuthor_name();
            // INVISIBLE rather than GONE keeps the field's space in the layout when there is no
            // author; the category field below does the same.
            if (TextUtils.isEmpty(authName)) {
                holder.tvAuthName.setVisibility(View.INVISIBLE);
            } else {
                holder.tvAuthName.setText(bookInfo.getAuthor_name());
                holder.tvAuthName.setVisibility(View.VISIBLE);
            }

            String cate1Name = bookInfo.getCate1_name();
            if (TextUtils.isEmpty(cate1Name)) {
                holder.tvCategory.setVisibility(View.INVISIBLE);
            } else {
                holder.tvCategory.setText(bookInfo.getCate1_name());
                holder.tvCategory.setVisibility(View.VISIBLE);
            }

            // Status and word count are shown as given, with no empty check or visibility change.
            holder.tvStatus.setText(bookInfo.getFinish_cn());
            holder.tvWordCount.setText(bookInfo.getWord_count_cn());

            // The listener is replaced on every bind, so a recycled row reports the book it now
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (null != mBookIndexClickListener)
                    {
                        mBookIndexClickListener.onBookClick(itemIndex, bookInfo,
                                itemData.getAction());
                    }
                }
            });
        }
    }

    /**
     * Rebuilds one child per book on every bind. Each child is a quarter of the width left after
     * five 10dp gaps: at 1080px and density 3.0, (1080 - 150)/4 = 232px wide, with a 10dp left
     * margin. Taps report the book's index within this row and the row's tab key.
     */
    private void bindHorizontalListViewHolder(int position,
                                              HorizontalListViewHolder holder, final
                                              ListIndexData itemData) {

        List<BookInfoBean> books = itemData.getData().getList();
        holder.layout.removeAllViews();

        int itemWidth = (mContext.getResources().getDisplayMetrics().widthPixels
                - ScreenUtils.dp2px(mContext, 10.0f) * 5) / 4;
        int intervals = (int) ScreenUtils.dp2px(mContext, 10.0f);
        for (int i = 0; i < books.size(); ++i) {

            final BookInfoBean book = books.get(i);
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_horizontal_list_child_layout, holder.layout, false);
            // Copied into a final local so the anonymous listener can capture the loop index.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (null != mBookIndexClickListener)
                    {
                        mBookIndexClickListener.onBookClick(finalI, book,
                                itemData.getAction());
                    }
                }
            });

            ImageView ivCover = (ImageView) view.findViewById(R.id.iv_cover);
            ImageView ivTag = (ImageView) view.findViewById(R.id.iv_tag);
            // The cast requires the cover's parent in the child layout to be a RelativeLayout; the
            // params are edited in place and set back.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCover
                    .getLayoutParams();


            params.width = itemWidth;
            // Cover aspect 68:100, e.g. 232px wide gives 23200/68 = 341px tall.
            params.height = itemWidth * 100 / 68;
            ivCover.setLayoutParams(params);
            Glide.with(mContext)
                    .load(book.getCover()).asBitmap().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_bookcover)
                    .into(ivCover);

            // Loaded only when a URL exists. Children are freshly inflated on every bind, so an
            // empty URL leaves the badge as the layout defines it, never a stale image.
            if (!TextUtils.isEmpty(book.getTag_url())) {
                Glide.with(mContext)
                        .load(book.getTag_url())
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivTag);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = intervals;
            view.setLayoutParams(lp);
            holder.layout.addView(view);

            TextView tvBookName = (TextView) view.findViewById(R.id.tv_book_name);
            tvBookName.setText(book.getName());

            TextView tvPrice = (TextView) view.findViewById(R.id.tv_book_price);

            // Shows the free label only when the module's tab key is exactly "xsmf"; otherwise
            // GONE removes the price from the layout.
            if (("xsmf").equals(itemData.getData().getTab_key())) {
                tvPrice.setText(R.string.free);
                tvPrice.setVisibility(View.VISIBLE);
            } else {
                tvPrice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up all child views once at creation, so binding does no findViewById.
     */
    private static class BookViewHolder extends ListViewHolder {
        public ImageView ivCover;
        public TextView tvBookName;
        public TextView tvDescription;
        public TextView tvCategory;
        public TextView tvAuthName;
        public TextView tvStatus;
        public TextView tvWordCount;
        public ImageView ivTag;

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

    /**
     * The more button is visible only when has_more_btn equals 1; any other value hides it with
     * INVISIBLE. Its listener reports the whole module, not the row's action.
     */
    private void bindIndexTitleViewHolder(IndexTitleViewHolder holder, final ListIndexData
            realItemData) {
        holder.tvTitle.setText(realItemData.getData().getName());
        if (realItemData.getData().getHas_more_btn() == 1) {
            holder.tvMore.setVisibility(View.VISIBLE);
        } else {
            holder.tvMore.setVisibility(View.INVISIBLE);
        }

        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mBookIndexClickListener) {
                    mBookIndexClickListener.onIndexTitleClick(realItemData.getData());
                }
            }
        });
    }

    /**
     * Cancels every pending advance but leaves pageTitleAutoScroll as it is, so a later page
     * selection can schedule again while the flag is true. Does nothing before the first
     * visibility report, since the handler does not exist yet.
     */
    public void stopAutoScrollPage() {
        // 移除消息
        if (null != mAutoScrollHandler) {
            mAutoScrollHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Finds the title and more views once at creation.
     */
    private static class IndexTitleViewHolder extends ListViewHolder {
        public TextView tvTitle;
        public TextView tvMore;

        public IndexTitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvMore = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }

    /**
     * These button ids must match the ids switched on in bindFixViewHolder's listener; that is how
     * a tap finds its menu slot.
     */
    private static class FixViewHolder extends ListViewHolder {

        public Button btnRank;
        public Button btnCategory;
        public Button btnFree;
        public Button btnTopic;

        public FixViewHolder(View itemView) {
            super(itemView);

            btnRank = (Button) itemView.findViewById(R.id.button_rank);
            btnCategory = (Button) itemView.findViewById(R.id.button_cate);
            btnFree = (Button) itemView.findViewById(R.id.button_free);
            btnTopic = (Button) itemView.findViewById(R.id.button_special);
        }
    }

    /**
     * Holds the banner pager and its indicator, which bindPageViewHolder wires together on each
     * bind.
     */
    private static class PageViewHolder extends ListViewHolder {
        public ViewPager vpBook;
        public CirclePageIndicator indicator;

        public PageViewHolder(View itemView) {
            super(itemView);
            vpBook = (ViewPager) itemView.findViewById(R.id.vp_books);
            indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
        }
    }

    /**
     * 轮播图的ViewPager循环列表的起始位置
     */
    private static final int START_ITEM = (Integer.MAX_VALUE / 2);

    /**
     * Creates a new pager adapter on each bind and starts at START_ITEM rounded down to a multiple
     * of the banner count. Position % count is then 0, which selects the first banner: with 4
     * banners, 1073741823 % 4 = 3, giving 1073741820. The listeners added here start, restart and
     * cancel the 8-second advance through the shared handler and flag.
     */
    private void bindPageViewHolder(final PageViewHolder realHolder, final ListIndexData
            itemData) {
        final BookIndexPagerAdapter adapter = new BookIndexPagerAdapter(mContext, itemData
                .getData().getGglist());
        adapter.setBookIndexPagerItemClickListener(new BookIndexPagerAdapter
                .BookIndexPagerItemClickListener() {
            @Override
            public void onPagerItemClick(BannerInfoBean bannerInfo) {
                if (null != mBookIndexClickListener) {
                    mBookIndexClickListener.onBannerClick(bannerInfo, itemData.getAction());
                }
            }
        });
        realHolder.vpBook.setAdapter(adapter);
        realHolder.indicator.setViewPager(realHolder.vpBook, itemData.getData().getGglist().size
                ());
        // Registered on the indicator, not on the pager.
        realHolder.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page selection, manual or automatic, cancels the pending task. While
                // auto-scroll is on it schedules the next advance 8 seconds later, so the interval
                // restarts from the latest page change.
                if (null != mAutoScrollHandler) {
                    mAutoScrollHandler.removeCallbacksAndMessages(null);
                    if (pageTitleAutoScroll) {
                        mAutoScrollHandler.postDelayed(new AutoScrollRunnable(realHolder
                                .indicator), 8000L);
                    }
                }

                // 广告图片显示上报
                int curIndex = position % itemData.getData().getGglist().size();
                // A pager position maps to a banner by modulo, e.g. 1073741821 % 4 = 1, the second
                // banner. The show event is reported only for a banner with a non-empty key.
                BannerInfoBean bannerInfo = itemData.getData().getGglist().get(curIndex);
                if (bannerInfo != null && !TextUtils.isEmpty(bannerInfo.getKey())) {
                    Stat.getInstance().bannerShow(bannerInfo.getKey(), true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (null != mAutoScrollHandler) {
                    // Any drag or settle cancels pending tasks; the next onPageSelected
                    // reschedules while auto-scroll is on.
                    if (state != ViewPager.SCROLL_STATE_IDLE) {
                        mAutoScrollHandler.removeCallbacksAndMessages(null);
                    }
                }
            }
        });
        realHolder.indicator.setCurrentItem(START_ITEM - START_ITEM % itemData.getData()
                .getGglist().size());
        // The indicator shows only for two or more banners. Auto-scroll below follows the
        // indicator's reported visibility, not the pager's.
        realHolder.indicator.setVisibility(itemData.getData().getGglist().size() > 1
                ? View.VISIBLE : View.GONE);

        // A new listener is added on every bind and removes itself on detach, so each one fires
        // once; detaching stops auto-scroll by clearing the flag and all pending tasks.
        realHolder.indicator.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                realHolder.indicator.removeOnAttachStateChangeListener(this);
                pageTitleAutoScroll = false;
                if (null != mAutoScrollHandler) {
                    mAutoScrollHandler.removeCallbacksAndMessages(null);
                }
            }
        });

        // The handler is created on the first report, bound to the looper of the calling thread.
        // VISIBLE clears pending tasks, turns auto-scroll on and schedules the first advance in 8
        // seconds; any other visibility turns it off and cancels.
        realHolder.indicator.setOnVisibilityChangedListener(new CirclePageIndicator
                .OnVisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(@NonNull View view, int visibility) {
                if (null == mAutoScrollHandler) {
                    mAutoScrollHandler  = new Handler();
                }

                if (visibility == View.VISIBLE) {
                    mAutoScrollHandler.removeCallbacksAndMessages(null);
                    pageTitleAutoScroll = true;
                    mAutoScrollHandler.postDelayed(new AutoScrollRunnable(realHolder
                            .indicator), 8000L);
                } else {
                    pageTitleAutoScroll = false;
                    mAutoScrollHandler.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    /**
     * 轮播图自动滚动执行切换的任务
     *
     */
    class AutoScrollRunnable implements Runnable {
        /**
         * Held weakly so a pending task does not keep the indicator reachable; once it is
         * collected, the task ends without rescheduling.
         */
        private WeakReference<CirclePageIndicator> mReference;

        public AutoScrollRunnable(CirclePageIndicator indicator) {
            mReference = new WeakReference<CirclePageIndicator>(indicator);
        }

        @Override
        public void run() {
            // Advances only while a helper exists and allows switching; otherwise the task neither
            // moves the pager nor reposts itself, and the chain ends.
            if (null != mReference
                    && null != autoSwitchHelper && autoSwitchHelper.canSwitch()) {
                CirclePageIndicator indicator = mReference.get();
                if (null != indicator) {
                    int currentItem = indicator.getViewPager().getCurrentItem();
                    // Moves one page forward from the pager's current item, e.g. 1073741820 to
                    // 1073741821.
                    currentItem++;
                    indicator.setCurrentItem(currentItem);
                    // mAutoScrollHandler is non-null here, since tasks are only ever posted on it;
                    // the same task repeats every 8 seconds.
                    mAutoScrollHandler.postDelayed(this, 8000L);
                }
            }
        }
    }

    /**
     * Common base, so the adapter has a single holder type; onCreateViewHolder picks the subclass
     * by view type.
     */
    static class ListViewHolder extends RecyclerView.ViewHolder {
        public ListViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row types given to RecyclerView; onCreateViewHolder and onBindViewHolder switch on these,
     * not on the style codes. 0 is not among them; getViewType returns it for unknown styles.
     */
    public static class BookIndexViewType {
        public static final int VIEW_TYPE_PAGE_TITLE = 1; // 头部轮播图的viewtype
        public static final int VIEW_TYPE_FIX_VIEW = 2;
        public static final int VIEW_TYPE_INDEX_TITLE = 3; // 标题view的type
        public static final int VIEW_TYPE_HORIZONTAL_LIST = 4; // 横向列表的type
        public static final int VIEW_TYPE_BOOK_DETAIL = 5; // 常规item的type
        public static final int VIEW_TYPE_GRID = 6;
        public static final int VIEW_TYPE_PICTURE = 7;
        public static final int VIEW_TYPE_TEXT = 8;
    }

    /**
     * Style codes from BookIndexModel.getView_style; getViewType maps each one to a row type.
     */
    public static class BookIndexOriginalViewType {
        public static final int FIX_VIEW = 100;
        public static final int VIEW_TYPE_LIST_V_3 = 1; // 纵向列表类型
        public static final int VIEW_TYPE_LIST_H_3 = 2; // 横向滚动3个类型
        public static final int VIEW_TYPE_PAGES = 3;      //    轮播图类型
        public static final int VIEW_TYPE_GRID_4 = 4; //  方格类型
        public static final int VIEW_TYPE_PIC = 5; //  图片类型
        public static final int VIEW_TYPE_TEXT = 6; //  文本类型
        public static final int VIEW_TYPE_LIST_H_4 = 7; // 横向滚动4个类型
    }

    /**
     * isList picks the content row for styles that also have a header (vertical, horizontal, grid)
     * and is ignored for the others. For example, a horizontal module gives index title with false
     * and horizontal list with true; unknown styles give 0.
     */
    private int getViewType(BookIndexModel bookIndex, boolean isList) {
        switch (bookIndex.getView_style()) {
            case BookIndexOriginalViewType.VIEW_TYPE_PAGES:
                return BookIndexViewType.VIEW_TYPE_PAGE_TITLE;
            case BookIndexOriginalViewType.VIEW_TYPE_LIST_H_3:
            case BookIndexOriginalViewType.VIEW_TYPE_LIST_H_4:
                return isList ? BookIndexViewType.VIEW_TYPE_HORIZONTAL_LIST :
                        BookIndexViewType.VIEW_TYPE_INDEX_TITLE;
            case BookIndexOriginalViewType.VIEW_TYPE_GRID_4:
                return isList ? BookIndexViewType.VIEW_TYPE_GRID :
                        BookIndexViewType.VIEW_TYPE_INDEX_TITLE;
            case BookIndexOriginalViewType.VIEW_TYPE_PIC:
                return BookIndexViewType.VIEW_TYPE_PICTURE;
            case BookIndexOriginalViewType.VIEW_TYPE_LIST_V_3:
                return isList ? BookIndexViewType.VIEW_TYPE_BOOK_DETAIL :
                        BookIndexViewType.VIEW_TYPE_INDEX_TITLE;
            case BookIndexOriginalViewType.VIEW_TYPE_TEXT:
                return BookIndexViewType.VIEW_TYPE_TEXT;
            case BookIndexOriginalViewType.FIX_VIEW:
                return BookIndexViewType.VIEW_TYPE_FIX_VIEW;
            default:
                return 0;
        }
    }

    /**
     * Returns null for any position outside 0..count-1. When no rows were ever set, the count is
     * 0, so the null list is never read.
     */
    public ListData getItemData(int position) {
        if (position < 0 || position > getItemCount() - 1) {
            return null;
        }
        return mBookIndexItems.get(position);
    }

    @Override
    public int getItemCount() {
        // Zero until setBookIndexes first runs.
        return mBookIndexItems == null ? 0 : mBookIndexItems.size();
    }

    /**
     * Read when a tap happens, so it can be set or replaced after rows are bound.
     */
    public void setBookIndexClickListener(BookIndexClickListener clickListener) {
        this.mBookIndexClickListener = clickListener;
    }

    /**
     * Read inside the shared button listener at tap time, so it can be set after the fixed row is
     * bound.
     */
    public void setFixViewClickListener(FixViewClickListener listener) {
        mFixViewClickListener = listener;
    }


    /**
     * Entries whose index is outside 0..3, or that are not useful, are skipped; their slot stays
     * null and the button keeps its text and icon. If two useful entries share an index, the later
     * one wins. A null config or empty list returns before the slots are cleared, so the slots
     * keep their earlier values.
     */
    private void fitMenu(FixViewHolder holder) {
        if (config == null) {
            return;
        }

        List<ConfigRespBean.DataBean.MenuBean> tempMenus = config.getMenu_list();
        if (tempMenus == null || tempMenus.size() == 0) {
            return;
        }

        // Cleared before filling, so a menu dropped from the config can no longer be reached by a
        // tap.
        for (int i = 0; i < menus.length; i++) {
            menus[i] = null;
        }

        for (final ConfigRespBean.DataBean.MenuBean menu : tempMenus) {
            if (menu.getIndex() >= 0 && menu.getIndex() < menus.length) {
                if (menu.isUseful()) {
                    menus[menu.getIndex()] = menu;

                    if (holder != null) {
                        switch (menu.getIndex()) {
                            case 0:
                                holder.btnRank.setText(menu.getName());
                                // Loaded into a fixed size-by-size target and set as the button's
                                // top compound drawable. setCompoundDrawables needs the explicit
                                // bounds, and animated drawables are started so they play; the
                                // other three cases do the same for their buttons.
                                Glide.with(WKRApplication.get())
                                        .load(menu.getIcon())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .centerCrop()
                                        .into(new SimpleTarget<GlideDrawable>(size, size) {
                                            @Override
                                            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                if (drawable != null) {
                                                    drawable.setBounds(0, 0, size, size);
                                                    holder.btnRank.setCompoundDrawables(null, drawable, null, null);
                                                    if (!drawable.isRunning()) {
                                                        drawable.start();
                                                    }
                                                }
                                            }
                                        });
                                break;
                            case 1:
                                holder.btnCategory.setText(menu.getName());
                                Glide.with(WKRApplication.get())
                                        .load(menu.getIcon())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .centerCrop()
                                        .into(new SimpleTarget<GlideDrawable>(size, size) {
                                            @Override
                                            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                if (drawable != null) {
                                                    drawable.setBounds(0, 0, size, size);
                                                    holder.btnCategory.setCompoundDrawables(null, drawable, null, null);
                                                    if (!drawable.isRunning()) {
                                                        drawable.start();
                                                    }
                                                }
                                            }
                                        });
                                break;
                            case 2:
                                holder.btnFree.setText(menu.getName());
                                Glide.with(WKRApplication.get())
                                        .load(menu.getIcon())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .centerCrop()
                                        .into(new SimpleTarget<GlideDrawable>(size, size) {
                                            @Override
                                            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                if (drawable != null) {
                                                    drawable.setBounds(0, 0, size, size);
                                                    holder.btnFree.setCompoundDrawables(null, drawable, null, null);
                                                    if (!drawable.isRunning()) {
                                                        drawable.start();
                                                    }
                                                }
                                            }
                                        });
                                break;
                            case 3:
                                holder.btnTopic.setText(menu.getName());
                                Glide.with(WKRApplication.get())
                                        .load(menu.getIcon())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .centerCrop()
                                        .into(new SimpleTarget<GlideDrawable>(size, size) {
                                            @Override
                                            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                if (drawable != null) {
                                                    drawable.setBounds(0, 0, size, size);
                                                    holder.btnTopic.setCompoundDrawables(null, drawable, null, null);
                                                    if (!drawable.isRunning()) {
                                                        drawable.start();
                                                    }
                                                }
                                            }
                                        });
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 自动轮播助手，监听自动轮播的执行与否
     *
     */
    public interface AutoSwitchHelper {
        /**
         * 条件判断是否可以切换轮播图
         *
         * @return true，自动轮播；false，停止轮播
         */
        boolean canSwitch();

        /**
         * 书籍item显示回调
         *
         * @param position 书籍的位置
         * @param action
         */
        void onBookShow(int position, String action);
    }

    /**
     * Base row: the view type picks the holder, and action is the string passed to click
     * callbacks. Action is the jump kind for header, picture, text and fixed rows, and the tab key
     * for banner, horizontal, grid and book rows. getData is null here; subclasses narrow its
     * type.
     */
    public static class ListData {
        int viewType;
        String action;

        public int getViewType() {
            return viewType;
        }

        public Object getData() {
            return null;
        }

        public String getAction() {
            return action;
        }
    }

    /**
     * Row backed by a whole module; used for every type except book detail.
     */
    public static class ListIndexData extends ListData {
        private BookIndexModel data;

        public ListIndexData(int viewType, String action, BookIndexModel data) {
            this.viewType = viewType;
            this.action = action;
            this.data = data;
        }

        @Override
        public BookIndexModel getData() {
            return data;
        }
    }

    /**
     * Row for one book of a vertical module; itemIndex is its 0-based position in that module's
     * list.
     */
    public static class ListSingleData extends ListData {
        private int itemIndex;
        private BookInfoBean data;

        public ListSingleData(int viewType, String action, BookInfoBean data, int itemIndex) {
            this.viewType = viewType;
            this.action = action;
            this.data = data;
            this.itemIndex = itemIndex;
        }

        @Override
        public BookInfoBean getData() {
            return data;
        }

        public int getItemIndex() {
            return itemIndex;
        }
    }

    /**
     * onBookClick comes from book rows with the adapter position and from horizontal rows with the
     * index within the row. onTopicClick comes from grid cells, onIndexTitleClick from a header's
     * more button, and onBannerClick from banner pages.
     */
    public interface BookIndexClickListener {
        void onBookClick(int position, BookInfoBean bookInfo, String action);

        void onTopicClick(BookInfoBean bookInfoBean, String action);

        void onIndexTitleClick(BookIndexModel tabData);

        void onBannerClick(BannerInfoBean bannerInfo, String action);
    }

    /**
     * One callback per fixed button; the argument is the slot fitMenu last stored, which is null
     * when no usable entry has that index.
     */
    public interface FixViewClickListener {
        void onFixRankClick(ConfigRespBean.DataBean.MenuBean menu);

        void onFixCategoryClick(ConfigRespBean.DataBean.MenuBean menu);

        void onFixFreeClick(ConfigRespBean.DataBean.MenuBean menu);

        void onFixTopicClick(ConfigRespBean.DataBean.MenuBean menu);
    }
}
