/*
 * Feeds a RecyclerView with promoted book entries from a bookshelf ad response, one item_ad_page
 * row per entry. Callers load entries with setAdBooks and may shift the starting entry with
 * setPosition. getItemData maps each adapter position onto the stored list with wraparound, and
 * onBindViewHolder uses it to fill the cover, texts, category badge and author, wire the click
 * callback and record a statistics hit. The row count equals the number of stored entries whatever
 * the offset.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennora.reader.R;
import com.zennora.reader.mvp.model.RespBean.BookshelfAdRespBean;
import com.zennora.reader.stat.AthenaStatistics;

import java.util.ArrayList;
import java.util.List;

public class AdBookAdapter extends RecyclerView.Adapter<RecyclerViewHolder>
{
    private Context mContext;
    /**
     * The adapter owns this list. setAdBooks replaces its contents rather than the reference, so
     * the list returned by getListData stays the same object.
     */
    private List<BookshelfAdRespBean.DataBean> mBooks;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Offset of the entry shown at adapter position 0, applied modulo the item count in
     * getItemData.
     */
    private int firstPosition = 0;

    public AdBookAdapter(Context context)
    {
        mContext = context;
        mBooks = new ArrayList<>();
    }

    /**
     * A null or empty argument keeps the current entries, but a full data change is still
     * notified.
     */
    public void setAdBooks(List<BookshelfAdRespBean.DataBean> data)
    {
        if (null != data && data.size() > 0)
        {
            mBooks.clear();
            mBooks.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<BookshelfAdRespBean.DataBean> getListData(){
        return mBooks;
    }

    public void setPosition(int position){
        firstPosition = position;
    }


    // Items are shown starting at firstPosition, wrapping around the list
    public BookshelfAdRespBean.DataBean getItemData(int position)
    {
        // Out-of-range positions return null. With five entries and firstPosition 2, position 4
        // gives (2 + 4) % 5 = 1, the second entry, and position 3 gives 0, wrapping to the first.
        return (position >= 0 && position <= getItemCount() -1) ? mBooks.get((firstPosition + position) % getItemCount()) : null;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return RecyclerViewHolder.get(mContext, parent, R.layout.item_ad_page);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position)
    {
        final BookshelfAdRespBean.DataBean itemdata = getItemData(position);
        ImageView ivCover = holder.getView(R.id.iv_cover);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvSubtitle = holder.getView(R.id.tv_subtitle);
        TextView tvIntroduction = holder.getView(R.id.tv_introduction);
        TextView tvCategory = holder.getView(R.id.tv_category);
        TextView tvAuth = holder.getView(R.id.tv_auth);
        TextView tvMore = holder.getView(R.id.tv_more);
        String imgUrl = itemdata.getMsg_cover();
        if (!TextUtils.isEmpty(imgUrl)) {
            imgUrl = Uri.decode(imgUrl);
        }
        Glide.with(mContext)
                .load(imgUrl)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.default_bookcover)
                .into(ivCover);

        // Type 1 entries put the subtitle in the title slot, hide the subtitle line and give the
        // introduction three lines. Other entries show both texts and two introduction lines. Both
        // branches set every property because recycled rows keep the previous item's settings.
        if (itemdata.getType() == 1) {
            tvTitle.setText(itemdata.getSubtitle());
            tvSubtitle.setVisibility(View.GONE);
            tvIntroduction.setIncludeFontPadding(false);
            tvIntroduction.setLines(3);
        } else {
            tvTitle.setText(itemdata.getMsg());
            tvSubtitle.setText(itemdata.getSubtitle());
            tvSubtitle.setVisibility(View.VISIBLE);
            tvIntroduction.setIncludeFontPadding(true);
            tvIntroduction.setLines(2);
        }
        String desc = itemdata.getDesc();
        // Line breaks, spaces and ideographic spaces are stripped so the introduction reads as one
        // run of text. A null description shows as empty.
        if (desc != null) {
            desc =  desc.trim()
                    .replaceAll("\r\n","")
                    .replaceAll("\n", "")
                    .replaceAll(" ", "")
                    .replaceAll(String.valueOf('\u3000'),"")
                    .replaceAll(String.valueOf(' '),"")
                    .replaceAll(String.valueOf('\u3000'),"");
        } else {
            desc = "";
        }

        tvIntroduction.setText(desc);

        if (TextUtils.isEmpty(itemdata.getMsg_type())) {
            tvCategory.setVisibility(View.INVISIBLE);
        } else {
            // The badge's original text colors and background tint are saved in a view tag on the
            // first bind that shows a category, before any item color is applied. A later item
            // without its own colors on a recycled row then restores these layout defaults instead
            // of keeping an earlier item's colors.
            Object[] defaults = (Object[]) tvCategory.getTag(R.id.tv_category);
            if (defaults == null) {
                defaults = new Object[] { tvCategory.getTextColors(), ViewCompat.getBackgroundTintList(tvCategory) };
                tvCategory.setTag(R.id.tv_category, defaults);
            }
            if (!TextUtils.isEmpty(itemdata.getFont_color())) {
                tvCategory.setTextColor(Color.parseColor(itemdata.getFont_color()));
            } else {
                tvCategory.setTextColor((ColorStateList) defaults[0]);
            }
            if (!TextUtils.isEmpty(itemdata.getBg_color())) {
                int bg_color = Color.parseColor(itemdata.getBg_color());
                // A single empty state set matches every view state, so the parsed background
                // color applies in any state.
                int[][] states = new int[][] {
                        new int[0] // default/enabled/pressed
                };
                int[] colors = new int[] {
                        bg_color
                };
                ColorStateList colorStateList = new ColorStateList(states, colors);
                ViewCompat.setBackgroundTintList(tvCategory, colorStateList);
            } else {
                ViewCompat.setBackgroundTintList(tvCategory, (ColorStateList) defaults[1]);
            }
            tvCategory.setText(itemdata.getMsg_type());
            tvCategory.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(itemdata.getAuthor())) {
            tvAuth.setVisibility(View.INVISIBLE);
        } else {
            tvAuth.setText(itemdata.getAuthor());
            tvAuth.setVisibility(View.VISIBLE);
        }
        tvMore.setText("立即阅读");
        // The listener captures this bind's position and entry, so a click reports the values from
        // this row's latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener)
                {
                    mOnItemClickListener.onItemClick(position, holder.itemView, itemdata);
                }
            }
        });

        // The hit is recorded with code 201 on every bind, so scrolling a row back into view
        // records it again.
        if (!TextUtils.isEmpty(itemdata.getAthena_url())) {
            AthenaStatistics.getInstance().record(itemdata.getAthena_url(), 201);
        }

    }

    @Override
    public int getItemCount()
    {
        return null == mBooks ? 0 : mBooks.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener
    {
        void onItemClick(int position, View view, BookshelfAdRespBean.DataBean data);
    }

}
