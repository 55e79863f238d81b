/*
 * An ad card that shows either a native ad of type WXAdvNativeAd or a default server or page ad.
 * setAdViewByBean chooses the branch: the native branch fills title, description, logo and button
 * from the ad and sizes the media view to a 16:9 box; the default branch hides logo, button and
 * description and shows a default bitmap cached in adBitmap across calls. bindAdToView registers
 * the card's views and the ad with the content ad view, and unBindAdToView recycles the media view
 * and clears each registration, so the two pair around a native ad's display.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenex.wifi.core.base.AdMediaView;
import com.fentenex.wifi.core.base.WXAdvNativeAd;
import com.fentenex.wifi.core.base.WxAdvNativeContentAdView;
import com.zennora.reader.R;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.engine.ad.AdFactory;
import com.zennora.reader.engine.ad.helper.AdBitmapHelper;
import com.zennora.reader.glide.GlideUtils;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.util.ScreenUtils;

public class AdSdkCustomView extends LinearLayout {
    private TextView mAdTitleText;
    private ImageView mAdClose;
    private WxAdvNativeContentAdView contentAdView;
    private TextView mAdContentText;
    private TextView mAdBtn;
    private TextView mAdTypeText;
    private ImageView mAdLogo;
    private View llAdBelowContent;
    private Context mContext;
    private ImageView adBgImage;
    private AdMediaView mAdMediaView;
    /**
     * The default card's bitmap, kept across calls: the default branch reuses it while it is
     * non-null and not recycled. A native ad clears it.
     */
    public Bitmap adBitmap;
    /**
     * Set only when the default branch looks the default ad up again; may be null.
     */
    protected ConfigRespBean.DataBean.DefaultAdBean defaultServerAd;

    public ImageView getAdBgImage() {
        return adBgImage;
    }

    public AdSdkCustomView(Context context) {
        this(context, null);
    }

    public AdSdkCustomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSdkCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_ad_sdk_custom, this);
        initView(view);
    }

    private void initView(View view) {
        mAdTitleText = view.findViewById(R.id.tv_ad_title);
        mAdClose = view.findViewById(R.id.close_ad);
        contentAdView = view.findViewById(R.id.content_ad_view);
        mAdContentText = view.findViewById(R.id.tx_ad_below_text);
        mAdBtn = view.findViewById(R.id.tv_ad_below_btn);
        mAdMediaView = view.findViewById(R.id.ad_media_view);
        mAdTypeText = view.findViewById(R.id.tv_image_round_text);
        llAdBelowContent = view.findViewById(R.id.ll_ad_below_content);
        mAdLogo = view.findViewById(R.id.iv_ad_logo);
        adBgImage = view.findViewById(R.id.ad_bg_image);
    }

    public void setAdViewByBean(WFADRespBean.DataBean.AdsBean wfBean) {
        // Any bean without a WXAdvNativeAd, a null bean included, takes the default branch.
        if (wfBean != null && wfBean.getNativeAd() != null && wfBean.getNativeAd() instanceof WXAdvNativeAd) {
            //wx
            getLlAdBelowContent().setVisibility(View.VISIBLE);
            getmAdTitleText().setText(((WXAdvNativeAd) wfBean.getNativeAd()).getDesc());
            getmAdTypeText().setText(getResources().getString(R.string.ad_type_ad));

            // An empty logo URL leaves the logo's visibility as an earlier call set it.
            if (!TextUtils.isEmpty(((WXAdvNativeAd) wfBean.getNativeAd()).getAdLogo())) {
                GlideUtils.loadImgFromUrl(WKRApplication.get(), ((WXAdvNativeAd) wfBean.getNativeAd()).getAdLogo(), getmAdLogo());
                getmAdLogo().setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(((WXAdvNativeAd) wfBean.getNativeAd()).getTitle())) {
                getmAdContentText().setText(((WXAdvNativeAd) wfBean.getNativeAd()).getTitle());
                getmAdContentText().setVisibility(View.VISIBLE);
                // The description row gets 20 dp when shown and 0 when hidden, so hiding it also
                // frees its space.
                getmAdContentText().getLayoutParams().height = ScreenUtils.dp2px(20);
            } else {
                getmAdContentText().setVisibility(View.GONE);
                getmAdContentText().getLayoutParams().height = ScreenUtils.dp2px(0);
            }
            // Media width is the screen width less 20 dp, and height follows at 16:9 with integer
            // division: a width of 1060 px gives 1060 / 16 = 66, times 9 = 594, not 596.25.
            getmAdMediaView().getLayoutParams().width = ScreenUtils.getScreenWidth(WKRApplication.get()) - ScreenUtils.dp2px(20);
            getmAdMediaView().getLayoutParams().height = (mAdMediaView.getLayoutParams().width / 16 * 9);
            // The background image takes the media size only when a local image path exists. A
            // missing bitmap leaves the previous image in place. The default bitmap is dropped, so
            // a later default card takes its bitmap and title afresh.
            adBitmap = null;
            // Only the first local path is used.
            if (wfBean.getLocal_path() != null && wfBean.getLocal_path().size() > 0) {
                Bitmap bitmap = AdBitmapHelper.getInstance().getAdBitmap(wfBean.getLocal_path().get(0));
                if (bitmap != null) {
                    adBgImage.setImageBitmap(bitmap);
                }
                // The size is applied even when no bitmap came back.
                adBgImage.getLayoutParams().width = getmAdMediaView().getLayoutParams().width;
                adBgImage.getLayoutParams().height = getmAdMediaView().getLayoutParams().height;
            }

            // Empty button text hides the button rather than showing a blank one.
            if (!TextUtils.isEmpty(((WXAdvNativeAd) wfBean.getNativeAd()).getButtonText())) {
                getmAdBtn().setText(((WXAdvNativeAd) wfBean.getNativeAd()).getButtonText());
                getmAdBtn().setVisibility(View.VISIBLE);
            } else {
                getmAdBtn().setVisibility(View.GONE);
            }

        } else {
            //default
            getmAdLogo().setVisibility(View.GONE);
            // The button and description are hidden, as the logo is just above, so no native
            // content lingers on the default card.
            getmAdBtn().setVisibility(View.GONE);
            getmAdContentText().setVisibility(View.GONE);
            // The default ad is looked up only when no usable bitmap is cached; otherwise the
            // cached bitmap and the current title stay.
            if (adBitmap == null || adBitmap.isRecycled()) {
                AdFactory.checkDefaultDkAd();
                defaultServerAd = AdFactory.defaultDkAd();
                // The server ad is used only when its bitmap is present and not recycled; an empty
                // title falls back to the default string.
                if (defaultServerAd != null && defaultServerAd.getBitmap() != null && !defaultServerAd.getBitmap().isRecycled()) {
                    getmAdTitleText().setText(TextUtils.isEmpty(defaultServerAd.getTitle()) ? getResources().getString(R.string.ad_title_default_text) : defaultServerAd.getTitle());
                    adBitmap = defaultServerAd.getBitmap();
                } else {
                    getmAdTitleText().setText(getResources().getString(R.string.ad_title_default_text));
                    // Falls back to the page bitmap, which may be null; the check below covers
                    // that.
                    adBitmap = AdFactory.defaultPageAdBitmap();
                }
            }
            // Drawing a recycled bitmap throws, so only a live bitmap is set.
            if (adBitmap != null && !adBitmap.isRecycled()) {
                //default
                adBgImage.setImageBitmap(adBitmap);
            }
        }
    }

    public void bindAdToView(WXAdvNativeAd wxAdvNativeAd) {
        // Each view is registered before setNativeAd hands over the ad; unBindAdToView clears the
        // same five views.
        contentAdView.setTitleView(mAdTitleText);
        contentAdView.setDescView(mAdContentText);
        contentAdView.setIconView(mAdLogo);
        contentAdView.setMediaView(mAdMediaView);
        contentAdView.setCallToActionView(llAdBelowContent);
        contentAdView.setNativeAd(wxAdvNativeAd);
    }

    public void unBindAdToView() {
        // Skipped when either view is null, which the setters below allow.
        if (mAdMediaView != null && contentAdView != null) {
            // The media view is recycled before its registration is cleared.
            mAdMediaView.recycle();
            contentAdView.setTitleView(null);
            contentAdView.setDescView(null);
            contentAdView.setIconView(null);
            contentAdView.setMediaView(null);
            contentAdView.setCallToActionView(null);
            contentAdView.setNativeAd(null);
        }
    }


    public AdMediaView getmAdMediaView() {
        return mAdMediaView;
    }

    /**
     * Replacing this reference sends later sizing, binding and unbinding to the new view instead
     * of the inflated one.
     */
    public void setmAdMediaView(AdMediaView mAdMediaView) {
        this.mAdMediaView = mAdMediaView;
    }

    public WxAdvNativeContentAdView getContentAdView() {
        return contentAdView;
    }

    public void setContentAdView(WxAdvNativeContentAdView contentAdView) {
        this.contentAdView = contentAdView;
    }

    public View getLlAdBelowContent() {
        return llAdBelowContent;
    }

    public TextView getmAdTitleText() {
        return mAdTitleText;
    }

    public TextView getmAdContentText() {
        return mAdContentText;
    }

    public TextView getmAdBtn() {
        return mAdBtn;
    }

    public TextView getmAdTypeText() {
        return mAdTypeText;
    }

    public ImageView getmAdLogo() {
        return mAdLogo;
    }

    public ImageView getmAdClose() {
        return mAdClose;
    }

}
