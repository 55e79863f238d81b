/*
 * Lists a book's volumes and chapters for download, lets the user tick chapters, and keeps the
 * ticked chapter ids and a running point total in step with those ticks. Rows whose model type is
 * 1 become volume headers and all others become chapter rows. Each row root is tagged so
 * BookIndexItemDecoration draws dividers under chapter rows only. Checkbox changes, the bulk
 * select methods and the download and purchase updates all rewrite mSelectedIds and mTotalPrice.
 * They then report the selection size and total through OnChapterCheckChangedListener or as a
 * return value. mSelectedIds stays null until the first tick or bulk select.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.databinding.ItemBookChapterDownloadLayoutBinding;
import com.zennora.reader.databinding.ItemBookVolumeLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class BookChapterDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; onCreateViewHolder builds a volume header only for
     * VIEW_TYPE_VOLUME and a chapter row for any other value, including -1.
     */
    private static final int VIEW_TYPE_VOLUME = 1;
    private static final int VIEW_TYPE_CHAPTER = 2;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<BookChapterModel> mDataList;
    /**
     * Ids of ticked chapters, in tick order; null until a checkbox or a bulk select method first
     * creates it, so getSelectedIds can return null while getSelectedSize reports 0.
     */
    private List<Integer> mSelectedIds = null;

    /**
     * Points owed for the current selection; every path that changes the selection either adjusts
     * it or recomputes it, and it is reported together with the selection count.
     */
    private int mTotalPrice = 0;

    private OnChapterCheckChangedListener mOnChapterCheckChangedListener;

    public BookChapterDownloadAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list by reference, and later methods write the downloaded and buy fields
     * of its models in place.
     */
    public void setData(List<BookChapterModel> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Called when a chapter's download state changes. It drops the chapter from the selection and
     * writes the status. For a VIP chapter not yet bought, it also marks the chapter bought and
     * subtracts its price. For example, a total of 30 with a 10-point unbought VIP chapter returns
     * 20. Only the first model with a matching id is touched.
     */
    public int updateDownloadStatus(int chapterId, int status) {
        if (mSelectedIds != null) {
            // The cast makes List.remove use its Object overload, removing the id value itself
            // rather than the element at index chapterId.
            mSelectedIds.remove((Object) chapterId);
        }
        for (BookChapterModel item : mDataList) {
            if (item.id == chapterId) {
                item.downloaded = status;
                if (item.vip == 1 && item.buy == 0) {
                    item.buy = 1;
                    mTotalPrice -= item.price;
                }
                break;
            }
        }
        notifyDataSetChanged();
        return mTotalPrice;
    }

    public int getSelectedSize() {
        return mSelectedIds == null ? 0 : mSelectedIds.size();
    }

    public List<Integer> getSelectedIds() {
        return mSelectedIds;
    }

    /**
     * Maps model.type 1 to a volume header and every other type to a chapter row; an out-of-range
     * position gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        BookChapterModel model = getItemData(position);
        int viewType = -1;
        if (model == null) {
            viewType = -1;
        } else if (model.type == 1) {
            viewType = VIEW_TYPE_VOLUME;
        } else {
            viewType = VIEW_TYPE_CHAPTER;
        }
        return viewType;
    }

    /**
     * Returns null for a negative position or one at or past getItemCount, which is 0 while no
     * list is set.
     */
    public BookChapterModel getItemData(int position) {
        return (position < 0 || position > getItemCount() - 1) ? null : mDataList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_VOLUME) {
            ItemBookVolumeLayoutBinding volumeLayoutBinding = DataBindingUtil.inflate(mInflater,
                    R.layout.item_book_volume_layout, parent, false);
            // BookIndexItemDecoration reads with_divider: false keeps the line off volume headers,
            // while chapter rows get true.
            volumeLayoutBinding.getRoot().setTag(R.id.with_divider, false);
            viewHolder = new VolumeViewHolder(volumeLayoutBinding);
        } else {
            ItemBookChapterDownloadLayoutBinding chapterLayoutBinding = DataBindingUtil.inflate(mInflater,
                    R.layout.item_book_chapter_download_layout, parent, false);
            chapterLayoutBinding.getRoot().setTag(R.id.with_divider, true);
            viewHolder = new ChapterViewHolder(chapterLayoutBinding);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type, so a holder of neither class
        // is left unbound.
        if (holder instanceof VolumeViewHolder) {
            bindVolumeViewHolder((VolumeViewHolder) holder, getItemData(position), position);
        } else if (holder instanceof ChapterViewHolder) {
            bindChapterViewHolder((ChapterViewHolder) holder, getItemData(position), position);
        }
    }

    public int getTotalPrice() {
        return mTotalPrice;
    }

    /**
     * The volume header's root view is itself the TextView; an empty name or the literal text
     * "null" is shown as blank.
     */
    private void bindVolumeViewHolder(VolumeViewHolder holder, BookChapterModel itemData, int position) {
        String volumeName = itemData != null ? itemData.name : "";
        if (TextUtils.isEmpty(volumeName) || "null".equals(volumeName)) {
            volumeName = "";
        }
        ((TextView) holder.binding.getRoot()).setText(volumeName);
        holder.binding.getRoot().setTag(R.id.data_position, position);
    }

    private void bindChapterViewHolder(ChapterViewHolder holder, final BookChapterModel itemData, final int position) {
        boolean isDownloaded = false;
        // A VIP chapter counts as downloaded, and so gets the bought text colour, only when it is
        // both bought and downloaded; a free chapter needs only downloaded == 1.
        if (itemData.vip == 1) {
            isDownloaded = (itemData.buy == 1 && itemData.downloaded == 1) ? true : false;
        } else {
            isDownloaded = itemData.downloaded == 1 ? true : false;
        }
        if (isDownloaded) {
            holder.binding.tvChapterName.setTextColor(mContext.getResources().getColor(R.color.chapter_name_bought_text_color));
        } else {
            holder.binding.tvChapterName.setTextColor(mContext.getResources().getColor(R.color.chapter_name_text_color));
        }
        String chapterName = itemData != null ? itemData.name : "";
        if (TextUtils.isEmpty(chapterName) || "null".equals(chapterName)) {
            chapterName = "";
        }
        holder.binding.tvChapterName.setText(chapterName);
        // Visibility is set on both branches so a recycled row never keeps a previous chapter's
        // time.
        if (TextUtils.isEmpty(itemData.publish_time)) {
            holder.binding.tvLastUpdateTime.setVisibility(View.GONE);
        } else {
            holder.binding.tvLastUpdateTime.setText(itemData.publish_time);
            holder.binding.tvLastUpdateTime.setVisibility(View.VISIBLE);
        }
        // The status label is chosen in this order: downloaded first, then bought VIP, then
        // unbought VIP showing its price with a unit suffix, and last a fixed label for non-VIP
        // chapters.
        if (itemData.downloaded == 1) {
            holder.binding.tvStatus.setText("已下载");
        } else {
            if (itemData.vip == 1) {
                if (itemData.buy == 1) {
                    holder.binding.tvStatus.setText("已订阅");
                } else {
                    holder.binding.tvStatus.setText(itemData.price + "点");
                }
            } else {
                holder.binding.tvStatus.setText("免费");
            }
        }
        holder.binding.getRoot().setTag(R.id.data_position, position);
        // Detach the listener so restoring the checked state doesn't alter the selection
        holder.binding.cbSelected.setOnCheckedChangeListener(null);
        // The checkbox is rebuilt from mSelectedIds on every bind, so a recycled row shows the
        // selection state of its new chapter.
        if (mSelectedIds != null && mSelectedIds.contains(itemData.id)) {
            holder.binding.cbSelected.setChecked(true);
        } else {
            holder.binding.cbSelected.setChecked(false);
        }
        holder.binding.cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The first manual tick creates the selection list if no bulk select has created
                // it yet.
                if (mSelectedIds == null) {
                    mSelectedIds = new ArrayList<>();
                }
                // A bought VIP chapter adds nothing, and any other chapter adds or removes its own
                // price. For example, unticking an unbought 12-point VIP chapter from a total of
                // 20 leaves 8.
                int chapterPrice = itemData.price;
                if (itemData.vip == 1 && itemData.buy == 1) {
                    chapterPrice = 0;
                }
                if (isChecked) {
                    mSelectedIds.add(itemData.id);
                    mTotalPrice += chapterPrice;
                } else {
                    mSelectedIds.remove((Object) itemData.id);
                    mTotalPrice -= chapterPrice;
                }
                if (mOnChapterCheckChangedListener != null) {
                    mOnChapterCheckChangedListener.onChapterCheckChanged(mSelectedIds.size(), mTotalPrice);
                }
            }
        });
        // A tap on the row toggles the checkbox through performClick, which fires the checkbox
        // listener above and so updates the selection and total. When a listener is set, the
        // toggle happens only if onChapterRootClick returns true.
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChapterCheckChangedListener != null) {
                    if (mOnChapterCheckChangedListener.onChapterRootClick()) {
                        AppCompatCheckBox cbSelected = (AppCompatCheckBox) v.findViewById(R.id.cb_selected);
                        if (cbSelected != null) {
                            cbSelected.performClick();
                        }
                    }
                } else {
                    AppCompatCheckBox cbSelected = (AppCompatCheckBox) v.findViewById(R.id.cb_selected);
                    if (cbSelected != null) {
                        cbSelected.performClick();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * After a purchase, marks each unbought VIP chapter whose id is in idList as bought. It then
     * recomputes the total from scratch as the sum of selected chapters that are still unbought
     * VIP. For example, selected 5- and 7-point unbought VIP chapters, with the 5-point one in
     * idList, give 7. The total is returned instead of being sent to the listener.
     */
    public int updateBuyChapter(List<Integer> idList) {
        for (BookChapterModel item : mDataList) {
            if (item.vip == 1 && item.buy == 0) {
                if (idList.contains(item.id)) {
                    item.buy = 1;
                }
            }
        }
        mTotalPrice = 0;
        for (BookChapterModel item : mDataList) {
            if (mSelectedIds.contains(item.id) && item.vip == 1 && item.buy == 0) {
                mTotalPrice += item.price;
            }
        }
        notifyDataSetChanged();
        return mTotalPrice;
    }

    /**
     * Empties the selection and zeroes the total, then redraws every row so all checkboxes clear,
     * and finally reports 0 and 0 to the listener.
     */
    public void unSelectAll() {
        mTotalPrice = 0;
        if (mSelectedIds == null) {
            mSelectedIds = new ArrayList<>();
        }
        mSelectedIds.clear();
        notifyDataSetChanged();
        if (mOnChapterCheckChangedListener != null) {
            mOnChapterCheckChangedListener.onChapterCheckChanged(mSelectedIds.size(), mTotalPrice);
        }
    }

    /**
     * Replaces the selection with every type-0 row and charges only the unbought VIP ones. With no
     * data it clears the selection and total, then returns without redrawing or notifying.
     */
    public void selectAll() {
        mTotalPrice = 0;
        if (mSelectedIds == null) {
            mSelectedIds = new ArrayList<>();
        }
        mSelectedIds.clear();
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        for (BookChapterModel item : mDataList) {
            if (item.type == 0) {
                mSelectedIds.add(item.id);
                if (item.vip == 1 && item.buy == 0) {
                    mTotalPrice += item.price;
                }
            }
        }
        notifyDataSetChanged();
        if (mOnChapterCheckChangedListener != null) {
            mOnChapterCheckChangedListener.onChapterCheckChanged(mSelectedIds.size(), mTotalPrice);
        }
    }

    /**
     * Selects only type-0 rows with vip == 0, and the total stays 0 because none of them is
     * charged here.
     */
    public void selectAllFreeChapters() {
        mTotalPrice = 0;
        if (mSelectedIds == null) {
            mSelectedIds = new ArrayList<>();
        }
        mSelectedIds.clear();
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        for (BookChapterModel item : mDataList) {
            if (item.type == 0 && item.vip == 0) {
                mSelectedIds.add(item.id);
            }
        }
        notifyDataSetChanged();
        if (mOnChapterCheckChangedListener != null) {
            mOnChapterCheckChangedListener.onChapterCheckChanged(mSelectedIds.size(), mTotalPrice);
        }
    }

    /**
     * Selects only type-0 VIP chapters already bought, with the total left at 0. Like the other
     * bulk selects, it replaces the current selection rather than extending it.
     */
    public void selectAllBoughtChapters() {
        mTotalPrice = 0;
        if (mSelectedIds == null) {
            mSelectedIds = new ArrayList<>();
        }
        mSelectedIds.clear();
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        for (BookChapterModel item : mDataList) {
            if (item.type == 0 && item.vip == 1 && item.buy == 1) {
                mSelectedIds.add(item.id);
            }
        }
        notifyDataSetChanged();
        if (mOnChapterCheckChangedListener != null) {
            mOnChapterCheckChangedListener.onChapterCheckChanged(mSelectedIds.size(), mTotalPrice);
        }
    }

    public void setOnChapterCheckChangedListener(OnChapterCheckChangedListener listener) {
        mOnChapterCheckChangedListener = listener;
    }

    private static class VolumeViewHolder extends RecyclerView.ViewHolder {
        public ItemBookVolumeLayoutBinding binding;

        public VolumeViewHolder(ItemBookVolumeLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private static class ChapterViewHolder extends RecyclerView.ViewHolder {
        public ItemBookChapterDownloadLayoutBinding binding;

        public ChapterViewHolder(ItemBookChapterDownloadLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * onChapterCheckChanged gets the selection size and point total after each change, and
     * onChapterRootClick decides whether a row tap toggles that row's checkbox.
     */
    public interface OnChapterCheckChangedListener {
        void onChapterCheckChanged(int selectedCount, int totalPrice);

        boolean onChapterRootClick();
    }
}
