/*
 * A banner frame that inflates ad_bottom_banner_layout into itself and hands out its image, title,
 * content and button views for callers to fill. The one- and two-argument constructors chain to
 * the three-argument one, which stores the context and inflates, so the getters return the
 * looked-up views right after construction. The view holds no ad data and sets no content itself.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennora.reader.R;

public class AdBottomBannerView extends FrameLayout {
    private ImageView mIvBanner;
    private TextView mTvBannerTitle;
    private TextView mTvBannerContent;
    private Button mBtnBanner;
    private Context mContext;

    public ImageView getmIvBanner() {
        return mIvBanner;
    }

    public TextView getmTvBannerTitle() {
        return mTvBannerTitle;
    }

    public TextView getmTvBannerContent() {
        return mTvBannerContent;
    }

    public Button getmBtnBanner() {
        return mBtnBanner;
    }

    public AdBottomBannerView(Context context) {
        this(context, null);
    }

    public AdBottomBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBottomBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With this as root the inflated children become children of this frame.
        View view = inflater.inflate(R.layout.ad_bottom_banner_layout, this);
        initView(view);
    }

    private void initView(View view) {
        // Each id must exist in the layout, or findViewById leaves the matching getter returning
        // null.
        mIvBanner = view.findViewById(R.id.iv_banner);
        mTvBannerTitle = view.findViewById(R.id.tv_banner_title);
        mTvBannerContent = view.findViewById(R.id.tv_banner_content);
        mBtnBanner = view.findViewById(R.id.btn_banner);
    }
}
