/*
 * Feeds image pages to ExpandBannerView from a list of banners the adapter owns. Each page is a
 * full-size centre-cropped ImageView loaded with Glide. Taps go to the click listener. The first
 * bind of each banner goes to the show listener once. Paging behaviour comes from the overridden
 * hooks: a fixed duration per page, and an indicator only with more than one banner.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennora.reader.mvp.model.BannerInfoBean;
import com.zennora.reader.view.ExpandBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banners (e.g. on the charge page): each page shows one banner picture, reports its first
 * showing and its taps.
 */
public class BannerAdapter extends ExpandBannerView.Adapter<BannerAdapter.ViewHolder> {

    public interface BannerClickListener {
        void onBannerClick(int position, View view, BannerInfoBean bean);
    }

    public interface BannerExposureListener {
        void onBannerShow(BannerInfoBean bean);
    }

    private final Context context;
    private final List<BannerInfoBean> banners = new ArrayList<>();
    /**
     * Banners already reported to showListener, compared with equals; setData does not clear it,
     * so a banner equal to one shown before is not reported again after a reload.
     */
    private final List<BannerInfoBean> shown = new ArrayList<>();
    private BannerClickListener clickListener;
    private BannerExposureListener showListener;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given banners; null leaves the list empty.
     */
    public void setData(List<BannerInfoBean> data) {
        banners.clear();
        if (data != null) {
            banners.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnBannerClickListener(BannerClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnBannerShowListener(BannerExposureListener listener) {
        this.showListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final BannerInfoBean bean = banners.get(position);
        // The image string is URL-decoded before loading; a null image is passed to Glide as null.
        Glide.with(context).load(bean.getImg() == null ? null : Uri.decode(bean.getImg())).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // position is the one at bind time.
                    clickListener.onBannerClick(position, v, bean);
                }
            }
        });
        // Each banner is reported once, the first time it is bound.
        if (showListener != null && !shown.contains(bean)) {
            shown.add(bean);
            showListener.onBannerShow(bean);
        }
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @Override
    public int getDuration(int position) {
        // The same 3000 for every page.
        return 3000;
    }

    @Override
    public int getRawItemCount() {
        // Same as getItemCount here.
        return banners.size();
    }

    @Override
    public boolean isIndicatorEnable() {
        // One banner, or none, shows no indicator.
        return banners.size() > 1;
    }

    @Override
    public RecyclerView.OnScrollListener getExtraScrollListener() {
        return null;
    }

    @Override
    public void onStyleChanged(int style) {
        // Any style change rebinds every page.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
