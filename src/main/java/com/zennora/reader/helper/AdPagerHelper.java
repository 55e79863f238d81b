/*
 * Builds one inflated page view per ad and sends its clicks to a single OnAdPageClickListener.
 * setAds stores the list and its count, then rebuilds the shared view list. Each page is filled
 * from its ad through data binding and Glide. Every page's touch listener writes the same down and
 * move fields. The click listener can be set before or after setAds, because the handlers read the
 * field only when they fire.
 */
package com.zennora.reader.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.zennora.reader.R;
import com.zennora.reader.databinding.ItemAdPageBinding;
import com.zennora.reader.mvp.model.RespBean.BookshelfAdRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责处理广告页生成，事件
 */
public class AdPagerHelper {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<BookshelfAdRespBean.DataBean> mAds;
    /**
     * Rebuilt in place by setViews and never replaced, and getViews returns this same instance, so
     * anyone holding it sees each rebuild.
     */
    private List<View> mViews;
    /**
     * Ad count saved by setAds; getView reads it to decide whether the see-more link shows.
     */
    private int size;

    // 滑动判定值，按住的时候,进行允许滑动判定
    private float mDownX;
    private float mDownY;
    private float mMoveX;
    private float mMoveY;
    /**
     * Movement threshold in the pixel units of MotionEvent coordinates; a touch that drifts past
     * it on either axis does not count as a click.
     */
    private float mMinMove = 10;


    public AdPagerHelper(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        if (mViews == null) {
            mViews = new ArrayList<>();
        }
    }

    /**
     * Replaces the ads and rebuilds one page view per ad. The earlier list is cleared in place
     * unless it is the same instance as the new list, and the new list is kept by reference, not
     * copied. A null list throws at size().
     */
    public void setAds(List<BookshelfAdRespBean.DataBean> ads) {
        if (mAds != null && mAds != ads && !mAds.isEmpty()) {
            mAds.clear();
        }
        this.mAds = ads;
        // size must be set before setViews, since each page reads it while it is built.
        size = mAds.size();
        setViews();
    }

    private void setViews() {
        if (mViews != null && !mViews.isEmpty()) {
            mViews.clear();
        }
        for (int index = 0; index < mAds.size(); index++) {
            mViews.add(getView(index));
        }
    }


    /**
     * position is the ad's index in mAds and is passed on to sortRcBookList.
     */
    private View getView(final int position) {

        final BookshelfAdRespBean.DataBean adData = mAds.get(position);
        final ItemAdPageBinding binding = DataBindingUtil.inflate(mInflater, R.layout.item_ad_page, null, false);

        String coverUrl = adData.getMsg_cover();

        if (!TextUtils.isEmpty(coverUrl)) {
            // Percent-escapes in the cover address are decoded before Glide loads it; a null or
            // empty address is passed on unchanged and the placeholder stays.
            coverUrl = Uri.decode(coverUrl);
        }
        Glide.with(mContext)
                .load(coverUrl)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.default_bookcover)
                .into(binding.ivCover);

        // Type 1 uses the subtitle as the title and hides the subtitle row, so the introduction
        // gets three lines instead of two.
        if (adData.getType() == 1) {
            binding.tvTitle.setText(adData.getSubtitle());
            binding.tvSubtitle.setVisibility(View.GONE);
            binding.tvIntroduction.setLines(3);
            binding.tvIntroduction.setIncludeFontPadding(false);
        } else {
            binding.tvTitle.setText(adData.getMsg());
            binding.tvSubtitle.setText(adData.getSubtitle());
            binding.tvSubtitle.setVisibility(View.VISIBLE);
            binding.tvIntroduction.setLines(2);
            binding.tvIntroduction.setIncludeFontPadding(true);
        }


        // 处理简介文字
        String desc = adData.getDesc();
        // Removes line breaks and blanks anywhere in the text, not only at the ends, so the
        // introduction reads as one run; null becomes empty.
        if (desc != null) {
            char b = ' ';
            char b1 = 12288;
            desc = desc.trim()
                    .replaceAll("\r\n", "")
                    .replaceAll("\n", "")
                    .replaceAll(" ", "")
                    .replaceAll(String.valueOf(b1), "")
                    .replaceAll(String.valueOf(b), "")
                    .replaceAll(String.valueOf(b1), "");
        } else {
            desc = "";
        }

        binding.tvIntroduction.setText(desc);

        // 处理标签
        if (TextUtils.isEmpty(adData.getMsg_type())) {
            binding.tvCategory.setVisibility(View.INVISIBLE);
        } else {
            if (!TextUtils.isEmpty(adData.getFont_color())) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // and nothing here catches it.
                int parseColor = Color.parseColor(adData.getFont_color());
                binding.tvCategory.setTextColor(parseColor);
            }
            if (!TextUtils.isEmpty(adData.getBg_color())) {
                int parseColor = Color.parseColor(adData.getBg_color());
                // A single empty state set matches every state, so the tint applies whether the
                // view is pressed, focused or neither.
                ColorStateList csl = new ColorStateList(new int[][]{new int[]{}}, new int[]{parseColor});
                ViewCompat.setBackgroundTintList(binding.tvCategory, csl);

            }
            binding.tvCategory.setText(adData.getMsg_type());
            binding.tvCategory.setVisibility(View.VISIBLE);
        }

        // 处理作者文字
        if (TextUtils.isEmpty(adData.getAuthor())) {
            binding.tvAuth.setVisibility(View.INVISIBLE);
        } else {
            binding.tvAuth.setText(adData.getAuthor());
            binding.tvAuth.setVisibility(View.VISIBLE);
        }

        // Example: with two ads both pages show the link; with one ad it is removed from the
        // layout.
        if (size > 1) {
            binding.tvMore.setVisibility(View.VISIBLE);
            binding.tvMore.setText("查看更多");
        } else {
            binding.tvMore.setVisibility(View.GONE);
        }

        // Sorts the recommended list around this ad and its index first, then shows it; without a
        // listener nothing happens.
        binding.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAdPageClickListener != null) {
                    mOnAdPageClickListener.sortRcBookList(adData, position);
                    mOnAdPageClickListener.showRcBookList();
                }
            }
        });

        binding.getRoot().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example: down at (100, 50) and a last move at (108, 55) give offsets 8 and 5,
                // both within 10, so UP fires onAdPageClick. A last move at (120, 50) gives 20 and
                // blocks the click. With no move events the offsets stay at the zero set on DOWN,
                // so the touch counts as a click.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录起点
                        mDownX = event.getX();
                        mDownY = event.getY();

                        // 清空滑动判定值
                        mMoveX = 0;
                        mMoveY = 0;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(mMoveX) > mMinMove
                                || Math.abs(mMoveY) > mMinMove) {
                            // 逻辑处理，不允许跳转
                            break;
                        }
                        if (mOnAdPageClickListener != null) {
                            mOnAdPageClickListener.onAdPageClick(adData);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 记录滑动过程中的总变换，以此判定是否点击
                        mMoveX = event.getX() - mDownX;
                        mMoveY = event.getY() - mDownY;
                        break;
                }
                // Returning true from DOWN onward makes this view keep receiving the rest of the
                // gesture.
                return true;
            }
        });

        return binding.getRoot();
    }

    public interface OnAdPageClickListener {
        void onAdPageClick(BookshelfAdRespBean.DataBean adData);

        void sortRcBookList(BookshelfAdRespBean.DataBean adData, int adPos);

        void showRcBookList();
    }

    private OnAdPageClickListener mOnAdPageClickListener = null;


    /**
     * Returns the list last passed to setAds by reference, or null before the first call.
     */
    public List<BookshelfAdRespBean.DataBean> getAdDataList() {
        return mAds;
    }

    public List<View> getViews() {
        return mViews;
    }

    public void setOnAdPageClickListener(OnAdPageClickListener onAdPageClickListener) {
        this.mOnAdPageClickListener = onAdPageClickListener;
    }
}
