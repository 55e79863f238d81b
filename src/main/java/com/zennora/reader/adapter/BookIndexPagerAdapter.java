/*
 * Feeds a ViewPager banner images that wrap around without end. A non-empty banner list reports
 * Integer.MAX_VALUE pages, and each position maps to a banner by remainder. Each page is a new
 * ImageView that instantiateItem adds to the container and destroyItem removes.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennora.reader.glide.GlideUtils;
import com.zennora.reader.mvp.model.BannerInfoBean;

import java.util.List;

/**
 * Endless pager of the book store's banner pictures: positions wrap over the banners, and a click
 * hands the banner to the listener.
 */
public class BookIndexPagerAdapter extends PagerAdapter {

    public interface BookIndexPagerItemClickListener {
        void onPagerItemClick(BannerInfoBean bannerInfo);
    }

    private final Context mContext;
    private final List<BannerInfoBean> mBanners;
    private BookIndexPagerItemClickListener mListener;

    public BookIndexPagerAdapter(Context context, List<BannerInfoBean> banners) {
        mContext = context;
        mBanners = banners;
    }

    public void setBookIndexPagerItemClickListener(BookIndexPagerItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // Null or empty banners give 0 pages, so the remainder in instantiateItem is never taken
        // over an empty list.
        return mBanners == null || mBanners.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The remainder maps any page to a banner; with 3 banners, position 7 shows banner 1.
        final BannerInfoBean banner = mBanners.get(position % mBanners.size());
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideUtils.loadImgFromUrl(mContext, banner.getImg(), imageView);
        // The listener is read at click time, so one set after the pages are built still gets
        // clicks.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPagerItemClick(banner);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
