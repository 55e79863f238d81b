/*
 * Shows bookshelf recommendations a page of at most three books at a time, stepping forward
 * through a full list on each call to random. setAllDatas copies the full list and shows the first
 * page. Later random(false) calls show the next page and return false once no page is left. Every
 * page shown is logged through Stat, and books with an athena URL are also logged through
 * AthenaStatistics. Row clicks arrive at this adapter itself and are passed on as the book's data.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zennora.reader.R;
import com.zennora.reader.mvp.model.RespBean.BookshelfRecommendRespBean;
import com.zennora.reader.stat.AthenaStatistics;
import com.zennora.reader.stat.Stat;

import java.util.ArrayList;
import java.util.List;

public class ShelfRecommendBookListAdapter extends BaseRecyclerAdapter<BookshelfRecommendRespBean.DataBean> implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Page size used by random.
     */
    private static final int RANDOM_COUNT = 3;
    private List<BookshelfRecommendRespBean.DataBean> mAllDatas = new ArrayList<>();
    private List<BookshelfRecommendRespBean.DataBean> mCurrentDatas = new ArrayList<>();
    /**
     * Start index of the page on screen. Starting one page before 0 lets the first advance land on
     * index 0.
     */
    private int mStartPosition = -RANDOM_COUNT;
    private OnRecommendItemClickListener mOnRecommendItemClickListener = null;

    public ShelfRecommendBookListAdapter(Context context) {
        super(context, R.layout.item_shelf_recommend_layout);
        // Sends row clicks to onItemClick below.
        setOnClickListener(this);
    }

    /**
     * Copies the items into mAllDatas, so later changes to the caller's list don't change paging.
     * A null or empty input empties the shown list.
     */
    public void setAllDatas(List<BookshelfRecommendRespBean.DataBean> datas) {
        mAllDatas.clear();
        if (datas != null) {
            mAllDatas.addAll(datas);
        }
        if (mAllDatas.isEmpty()) {
            mCurrentDatas.clear();
            clearAndAddList(mCurrentDatas);
        } else {
            // Resetting before random(true) restarts paging at the first page.
            mStartPosition = -RANDOM_COUNT;
            random(true);
        }

    }

    /**
     * Returns true when a page was shown. With three or fewer books, only isFirst shows them and
     * every other call returns false. Otherwise the start moves on by three: for 7 books the pages
     * are 0-2, 3-5 and then 6 alone, and a fourth call finds 9 > 6 and returns false without
     * calling clearAndAddList. isFirst never resets mStartPosition.
     */
    public boolean random(boolean isFirst) {
        boolean handed = true;
        // Cleared on every call, including calls that return false.
        mCurrentDatas.clear();
        int max = mAllDatas == null ? 0 : mAllDatas.size();
        if (max <= RANDOM_COUNT) {
            if (isFirst) {
                mCurrentDatas.addAll(mAllDatas);
                clearAndAddList(mCurrentDatas);
                recordShow();
            } else {
                handed = false;
            }
        } else {
            int temp = mStartPosition;
            temp += RANDOM_COUNT;
            if (temp > max - 1) {
                handed = false;
            } else {
                mStartPosition = temp;
                int index = mStartPosition - 1;
                for (int i = 0; i < RANDOM_COUNT; i++) {
                    index++;
                    // The last page may be short, because indexes past the end are skipped.
                    if (index <= max - 1) {
                        mCurrentDatas.add(mAllDatas.get(index));
                    }
                }
                clearAndAddList(mCurrentDatas);
                recordShow();
            }
        }

        return handed;

    }

    private void recordShow() {
        for (BookshelfRecommendRespBean.DataBean bean : mCurrentDatas) {
            if (bean != null) {
                // The second argument is true when the book has no athena URL.
                Stat.getInstance().showBookshelfRecommendBooks(bean.getId(), TextUtils.isEmpty(bean.getAthena_url()));
                if (!TextUtils.isEmpty(bean.getAthena_url())) {
                    AthenaStatistics.getInstance().record(bean.getAthena_url(), 201);
                }
            }
        }
    }


    @Override
    public void bindData(RecyclerViewHolder holder, int position, BookshelfRecommendRespBean.DataBean itemData) {
        // Every row carries the with_divider tag set to true.
        holder.itemView.setTag(R.id.with_divider, true);
        holder.setImageByUrl(R.id.img_view_book_bg, itemData.getCover());
        holder.setImageByUrl(R.id.iv_tag,itemData.getTag_url());
        holder.setText(R.id.txt_book_name, itemData.getName());
        holder.setText(R.id.txt_desc, itemData.getDescription());
        holder.setText(R.id.txt_cate, itemData.getCate1_name());
        holder.setText(R.id.txt_finish, itemData.getFinish_cn());
        holder.setText(R.id.txt_word_count, itemData.getWord_count_cn());
        holder.setText(R.id.txt_auth, itemData.getAuthor_name());
    }

    @Override
    public void onItemClick(View view, int position) {
        BookshelfRecommendRespBean.DataBean itemData = getDataByPosition(position);
        // A position without data or a missing listener drops the click.
        if (itemData != null) {
            if (mOnRecommendItemClickListener != null) {
                mOnRecommendItemClickListener.onRecommendItemClick(itemData);
            }
        }
    }

    public void setOnRecommendItemClickListener(OnRecommendItemClickListener listener) {
        mOnRecommendItemClickListener = listener;
    }

    public interface OnRecommendItemClickListener {
        void onRecommendItemClick(BookshelfRecommendRespBean.DataBean data);
    }


}
