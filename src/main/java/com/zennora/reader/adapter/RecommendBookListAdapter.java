/*
 * Fills item_book_list rows with recommended books from a bookshelf recommendation response. Each
 * row shows the cover, name, description, category, finish status, word count and author.
 * Inflation, the list and click handling belong to BaseRecyclerAdapter, and bindData fills one row
 * per item.
 */
package com.zennora.reader.adapter;

import android.content.Context;

import com.zennora.reader.R;
import com.zennora.reader.mvp.model.RespBean.BookshelfRecommendRespBean;

public class RecommendBookListAdapter extends BaseRecyclerAdapter<BookshelfRecommendRespBean.DataBean> {

    public RecommendBookListAdapter(Context context) {
        super(context, R.layout.item_book_list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BookshelfRecommendRespBean.DataBean itemData) {
        holder.setImageByUrl(R.id.img_view_book_bg, itemData.getCover());
        holder.setText(R.id.txt_book_name, itemData.getName());
        holder.setText(R.id.txt_desc, itemData.getDescription());
        holder.setText(R.id.txt_cate, itemData.getCate1_name());
        holder.setText(R.id.txt_finish, itemData.getFinish_cn());
        holder.setText(R.id.txt_word_count, itemData.getWord_count_cn());
        holder.setText(R.id.txt_auth, itemData.getAuthor_name());
    }
}
