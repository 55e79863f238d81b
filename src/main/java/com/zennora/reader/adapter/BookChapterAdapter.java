/*
 * Shows a book's table of contents in a RecyclerView, using volume header rows and chapter rows
 * chosen by each item's type field. setData hands over the caller's list and the id of the chapter
 * being read. The update methods then change download and purchase flags on those same model
 * objects in place and trigger a full rebind. Chapter rows combine the vip, buy and downloaded
 * flags to pick a text color and a status icon, and report clicks with their model. Both row kinds
 * tag their root view with the adapter position.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.databinding.ItemBookChapterLayoutBinding;
import com.zennora.reader.databinding.ItemBookVolumeLayoutBinding;

import java.util.List;

public class BookChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final int VIEW_TYPE_VOLUME = 1;
    private static final int VIEW_TYPE_CHAPTER = 2;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<BookChapterModel> mDataList;
    /**
     * Id of the chapter highlighted as being read. It stays -1 until setData supplies one.
     */
    private int mCurrentReadChapterId = -1;
    private OnChapterItemClickListener mOnChapterItemClickListener;

    public BookChapterAdapter(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The list is kept by reference, not copied, so the update methods below change the caller's
     * models as well.
     */
    public void setData(List<BookChapterModel> data, int readChapterId)
    {
        mDataList = data;
        mCurrentReadChapterId = readChapterId;
        notifyDataSetChanged();
    }

    /**
     * Sets the status on every chapter whose id is in the list. Unlike the single-id overload, it
     * never touches the buy flag. Null or empty input returns without a rebind.
     */
    public void updateDownloadStatus(List<Integer> downChapterIdList, int downloadStatus) {
        if (downChapterIdList == null || downChapterIdList.isEmpty() || mDataList == null || mDataList.isEmpty()) {
            return;
        }
        for(BookChapterModel itemModel : mDataList) {
            if (!downChapterIdList.contains(itemModel.id)) {
                continue;
            }
            itemModel.downloaded = downloadStatus;
        }
        notifyDataSetChanged();
    }

    /**
     * Stops at the first matching id. A VIP chapter given a positive status is also marked bought:
     * vip 1 with status 1 gives buy 1, while status 0 leaves buy unchanged.
     */
    public void updateDownloadStatus(int downChapterId, int downloadStatus) {
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        for(BookChapterModel itemModel : mDataList) {
            if (downChapterId != itemModel.id) {
                continue;
            }
            itemModel.downloaded = downloadStatus;
            if (itemModel.downloaded > 0 && itemModel.vip > 0) {
                itemModel.buy = 1;
            }
            break;
        }
        notifyDataSetChanged();
    }

    public void updateBuyStatus(List<Integer> downChapterIdList, int buyStatus) {
        if (downChapterIdList == null || downChapterIdList.isEmpty() || mDataList == null || mDataList.isEmpty()) {
            return;
        }
        for(BookChapterModel itemModel : mDataList) {
            if (!downChapterIdList.contains(itemModel.id)) {
                continue;
            }
            itemModel.buy = buyStatus;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position)
    {
        BookChapterModel itemModel = getItemData(position);
        // An out-of-range position yields -1, which onCreateViewHolder handles like a chapter
        // through its default branch. Type 1 means volume and any other type means chapter.
        return null == itemModel ? -1 : itemModel.type == 1 ? VIEW_TYPE_VOLUME : VIEW_TYPE_CHAPTER;
    }

    public BookChapterModel getItemData(int position)
    {
        return position >= 0 && position <= getItemCount() -1 ? mDataList.get(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType)
        {
            case VIEW_TYPE_VOLUME:
                ItemBookVolumeLayoutBinding volumeBinding = DataBindingUtil.inflate(mInflater, R.layout.item_book_volume_layout, parent, false);
                // The with_divider tag is false on volume roots and true on chapter roots.
                volumeBinding.getRoot().setTag(R.id.with_divider, false);
                viewHolder = new VolumeViewHolder(volumeBinding);
                break;
            case VIEW_TYPE_CHAPTER:
            default:
                ItemBookChapterLayoutBinding chapterBinding = DataBindingUtil.inflate(mInflater, R.layout.item_book_chapter_layout, parent, false);
                chapterBinding.getRoot().setTag(R.id.with_divider, true);
                viewHolder = new ChapterViewHolder(chapterBinding);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The holder's class, fixed by the view type at creation, decides which binder fills it.
        if (holder instanceof VolumeViewHolder)
        {

            bindVolumeViewHolder((VolumeViewHolder) holder, getItemData(position), position);
        }
        else if (holder instanceof ChapterViewHolder)
        {
            bindChapterViewHolder((ChapterViewHolder) holder, getItemData(position), position);
        }
    }

    private void bindVolumeViewHolder(VolumeViewHolder holder, BookChapterModel itemData, int position)
    {
        String volumeName = "";
        if (itemData != null) {
            volumeName = itemData.name;
        }
        // A missing name or the literal text "null" shows as an empty header.
        if (TextUtils.isEmpty(volumeName) || "null".equals(volumeName)) {
            volumeName = "";
        }
        ((TextView) holder.binding.getRoot()).setText(volumeName);
        // Stores the adapter position on the root view so it can be read from the view alone.
        holder.binding.getRoot().setTag(R.id.data_position, position);
    }

    private void bindChapterViewHolder(ChapterViewHolder holder,final BookChapterModel itemData, int position)
    {
        // A chapter counts as available once downloaded (and bought, for VIP chapters)
        boolean isDownload = false;
        // For example, vip 1 with buy 1 and downloaded 1 is available, while vip 1 with buy 0 and
        // downloaded 1 is not. vip 0 with downloaded 1 is available regardless of buy.
        if (itemData.vip == 1) {
            if (itemData.buy == 1 && itemData.downloaded == 1) {
                isDownload = true;
            }
        } else {
            if (itemData.downloaded == 1) {
                isDownload = true;
            }
        }
        // The chapter being read takes the primary color even when it is also available. Otherwise
        // available chapters use the bought color and the rest use the plain chapter color.
        if (itemData.id == mCurrentReadChapterId)
        {
            holder.binding.tvChapterName.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        }
        else if (isDownload)
        {
            holder.binding.tvChapterName.setTextColor(mContext.getResources().getColor(R.color.chapter_name_bought_text_color));
        }
        else
        {
            holder.binding.tvChapterName.setTextColor(mContext.getResources().getColor(R.color.chapter_name_text_color));
        }
        String chapterName = "";
        if (itemData != null) {
            chapterName = itemData.name;
        }
        if (TextUtils.isEmpty(chapterName) || "null".equals(chapterName)) {
            chapterName = "";
        }
        holder.binding.tvChapterName.setText(chapterName);
        // Rows without a publish time remove the time view with GONE, and the other branch makes
        // it visible again on recycled rows.
        if (TextUtils.isEmpty(itemData.publish_time))
        {
            holder.binding.tvLastUpdateTime.setVisibility(View.GONE);
        }
        else
        {
            holder.binding.tvLastUpdateTime.setText(itemData.publish_time);
            holder.binding.tvLastUpdateTime.setVisibility(View.VISIBLE);
        }

        // Available chapters hide the icon but keep its space, and unbought VIP chapters show a
        // lock. Every other case, including a bought VIP chapter that is not yet downloaded, shows
        // the download icon.
        if (isDownload) {
            holder.binding.ivStatus.setVisibility(View.INVISIBLE);
        } else if (itemData.vip == 1 && itemData.buy == 0) {
            holder.binding.ivStatus.setImageResource(R.drawable.ic_lock);
            holder.binding.ivStatus.setVisibility(View.VISIBLE);
        } else {
            holder.binding.ivStatus.setImageResource(R.drawable.ic_download3);
            holder.binding.ivStatus.setVisibility(View.VISIBLE);
        }
        holder.binding.getRoot().setTag(R.id.data_position, position);
        // A click listener is attached only if one is registered at bind time. Each click passes
        // the model bound here.
        if (mOnChapterItemClickListener != null) {
            holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnChapterItemClickListener.onChapterItemClick(itemData);
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        return null == mDataList ? 0 : mDataList.size();
    }

    public void setOnChapterItemClickListener(OnChapterItemClickListener onChapterItemClickListener)
    {
        mOnChapterItemClickListener = onChapterItemClickListener;
    }

    /**
     * The volume layout's root is a TextView, which bindVolumeViewHolder casts and fills directly.
     */
    private static class VolumeViewHolder extends RecyclerView.ViewHolder
    {
        public ItemBookVolumeLayoutBinding binding;

        public VolumeViewHolder(ItemBookVolumeLayoutBinding binding)
        {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private static class ChapterViewHolder extends RecyclerView.ViewHolder
    {
        public ItemBookChapterLayoutBinding binding;

        public ChapterViewHolder(ItemBookChapterLayoutBinding binding)
        {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnChapterItemClickListener
    {
        void onChapterItemClick(BookChapterModel itemModel);
    }
}
