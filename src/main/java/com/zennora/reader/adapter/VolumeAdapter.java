package com.zennora.reader.adapter;

import android.support.v7.widget.RecyclerView;

import com.zennora.reader.R;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.database.model.BookChapterModel;

import java.util.List;

/**
 * Chapter download list of the volume read mode (Setting.getReadMode() == 1): the chapters as the
 * book lists them, one checkbox each, with the chapter the screen was opened on highlighted.
 */
public class VolumeAdapter extends BookChapterDownloadAdapter {

    private List<BookChapterModel> dataList;
    private int highlightPosition = -1;

    /** Rows are inflated with the application's context. */
    public VolumeAdapter() {
        super(WKRApplication.getInstance());
    }

    public RecyclerView.Adapter getRecyclerAdapter() {
        return this;
    }

    @Override
    public void setData(List<BookChapterModel> dataList) {
        this.dataList = dataList;
        super.setData(dataList);
    }

    public List<BookChapterModel> getDataList() {
        return dataList;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void highlightChapter(int chapterIndex) {
        highlightPosition = getPositionForChapter(chapterIndex);
        notifyDataSetChanged();
    }

    /**
     * Rows are the chapters in list order, so a chapter's index is its row.
     */
    public int getPositionForChapter(int chapterIndex) {
        return chapterIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setBackgroundResource(position == highlightPosition ? R.color.download_highlight_bg : 0);
    }
}
