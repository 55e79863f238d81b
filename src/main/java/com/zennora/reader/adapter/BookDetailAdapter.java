/*
 * Shows the book detail rows below the header from one list of BaseBookDetailBean items, and each
 * item picks its row type in getItemViewType. onCreateViewHolder maps that type to a holder class,
 * and onBindViewHolder picks the bind method by the holder's class, so an item's bean class must
 * match the holder its type selects. Every tap goes to the one Listener, which is read at click
 * time, so it may be set or changed after binding. Chapter rows also read the reader Setting in
 * their holder's refresh(), which must run after the holder's chapter is set.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zennora.reader.bean.BaseBookDetailBean;
import com.zennora.reader.config.Setting;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BookDetailChapterBean;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.BookDetailRespBean;
import com.zennora.reader.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows under the book detail header: comment title and comments, the first chapters with
 * their text, the "also like" title and recommended books. Positions given to the listener are
 * positions in this adapter's list.
 */
public class BookDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A recommended book (BookInfoBean) takes type 0 whatever its getDataType returns; see
     * getItemViewType.
     */
    private static final int TYPE_BOOK = 0;
    /** Lines of a collapsed chapter or comment. */
    private static final int COLLAPSED_LINES = 6;
    /**
     * Lines a comment row shows until its text is tapped; each tap toggles between this limit and
     * no limit.
     */
    private static final int COMMENT_LINES = 3;

    private final Context context;
    /**
     * One Gson, reused by bindComment to turn a comment's objectData into its bean.
     */
    private final Gson gson = new Gson();
    /**
     * Never null, because setData swaps a null list for an empty one.
     */
    private List<BaseBookDetailBean> data = new ArrayList<>();
    private Listener listener;

    public BookDetailAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The adapter's own list; changes made to it show after setData or notifyDataSetChanged. */
    public List<BaseBookDetailBean> getData() {
        return data;
    }

    public void setData(List<BaseBookDetailBean> list) {
        // Holds the caller's list itself, so later changes to that list reach the adapter too and
        // need a notify before they show.
        data = list == null ? new ArrayList<BaseBookDetailBean>() : list;
        notifyDataSetChanged();
    }

    public void addData(List<BaseBookDetailBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The old size is the first new position. With 4 rows and 3 added, rows 4 to 6 are
        // reported as inserted, and the existing rows are not rebound.
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public BaseBookDetailBean getItem(int position) {
        // An out-of-range position, such as -1, gives null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        BaseBookDetailBean item = data.get(position);
        // instanceof is checked first, so a BookInfoBean always maps to TYPE_BOOK. Other items
        // report their own data type, and a type onCreateViewHolder does not match falls through
        // to the book holder.
        return item instanceof BookInfoBean ? TYPE_BOOK : item.getDataType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Types are checked one by one, and any type not matched here, TYPE_BOOK included, ends at
        // the book holder below.
        if (viewType == BaseBookDetailBean.TYPE.BOOK_DETAIL_CHAPTER.getType()) {
            return new ContentViewHolder(inflater.inflate(R.layout.detail_item_chapter, parent, false));
        } else if (viewType == BaseBookDetailBean.TYPE.BOOK_DETAIL_COMMENT_TITLE.getType()) {
            return new CommentTitleHolder(inflater.inflate(R.layout.detail_item_comment_title, parent, false));
        } else if (viewType == BaseBookDetailBean.TYPE.BOOK_DETAIL_COMMENT_ITEM.getType()) {
            return new CommentHolder(inflater.inflate(R.layout.item_book_detail_comment, parent, false));
        } else if (viewType == BaseBookDetailBean.TYPE.BOOK_DETAIL_RECOMMEND_TITLE.getType()) {
            // The recommend title row has nothing to bind, so an empty anonymous holder is enough,
            // and onBindViewHolder matches none of its branches for it.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.detail_item_recommend_title, parent, false)) {
            };
        }
        // Reuses the book holder class from RecommendBookAdapter, so its fields are filled here by
        // bindBook.
        return new RecommendBookAdapter.BookHolder(inflater.inflate(R.layout.item_book_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BaseBookDetailBean item = data.get(position);
        // Dispatch is by holder class. The casts require a chapter holder to get a
        // BookDetailChapterBean and a book holder to get a BookInfoBean.
        if (holder instanceof ContentViewHolder) {
            bindChapter((ContentViewHolder) holder, (BookDetailChapterBean) item);
        } else if (holder instanceof CommentTitleHolder) {
            bindCommentTitle((CommentTitleHolder) holder, item);
        } else if (holder instanceof CommentHolder) {
            bindComment((CommentHolder) holder, item);
        } else if (holder instanceof RecommendBookAdapter.BookHolder) {
            bindBook((RecommendBookAdapter.BookHolder) holder, (BookInfoBean) item, position);
        }
    }

    /**
     * An expanded chapter shows all its text; a collapsed one its first lines. The last chapter
     * row, and a collapsed one, end with "continue reading" (the arrow reads the next chapter).
     */
    private void bindChapter(ContentViewHolder holder, BookDetailChapterBean chapter) {
        holder.title.setText(chapter.getName());
        // Only a positive server size is applied; otherwise the title keeps whatever size its view
        // already has.
        if (chapter.getContent_title_font_size() > 0) {
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, chapter.getContent_title_font_size());
        }
        holder.content.setText(chapter.getChapter_content());
        // The chapter must be set before refresh(), which reads its content font size.
        holder.chapter = chapter;
        holder.refresh();
        // Set on every bind because holders are recycled: a view reused from an expanded chapter
        // would otherwise keep showing all its lines for a collapsed one.
        holder.content.setMaxLines(chapter.isExpand() ? Integer.MAX_VALUE : COLLAPSED_LINES);
        // The bottom bar shows when the bean asks for it or when the chapter is collapsed. An
        // expanded chapter without showBottom hides it.
        holder.bottom.setVisibility(chapter.isShowBottom() || !chapter.isExpand() ? View.VISIBLE : View.GONE);
        // Listeners are replaced on each bind, so a recycled row reports for its current chapter.
        holder.readMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReadMoreClick(false);
                }
            }
        });
        holder.arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReadMoreClick(true);
                }
            }
        });
    }

    /** objectData is the comment count text; "all comments" shows when there is one. */
    private void bindCommentTitle(CommentTitleHolder holder, BaseBookDetailBean item) {
        // Any objectData that is not a String counts as no count and hides the link.
        String count = item.getObjectData() instanceof String ? (String) item.getObjectData() : null;
        holder.all.setVisibility(TextUtils.isEmpty(count) ? View.GONE : View.VISIBLE);
        holder.all.setText(context.getString(R.string.detail_all_comments, count));
        // The link has its own click listener, so a tap on it reports onAllCommentsClick, and a
        // tap on the rest of the row reports onCommentTitleClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentTitleClick();
                }
            }
        });
        holder.all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAllCommentsClick();
                }
            }
        });
    }

    /**
     * A comment row carries the comment (user, content, time) in objectData. A tap on the text
     * opens or closes the full text.
     */
    private void bindComment(CommentHolder holder, BaseBookDetailBean item) {
        BookDetailRespBean.DataBean.TabCommentBean.ListBean comment = null;
        if (item.getObjectData() != null) {
            // The round trip through a JSON tree turns objectData into a ListBean from any object
            // whose JSON form carries the ListBean fields.
            comment = gson.fromJson(gson.toJsonTree(item.getObjectData()), BookDetailRespBean.DataBean.TabCommentBean.ListBean.class);
        }
        String avatar = null;
        String nickname = "";
        // A missing comment or user leaves a null avatar and an empty name.
        if (comment != null && comment.getUser() != null) {
            avatar = comment.getUser().getAvatar();
            nickname = comment.getUser().getNickname();
        }
        // Placeholder and error are the same default avatar, so a null or failed URL shows it.
        Glide.with(context).load(avatar).asBitmap().placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar).into(holder.avatar);
        holder.name.setText(nickname);
        holder.content.setText(comment == null ? "" : comment.getContent());
        holder.time.setText(comment == null ? "" : comment.getTime());
        // Each bind starts collapsed, so a recycled row that was expanded shows the new comment at
        // three lines.
        holder.content.setMaxLines(COMMENT_LINES);
        final TextView content = holder.content;
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current line limit holds the state: no limit means expanded, so this tap
                // collapses. The listener gets the new state.
                boolean expand = content.getMaxLines() != Integer.MAX_VALUE;
                content.setMaxLines(expand ? Integer.MAX_VALUE : COMMENT_LINES);
                if (listener != null) {
                    listener.onCommentExpand(expand);
                }
            }
        });
        // Stores true only for a CommentItemBean that asks for a bottom line. Every other item
        // stores false, which overwrites what a recycled view carried.
        holder.itemView.setTag(R.id.with_divider, item instanceof BookDetailRespBean.DataBean.CommentItemBean
                && ((BookDetailRespBean.DataBean.CommentItemBean) item).isNeedShowBottomLine());
    }

    /**
     * Fills a recommended book row. A tap reports the book and its position in this adapter's
     * list.
     */
    private void bindBook(RecommendBookAdapter.BookHolder holder, final BookInfoBean book, final int position) {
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
                    // position is the value captured when the row was bound.
                    listener.onRecommendBookClick(position, book);
                }
            }
        });
    }

    public interface Listener {
        void onRecommendBookClick(int pos, BookInfoBean data);

        void onCommentTitleClick();

        void onCommentExpand(boolean expanded);

        /** isFromArrow: the arrow (read the next chapter) rather than the text was tapped. */
        void onReadMoreClick(boolean isFromArrow);

        void onAllCommentsClick();
    }

    /**
     * A chapter row. Its text takes the server's font size when given, else the reader's font size
     * and line spacing, so refresh() applies reader setting changes.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final View bottom;
        final View readMore;
        final ImageView arrow;
        BookDetailChapterBean chapter;

        ContentViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.detail_chapter_title);
            content = (TextView) itemView.findViewById(R.id.pi);
            bottom = itemView.findViewById(R.id.detail_chapter_bottom);
            readMore = itemView.findViewById(R.id.detail_chapter_read_more);
            arrow = (ImageView) itemView.findViewById(R.id.detail_chapter_arrow);
        }

        /**
         * Public, so code holding the holder can apply reader setting changes to a shown row
         * without rebinding it.
         */
        public void refresh() {
            Setting setting = Setting.get();
            // A positive font size from the chapter wins; otherwise the reader's size from Setting
            // is used.
            int size = chapter != null && chapter.getContent_font_size() > 0 ? chapter.getContent_font_size() : setting.getFontSPSize();
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            // Extra spacing is 6dp for each step above index 1, converted to pixels. Index 1 adds
            // none and index 3 adds 12dp; the multiplier stays 1.
            content.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F * (setting.getLineSpaceIndex() - 1),
                    content.getResources().getDisplayMetrics()), 1.0F);
        }
    }

    static class CommentTitleHolder extends RecyclerView.ViewHolder {
        final TextView all;

        CommentTitleHolder(View itemView) {
            super(itemView);
            all = (TextView) itemView.findViewById(R.id.detail_comment_all);
        }
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        final CircleImageView avatar;
        final TextView name;
        final TextView content;
        final TextView time;

        CommentHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.img_head);
            name = (TextView) itemView.findViewById(R.id.tv_user_name);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
