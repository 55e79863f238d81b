/*
 * Binds each shelf entry to one shared item layout with four sub-layouts: book, empty, footer and
 * recommend. Each bind method makes one of them visible and hides the others. Full binds go
 * through onBindViewHolder, which dispatches item types 1 to 4 to the matching bind method. The
 * payload overload patches only the edit-mode, selection or chapter-progress views of a row
 * already bound as a book. The caller sets spanCount and spacing to size covers, bookType to
 * choose icons and texts, and editMode to choose between selection markers and type or status
 * markers.
 */
package com.zennora.reader.jinshu.module_playlet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.DataBindingHolder;
import com.zennora.reader.jinshu.lib_common.utils.ImageUrlUtils;
import com.zennora.reader.jinshu.module_playlet.R;
import com.zennora.reader.jinshu.module_playlet.database.entities.NovelBookDetailEntity;
import com.zennora.reader.jinshu.module_playlet.databinding.NovelLayoutItemBookShelfBinding;
import com.zennora.reader.util.ScreenUtils;

import java.util.List;

public class NovelBookShelfAdapter extends BaseQuickAdapter<NovelBookDetailEntity, DataBindingHolder<NovelLayoutItemBookShelfBinding>> {

    /**
     * Grid column count used in the cover width formula. It must not be zero, or bindBookItem
     * throws ArithmeticException.
     */
    public int spanCount;
    /**
     * 6 selects the comic icon and strings in every bind path. In bindEmptyItem, 2 selects the
     * novel button text and any other value the audio text. bindBookItem decides non-6 rows by
     * audio_flag instead.
     */
    public int bookType;
    /**
     * When true, a full bind shows the select marker and hides the type icon and status tag. The
     * payload overload can switch these views without a full rebind.
     */
    public boolean editMode;

    /**
     * These payload keys are matched with equals against each payload string in the payload
     * overload of onBindViewHolder.
     */
    public static String PAYLOAD_OPEN_EDIT = "openEdit";

    public static String PAYLOAD_CLOSED_EDIT = "closedEdit";

    public static String PAYLOAD_SELECT_STATUS = "select_status";
    public static String PAYLOAD_NOTIFY_CHAPTER = "notify_chapter";
    /**
     * Gap between grid cells and at both edges. The width formula subtracts it spanCount + 1
     * times, in the same unit as the screen width.
     */
    public int spacing;

    @NonNull
    @Override
    public DataBindingHolder<NovelLayoutItemBookShelfBinding> onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same layout. Which sub-layout shows is decided at bind
        // time, not by view type.
        return new DataBindingHolder<>(R.layout.novel_layout_item_book_shelf, parent);
    }

    /**
     * The item is not read. A footer row only switches sub-layout visibility.
     */
    public final void bindFooterItem(DataBindingHolder<NovelLayoutItemBookShelfBinding> holder, NovelBookDetailEntity item) {
        holder.getBinding().layoutBook.getRoot().setVisibility(View.GONE);
        holder.getBinding().layoutEmpty.getRoot().setVisibility(View.GONE);
        holder.getBinding().layoutFooter.getRoot().setVisibility(View.VISIBLE);
        holder.getBinding().layoutRecommend.getRoot().setVisibility(View.GONE);
    }

    /**
     * All four visibilities are set on every bind because holders are recycled across item types.
     * Without this, a sub-layout from an earlier bind would stay visible.
     */
    public final void bindEmptyItem(DataBindingHolder<NovelLayoutItemBookShelfBinding> holder, NovelBookDetailEntity item) {
        holder.getBinding().layoutBook.getRoot().setVisibility(View.GONE);
        holder.getBinding().layoutEmpty.getRoot().setVisibility(View.VISIBLE);
        holder.getBinding().layoutFooter.getRoot().setVisibility(View.GONE);
        holder.getBinding().layoutRecommend.getRoot().setVisibility(View.GONE);
        if (bookType == 6) {
            holder.getBinding().layoutEmpty.tvEmptyButton.setText(
                    getContext().getResources().getString(R.string.novel_favorite_comic_empty_button)
            );
        } else if (bookType == 2) {
            holder.getBinding().layoutEmpty.tvEmptyButton.setText(getContext().getResources()
                    .getString(R.string.novel_favorite_novel_empty_button));
        } else {
            holder.getBinding().layoutEmpty.tvEmptyButton.setText(getContext().getResources()
                    .getString(R.string.novel_favorite_audio_empty_button));
        }
    }

    /**
     * Returns before any visibility change when there is no recommended bean, so a recycled holder
     * keeps whatever sub-layout it showed last.
     */
    public final void bindRecommendItem(DataBindingHolder<NovelLayoutItemBookShelfBinding> holder, NovelBookDetailEntity item) {
        if (item == null || item.getRecommendedCustomBookBean() == null) {
            return;
        }
        holder.getBinding().layoutBook.getRoot().setVisibility(View.GONE);
        holder.getBinding().layoutEmpty.getRoot().setVisibility(View.GONE);
        holder.getBinding().layoutFooter.getRoot().setVisibility(View.GONE);
        holder.getBinding().layoutRecommend.getRoot().setVisibility(View.VISIBLE);

        holder.getBinding().layoutRecommend.tvDescription.setText(item.getRecommendedCustomBookBean().description);
        // The recommend cover URL is resized with arguments 180 and 0, while book covers use 258.
        String url = new ImageUrlUtils(item.getRecommendedCustomBookBean().cover).resize(180, 0)
                .build();
        // Glide shows the default cover while loading and also when the URL is null.
        Glide.with(getContext())
                .load(url)
                .bitmapTransform(new MultiTransformation(new CenterCrop(getContext())))
                .fallback(R.mipmap.default_book_cover)
                .placeholder(R.mipmap.default_book_cover)
                .into(holder.getBinding().layoutRecommend.ivCover);

        holder.getBinding().layoutRecommend.tvName.setText(item.getRecommendedCustomBookBean().name);
        StringBuilder tags = new StringBuilder();
        // at most two tags are shown
        for (int i = 0, s = 0; i < item.getRecommendedCustomBookBean().tags.size(); i++) {
            String tagName = item.getRecommendedCustomBookBean().tags.get(i).tagName;
            if (i == 0) {
                tags.append(tagName);
            } else {
                tags.append(" · ").append(tagName);
            }
            s++;
            if (s > 1) {
                break;
            }
        }
        holder.getBinding().layoutRecommend.tvTags.setText(tags.toString());
        // grade is formatted with %s, so its string form is followed by the suffix, and a null
        // grade prints as "null".
        holder.getBinding().layoutRecommend.tvGrade.setText(String.format("%s分", item.getRecommendedCustomBookBean().grade));
    }


    //绑定图书
    public final void bindBookItem(DataBindingHolder<NovelLayoutItemBookShelfBinding> holder, NovelBookDetailEntity item) {
        // Every sub-layout and the book's own views are reset first, because a recycled holder may
        // still carry GONE states from another item type or from edit mode.
        holder.getBinding().layoutBook.getRoot().setVisibility(View.VISIBLE);
        holder.getBinding().layoutEmpty.getRoot().setVisibility(View.GONE);
        holder.getBinding().layoutFooter.getRoot().setVisibility(View.GONE);
        holder.getBinding().layoutRecommend.getRoot().setVisibility(View.GONE);
        holder.getBinding().layoutBook.ivCover.setVisibility(View.VISIBLE);
        holder.getBinding().layoutBook.tvName.setVisibility(View.VISIBLE);
        holder.getBinding().layoutBook.tvProgress.setVisibility(View.VISIBLE);
        // A book_status of 1 shows the status tag. The editMode block below may hide it again.
        holder.getBinding().layoutBook.bookStatusTag.setVisibility(item.getBook_status() == 1 ? View.VISIBLE : View.GONE);
        // Width is split evenly after removing all gaps. For example, screen 1080, spacing 30 and
        // spanCount 3 give (1080 - 120) / 3 = 320. Integer division drops any remainder.
        int itemRealWidth = (ScreenUtils.getScreenWidth() - spacing * (spanCount + 1)) / spanCount;
        ViewGroup.LayoutParams layoutParams = holder.getBinding().layoutBook.ivCover.getLayoutParams();
        layoutParams.width = itemRealWidth;
        // Keeps an 86:114 width-to-height ratio in integer math. A width of 320 gives 36480 / 86 =
        // 424.
        layoutParams.height = itemRealWidth * 114 / 86;
        holder.getBinding().layoutBook.ivCover.setLayoutParams(layoutParams);
        String url = new ImageUrlUtils(item.cover).resize(258, 0)
                .build();
        Glide.with(getContext())
                .load(url)
                .bitmapTransform(new MultiTransformation(new CenterCrop(getContext())))
                .fallback(R.mipmap.default_book_cover)
                .placeholder(R.mipmap.default_book_cover)
                .into(holder.getBinding().layoutBook.ivCover);
        holder.getBinding().layoutBook.tvName.setText(item.name);
        // Chapter 0 shows a fixed not-started label. Any other chapter fills a string resource
        // with the chapter number. Comics and non-audio books use the read resources, and books
        // with audio_flag 1 use the audio resource.
        if (bookType == 6) {
            holder.getBinding().layoutBook.ivTypeIcon.setVisibility(View.VISIBLE);
            holder.getBinding().layoutBook.ivTypeIcon.setImageResource(R.mipmap.common_icon_comic);
            if (item.getCurrentChapterNo() == 0) {
                holder.getBinding().layoutBook.tvProgress.setText("未读");
            } else {
                holder.getBinding().layoutBook.tvProgress.setText(getContext().getResources().
                        getString(R.string.comic_favorite_item_decs_tips,
                                item.getCurrentChapterNo()));
            }
        } else {
            if (item.audio_flag == 1) {
                holder.getBinding().layoutBook.ivTypeIcon.setVisibility(View.VISIBLE);
                holder.getBinding().layoutBook.ivTypeIcon.setImageResource(R.mipmap.novel_icon_favorite_audio_sign);
                if (item.getCurrentChapterNo() == 0) {
                    holder.getBinding().layoutBook.tvProgress.setText("未听");
                } else {
                    holder.getBinding().layoutBook.tvProgress.setText(getContext().getResources()
                            .getString(R.string.novel_favorite_item_decs_audio_tips, item.getCurrentChapterNo()));
                }
            } else {
                holder.getBinding().layoutBook.ivTypeIcon.setVisibility(View.GONE);
                if (item.getCurrentChapterNo() == 0) {
                    holder.getBinding().layoutBook.tvProgress.setText("未读");
                } else {
                    holder.getBinding().layoutBook.tvProgress.setText(getContext().getResources()
                            .getString(R.string.novel_favorite_item_decs_tips, item.getCurrentChapterNo()));
                }
            }
        }


        // Runs after the type branch, so edit mode overrides the icon and tag visibilities set
        // above. The non-edit branch restores them by the same rules and clears the selected
        // state, so a recycled marker does not carry over a selection.
        if (editMode) {
            holder.getBinding().layoutBook.ivSelect.setVisibility(View.VISIBLE);
            holder.getBinding().layoutBook.ivTypeIcon.setVisibility(View.GONE);
            holder.getBinding().layoutBook.ivSelect.setSelected(item.isSelected());
            holder.getBinding().layoutBook.bookStatusTag.setVisibility(View.GONE);
        } else {
            holder.getBinding().layoutBook.ivSelect.setSelected(false);
            holder.getBinding().layoutBook.ivSelect.setVisibility(View.GONE);
            if (bookType == 6) {
                holder.getBinding().layoutBook.ivTypeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.getBinding().layoutBook.ivTypeIcon.setVisibility(item.audio_flag == 1 ? View.VISIBLE : View.GONE);
            }
            holder.getBinding().layoutBook.bookStatusTag.setVisibility(item.getBook_status() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DataBindingHolder<NovelLayoutItemBookShelfBinding> holder, int position, @Nullable NovelBookDetailEntity item) {
        // A null item leaves the holder as it was.
        if (item == null) {
            return;
        }
        // Types outside 1 to 4 match no case and leave the holder as it was last bound.
        int itemType = item.getItemType();
        switch (itemType) {
            case 1:
                bindBookItem(holder, item);
                break;
            case 2:
                bindEmptyItem(holder, item);
                break;
            case 3:
                bindFooterItem(holder, item);
                break;
            case 4:
                bindRecommendItem(holder, item);
                break;
        }


    }

    /**
     * Handles partial updates only. Each payload string patches its own views and nothing else is
     * rebound, so the row must already have been fully bound as a book. An empty payload list does
     * nothing in this method.
     */
    @Override
    public void onBindViewHolder(@NonNull DataBindingHolder<NovelLayoutItemBookShelfBinding> holder, int position, @Nullable NovelBookDetailEntity item, @NonNull List<?> payloads) {
        // The cast treats every payload as a String. A payload of another type throws
        // ClassCastException when the loop reads it.
        for (String payload : (List<String>) payloads) {
            // Opening edit mode does not read the item, so it also runs for a null item.
            if (payload.equals(PAYLOAD_OPEN_EDIT)) {
                holder.getBinding().layoutBook.ivSelect.setVisibility(View.VISIBLE);
                holder.getBinding().layoutBook.ivTypeIcon.setVisibility(View.GONE);
                holder.getBinding().layoutBook.bookStatusTag.setVisibility(View.GONE);
            } else if (payload.equals(PAYLOAD_CLOSED_EDIT)) {
                // This is a return, not a continue, so a null item skips every remaining payload
                // in this call.
                if (item == null) {
                    return;
                }
                // Restores the same non-edit visibilities as the else branch of bindBookItem, but
                // leaves the selected state alone.
                holder.getBinding().layoutBook.ivSelect.setVisibility(View.GONE);
                if (bookType == 6) {
                    holder.getBinding().layoutBook.ivTypeIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.getBinding().layoutBook.ivTypeIcon.setVisibility(item.audio_flag == 1 ? View.VISIBLE : View.GONE);
                }
                holder.getBinding().layoutBook.bookStatusTag.setVisibility(item.getBook_status() == 1 ? View.VISIBLE : View.GONE);
            } else if (payload.equals(PAYLOAD_SELECT_STATUS)) {
                if (item == null) {
                    return;
                }
                // Only the selected state changes here. The marker's visibility is set by the edit
                // payloads.
                holder.getBinding().layoutBook.ivSelect.setSelected(item.isSelected());
            } else if (payload.equals(PAYLOAD_NOTIFY_CHAPTER)) {
                if (item == null) {
                    return;
                }
                // Repeats the type icon and progress text logic of bindBookItem without reloading
                // or resizing the cover image.
                if (bookType == 6) {
                    holder.getBinding().layoutBook.ivTypeIcon.setVisibility(View.VISIBLE);
                    holder.getBinding().layoutBook.ivTypeIcon.setImageResource(R.mipmap.common_icon_comic);
                    if (item.getCurrentChapterNo() == 0) {
                        holder.getBinding().layoutBook.tvProgress.setText("未读");
                    } else {
                        holder.getBinding().layoutBook.tvProgress.setText(getContext().getResources().
                                getString(R.string.comic_favorite_item_decs_tips,
                                        item.getCurrentChapterNo()));
                    }
                } else {
                    if (item.audio_flag == 1) {
                        holder.getBinding().layoutBook.ivTypeIcon.setVisibility(View.VISIBLE);
                        holder.getBinding().layoutBook.ivTypeIcon.setImageResource(R.mipmap.novel_icon_favorite_audio_sign);
                        if (item.getCurrentChapterNo() == 0) {
                            holder.getBinding().layoutBook.tvProgress.setText("未听");
                        } else {
                            holder.getBinding().layoutBook.tvProgress.setText(getContext().getResources()
                                    .getString(R.string.novel_favorite_item_decs_audio_tips, item.getCurrentChapterNo()));
                        }
                    } else {
                        holder.getBinding().layoutBook.ivTypeIcon.setVisibility(View.GONE);
                        if (item.getCurrentChapterNo() == 0) {
                            holder.getBinding().layoutBook.tvProgress.setText("未读");
                        } else {
                            holder.getBinding().layoutBook.tvProgress.setText(getContext().getResources()
                                    .getString(R.string.novel_favorite_item_decs_tips, item.getCurrentChapterNo()));
                        }
                    }
                }
            }
        }
    }
}
