/*
 * Feeds ad book entries into an ExpandBannerView as a banner that loops. When there is more than
 * one item, setAdBooks pads the list with a copy of the last item at the front and a copy of the
 * first item at the end. In style 1 every padded entry is shown, and the scroll listener jumps
 * from an edge copy to its real twin, so swiping seems endless. In style 2 only the raw count is
 * reported, and getItemData shifts each position past the leading copy. onStyleChanged switches
 * between the two and rebinds everything, and getDuration turns each item's interval from seconds
 * into milliseconds.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennora.reader.R;
import com.zennora.reader.mvp.model.RespBean.BookshelfAdRespBean;
import com.zennora.reader.view.ExpandBannerView;

import java.util.ArrayList;
import java.util.List;

public class BookshelfBannerAdapter extends ExpandBannerView.Adapter<BookshelfBannerAdapter.ItemViewHolder> {
    private List<BookshelfAdRespBean.DataBean> bannerData;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Style 1 is the default. getItemCount treats any value other than 1 as style 2, but
     * getItemData, the button text and the scroll listener only act on exactly 2.
     */
    private int style=1;

    public BookshelfBannerAdapter(Context context) {
        this.mContext = context;
        bannerData = new ArrayList<>();
    }

    /**
     * Refills the list in place instead of replacing it; a null or empty input leaves the banner
     * empty.
     */
    public void setAdBooks(List<BookshelfAdRespBean.DataBean> adBooks) {
        if(bannerData==null){
            bannerData = new ArrayList<>();
        }else{
            bannerData.clear();
        }
        if(adBooks!=null&&adBooks.size()>0) {
            bannerData.addAll(adBooks);
        }
        // Pads the list only for two or more items. For example, [A,B,C] becomes [C,A,B,C] after
        // the insert at 0 and then [C,A,B,C,A]; a single item stays unpadded.
        if(bannerData.size()>1){
            bannerData.add(0,bannerData.get(bannerData.size()-1));
            // Index 1 is used because the insert at 0 has already moved the first real item from
            // index 0 to index 1.
            bannerData.add(bannerData.get(1));
        }
        notifyDataSetChanged();
    }

    public BookshelfAdRespBean.DataBean getItemData(int position) {
        BookshelfAdRespBean.DataBean data = null;
        // The range check uses getItemCount, so it depends on style; any position outside it
        // returns null.
        if(position>=0&&position<=getItemCount()-1) {
            // In style 2, position 0 must skip the leading copy. With [C,A,B,C,A] and a raw count
            // of 3: 0→1 gives A, 1→2 gives B, and 2→3 exceeds 2 so it wraps to 0, which gives the
            // copy of C.
            if(style==2){
                position++;
                if(position<0){
                    position+=getRawItemCount();
                }else if(position>getRawItemCount()-1){
                    position-=getRawItemCount();
                }
            }
            data = bannerData.get(position);
        }

        return data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_ad_page, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final BookshelfAdRespBean.DataBean data = getItemData(position);
        String cover = data.getMsg_cover();
        // The cover URL is decoded with Uri.decode only when it is non-empty; null or empty is
        // passed straight to Glide, and the placeholder shows.
        if(!TextUtils.isEmpty(cover)){
            cover = Uri.decode(cover);
        }
        Glide.with(mContext).load(cover).asBitmap().centerCrop().placeholder(R.drawable.default_bookcover).into(holder.ivCover);
        Glide.with(mContext).load(data.getTag_url()).asBitmap().centerCrop().into(holder.ivTag);
        // Type 1 shows the subtitle as the title, hides the subtitle and gives the introduction 3
        // lines without font padding. Other types use 2 lines. Each branch sets every property
        // because holders are recycled.
        if(data.getType()==1){
            holder.tvTitle.setText(data.getSubtitle());
            holder.tvSubtitle.setVisibility(View.GONE);
            holder.tvIntroduction.setIncludeFontPadding(false);
            holder.tvIntroduction.setLines(3);
        }else {
            holder.tvTitle.setText(data.getMsg());
            holder.tvSubtitle.setText(data.getSubtitle());
            holder.tvSubtitle.setVisibility(View.VISIBLE);
            holder.tvIntroduction.setIncludeFontPadding(true);
            holder.tvIntroduction.setLines(2);
        }
        // Null becomes empty. Otherwise, line breaks and the listed space characters are stripped,
        // so the introduction runs as one unbroken block.
        String desc = data.getDesc();
        if(desc==null){
            desc = "";
        }else {
            desc = desc.trim();
            desc = desc.replaceAll("\n","");
            desc = desc.replaceAll("\r", "");
            desc = desc.replaceAll(" ", "");
            desc = desc.replaceAll(String.valueOf((char)12288), "");
            desc = desc.replaceAll(String.valueOf((char)32), "");
            desc = desc.replaceAll(String.valueOf((char)12288), "");
        }
        holder.tvIntroduction.setText(desc);
        // The category badge shows only when msg_type is non-empty. font_color and bg_color must
        // be strings that Color.parseColor accepts, such as #RRGGBB.
        if(TextUtils.isEmpty(data.getMsg_type())){
            holder.tvCategory.setVisibility(View.GONE);
        }else {
            if (!TextUtils.isEmpty(data.getFont_color())) {
                int colorInt = Color.parseColor(data.getFont_color());
                holder.tvCategory.setTextColor(colorInt);
            }
            if (!TextUtils.isEmpty(data.getBg_color())) {
                int colorInt = Color.parseColor(data.getBg_color());
                // A single entry with an empty state set matches every view state, so the tint
                // applies whether the badge is pressed or not.
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[0]
                        },
                        new int[]{
                                colorInt
                        }
                );
                ViewCompat.setBackgroundTintList(holder.tvCategory, colorStateList);
            }
            holder.tvCategory.setText(data.getMsg_type());
            holder.tvCategory.setVisibility(View.VISIBLE);
        }
        // The read count badge is coloured the same way as the category badge, from the same two
        // colour fields.
        if(TextUtils.isEmpty(data.getRead_count_cn())){
            holder.tvReadCount.setVisibility(View.GONE);
        }else {
            if (!TextUtils.isEmpty(data.getFont_color())) {
                int colorInt = Color.parseColor(data.getFont_color());
                holder.tvReadCount.setTextColor(colorInt);
            }
            if (!TextUtils.isEmpty(data.getBg_color())) {
                int colorInt = Color.parseColor(data.getBg_color());
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[0]
                        },
                        new int[]{
                                colorInt
                        }
                );
                ViewCompat.setBackgroundTintList(holder.tvReadCount, colorStateList);
            }
            holder.tvReadCount.setText(data.getRead_count_cn());
            holder.tvReadCount.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(data.getAuthor())){
            // INVISIBLE rather than GONE keeps the author's space in the layout, so the
            // neighbouring views do not shift.
            holder.tvAuth.setVisibility(View.INVISIBLE);
        }else {
            holder.tvAuth.setText(data.getAuthor());
            holder.tvAuth.setVisibility(View.VISIBLE);
        }
        if(style==2){
            holder.tvMore.setText("立即阅读");
        }else{
            holder.tvMore.setText("查看更多");
        }

        // Both listeners capture the position and data from bind time. In style 1 that position
        // counts the leading copy; in style 2 it does not.
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemActionClick(position,view,data);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, view, data);
                }
            }
        });
    }

    @Override
    public int getDuration(int position) {
        BookshelfAdRespBean.DataBean dataBean = getItemData(position);
        // The interval is in seconds, so 5 becomes 5000 ms; a missing item gives 0.
        return dataBean==null?0:(dataBean.getInterval()*1000);
    }

    @Override
    public int getItemCount() {
        if(style==1){
            return bannerData==null?0:bannerData.size();
        }else{
            return getRawItemCount();
        }
    }

    @Override
    public int getRawItemCount(){
        int size = bannerData==null?0:bannerData.size();
        // Subtracting 2 undoes the padding added by setAdBooks; lists of size 0 or 1 were never
        // padded.
        return size>1?(size-2):size;
    }

    @Override
    public boolean isIndicatorEnable(){
        // The page indicator is only enabled in the padded, looping style.
        return style==1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.OnScrollListener getExtraScrollListener() {
        // The banner view attaches this listener, which performs the loop jumps in style 1.
        return scrollListener;
    }

    @Override
    public void onStyleChanged(final int style) {
        this.style = style;
        // A full rebind is needed because both the item count and the position mapping depend on
        // style.
        notifyDataSetChanged();
    }

    /**
     * Looks up the views of item_ad_page once per holder so that bind only sets their content.
     */
    protected static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCover;
        public ImageView ivTag;
        public TextView tvTitle;
        public TextView tvSubtitle;
        public TextView tvIntroduction;
        public TextView tvCategory;
        public TextView tvAuth;
        public TextView tvReadCount;
        public TextView tvMore;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            ivTag = (ImageView) itemView.findViewById(R.id.iv_tag);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            tvIntroduction = (TextView) itemView.findViewById(R.id.tv_introduction);
            tvCategory = (TextView) itemView.findViewById(R.id.tv_category);
            tvAuth = (TextView) itemView.findViewById(R.id.tv_auth);
            tvReadCount = (TextView) itemView.findViewById(R.id.tv_read_count);
            tvMore = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }

    // Jumps between the duplicated edge items and the real ones so the banner loops endlessly
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Style 2 exposes no padded copies, so there is nothing to jump over.
            if(style==2) {
                return;
            }
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstPosition >= 0) {
                    View firstView = layoutManager.findViewByPosition(firstPosition);
                    // Jumps only once the first visible item sits flush at x 0, so the swap
                    // happens on a settled page.
                    if (firstView != null && firstView.getX() == 0) {
                        // With [C,A,B,C,A] (count 5), resting on 0, the copy of C, jumps to 3, the
                        // real C; resting on 4, the copy of A, jumps to 1, the real A.
                        if (firstPosition == 0) {
                            // Turns off smooth scrollbar computation for the instant jump, then
                            // restores the earlier setting.
                            boolean smoothScrollbarEnabled = layoutManager.isSmoothScrollbarEnabled();
                            layoutManager.setSmoothScrollbarEnabled(false);
                            layoutManager.scrollToPosition(getItemCount() - 2);
                            layoutManager.setSmoothScrollbarEnabled(smoothScrollbarEnabled);
                        } else if (firstPosition == getItemCount() - 1) {
                            boolean smoothScrollbarEnabled = layoutManager.isSmoothScrollbarEnabled();
                            layoutManager.setSmoothScrollbarEnabled(false);
                            layoutManager.scrollToPosition(1);
                            layoutManager.setSmoothScrollbarEnabled(smoothScrollbarEnabled);
                        }
                    }
                }
            }
        }
    };

    /**
     * onItemClick fires for a tap on the whole card, and onItemActionClick fires for a tap on the
     * more/read button.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view,  BookshelfAdRespBean.DataBean dataBean);
        void onItemActionClick(int position, View view,  BookshelfAdRespBean.DataBean dataBean);
    }

}
