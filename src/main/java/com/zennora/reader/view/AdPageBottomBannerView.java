/*
 * Draws a bottom banner from an ad bean and exposes screen rectangles for the bar, the action
 * button and the close button, each shifted by topIndex. For a tap inside the bar it builds an
 * AdInfoBean, so callers can hit-test touches against these areas. setAdData picks the title,
 * button text, media bitmap, logo and source from whichever ad variant the bean carries; a later
 * variant overrides an earlier one. It then hands the logo and source to updateLogo. The stored
 * adBean is shared state: setCloseEnable reads it, and the native-ad image load checks it so that
 * a finished load for a replaced ad does not overwrite the current image.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.xmsdk.bean.MaterialBean;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.zennora.reader.image.callback.ImageLoadCallback;
import com.zennora.reader.ad.bases.base.NativeAd;
import com.zennora.reader.ad.bases.openbase.AdImage;
import com.zennora.reader.engine.ad.AdInfoBean;
import com.zennora.reader.engine.ad.AdModel;
import com.zennora.reader.engine.ad.AdUtil;
import com.zennora.reader.engine.ad.cache.ImageCacheManager;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.util.AdConfigUtil;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ThemeUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class AdPageBottomBannerView extends FrameLayout {
    private float cornerRadius = ScreenUtils.dp2px(4f);
    private final float[] corners = new float[8];
    private Context context;
    private ShapeDrawable buttonBackground;

    private TextView sloganView;
    private LinearLayout bottomBar;

    private ImageView mediaImage;
    private LinearLayout logoLayout;

    private ImageView logoImage;
    private TextView sourceText;
    private TextView actionButton;
    private TextView titleText;
    private ImageView closeButton;
    /**
     * Holds the ad last passed to setAdData, or null when none was passed.
     */
    private WFADRespBean.DataBean.AdsBean adBean;
    /**
     * This vertical offset is added to the top and bottom of every click rectangle and subtracted
     * from the tap y in getAdInfoAt. It is zero until setTopIndex is called.
     */
    private int topIndex;

    public AdPageBottomBannerView(@NonNull Context context) {
        this(context, null);
    }

    public AdPageBottomBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPageBottomBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        bindViews();
    }

    private void bindViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.xy, this);
        sloganView = view.findViewById(R.id.br4);
        bottomBar = view.findViewById(R.id.bw);
        FrameLayout mediaContainer = view.findViewById(R.id.d0);
        mediaImage = view.findViewById(R.id.ct);
        logoLayout = view.findViewById(R.id.cd);
        logoImage = view.findViewById(R.id.a9x);
        sourceText = view.findViewById(R.id.bm7);
        actionButton = view.findViewById(R.id.me);
        titleText = view.findViewById(R.id.bma);
        closeButton = view.findViewById(R.id.io);
        Arrays.fill(corners, cornerRadius);
    }

    private void updateLogo(Bitmap bitmap, String source) {
        // A native ad with DSP id 11 hides the whole source row with INVISIBLE, so the row keeps
        // its space.
        if (adBean != null && adBean.getAdModel() != null && adBean.getAdModel().getNativeAd() != null && adBean.getAdModel().getNativeAd().getDspId() == 11) {
            if (logoLayout != null) {
                logoLayout.setVisibility(INVISIBLE);
            }
            if (logoImage != null) {
                logoImage.setVisibility(INVISIBLE);
            }
            if (sourceText != null) {
                sourceText.setVisibility(INVISIBLE);
            }
        } else {
            sourceText.setVisibility(VISIBLE);
            // A usable logo bitmap shows the logo beside the plain label. A null or recycled
            // bitmap first resets the logo image to a bundled drawable, and then the row depends
            // on source.
            if (bitmap != null && !bitmap.isRecycled()) {
                logoLayout.setVisibility(VISIBLE);
                logoImage.setVisibility(VISIBLE);
                logoImage.setImageBitmap(bitmap);
                sourceText.setText(getResources().getString(ThemeUtil.isAltStyle() ? R.string.wl : R.string.b_));
            } else {
                logoImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.qq));
                // With no source the logo layout is removed. Otherwise only the logo image is
                // removed, and the text becomes the label + " - " + a display name mapped from
                // source. The raw source is used instead when source names are not enabled in the
                // ad config.
                if (StringUtils.isEmpty(source)) {
                    logoLayout.setVisibility(GONE);
                } else {
                    logoLayout.setVisibility(VISIBLE);
                    logoImage.setVisibility(GONE);
                    if (AdConfigUtil.isShowSourceName()) {
                        sourceText.setText(getResources().getString(ThemeUtil.isAltStyle() ? R.string.wl : R.string.b_) + " - " + AdUtil.getSourceName(source));
                    } else {
                        sourceText.setText(getResources().getString(ThemeUtil.isAltStyle() ? R.string.wl : R.string.b_) + " - " + source);
                    }
                }
            }
        }
    }

    private void setBottomVisible(boolean empty) {
        // True hides the bar with INVISIBLE, which also makes getAdClickArea return an empty
        // rectangle.
        bottomBar.setVisibility(empty ? INVISIBLE : VISIBLE);
    }

    /**
     * x and y use the same coordinates as getAdClickArea, that is global coordinates plus
     * topIndex. Example: with topIndex 100 and a bar whose global top is 1500, the area top is
     * 1600; a tap at y 1650 lies inside and is recorded as 1550 for both down and up. A tap
     * outside the area, or on a hidden bar whose empty rectangle holds no point, returns null.
     */
    public AdInfoBean getAdInfoAt(float x, float y) {
        AdInfoBean adInfoBean = null;
        Rect clickArea = getAdClickArea();
        if (clickArea.contains((int) x, (int) y)) {
            adInfoBean = new AdInfoBean(clickArea.left, clickArea.top, clickArea.right, clickArea.bottom);
            adInfoBean.setClickX(x);
            adInfoBean.setClickY(y - topIndex);
            adInfoBean.setClickUpX(x);
            adInfoBean.setClickUpY(y - topIndex);
        }
        return adInfoBean;
    }

    public Rect getActionButtonClickArea() {
        // A button that is not VISIBLE yields an empty rectangle, which contains no point.
        if (actionButton.getVisibility() != VISIBLE) {
            return new Rect();
        }
        Rect mRect = new Rect();
        actionButton.getGlobalVisibleRect(mRect);
        // Top and left values at or below zero are clamped to 0 before topIndex shifts the
        // rectangle down. getAdClickArea and getCloseButtonClickArea repeat the same steps for
        // their own views.
        if (mRect.top <= 0) {
            mRect.top = 0;
        }
        if (mRect.left <= 0) {
            mRect.left = 0;
        }
        mRect.top = mRect.top + topIndex;
        mRect.bottom = mRect.bottom + topIndex;
        return mRect;
    }

    public WFADRespBean.DataBean.AdsBean getAdBeanTemp() {
        return adBean;
    }

    public Rect getAdClickArea() {
        if (bottomBar.getVisibility() != VISIBLE) {
            return new Rect();
        }
        Rect mRect = new Rect();
        bottomBar.getGlobalVisibleRect(mRect);
        if (mRect.top <= 0) {
            mRect.top = 0;
        }
        if (mRect.left <= 0) {
            mRect.left = 0;
        }
        mRect.top = mRect.top + topIndex;
        mRect.bottom = mRect.bottom + topIndex;
        return mRect;
    }

    public ImageView getBannerClose() {
        return closeButton;
    }

    public Rect getCloseButtonClickArea() {
        if (closeButton.getVisibility() != VISIBLE) {
            return new Rect();
        }
        Rect mRect = new Rect();
        closeButton.getGlobalVisibleRect(mRect);
        if (mRect.top <= 0) {
            mRect.top = 0;
        }
        if (mRect.left <= 0) {
            mRect.left = 0;
        }
        mRect.top = mRect.top + topIndex;
        mRect.bottom = mRect.bottom + topIndex;
        return mRect;
    }

    public void setAdData(WFADRespBean.DataBean.AdsBean adBean) {
        // The bean is stored before any other work, so the load callback started below compares
        // against this bean.
        this.adBean = adBean;
        if (adBean != null) {
            setBottomVisible(false);
            ArrayList<String> localPaths = adBean.getLocal_path();
            Bitmap mediaBitmap = null;
            String title = null;
            String actionBtnText = null;
            String sourceStr = null;
            Bitmap logoBitmap = null;
            // The first local path, when present, gives the cached media bitmap. The native-ad
            // branch fetches media only while it is still null; the material branch does not
            // check.
            if (localPaths != null && localPaths.size() > 0) {
                mediaBitmap = ImageCacheManager.getInstance().getBitmap(localPaths.get(0));
            }
            // A bean without an ad model supplies its own description, button text and source. The
            // logo comes from a bundled resource when the source maps to one, where -1 means none,
            // and the view is reported through reportInView.
            if (adBean.getAdModel() == null) {
                title = adBean.getAdDesc();
                actionBtnText = adBean.getButtonText();
                sourceStr = adBean.getSource();
                int resId = AdUtil.getSourceLogoRes(sourceStr);
                if (resId != -1) {
                    logoBitmap = BitmapFactory.decodeResource(getResources(), resId);
                }
                adBean.reportInView();
            } else {
                AdModel adModel = adBean.getAdModel();
                if (adModel != null) {
                    logoBitmap = ImageCacheManager.getInstance().getBitmap(adModel.getLogoPath());
                    NativeAd mNativeAd = adModel.getNativeAd();
                    MaterialBean mMaterial = adModel.getMaterialBean();
                    if (mNativeAd != null) {
                        // The title wins only when title and description both exist and the title
                        // is longer. Otherwise the description is used if it is non-null, else the
                        // title. Example: title "Hi" and desc "Hello" give "Hello".
                        if (mNativeAd.getTitle() != null && mNativeAd.getDesc() != null && mNativeAd.getTitle().length() > mNativeAd.getDesc().length()) {
                            title = mNativeAd.getTitle();
                        } else {
                            title = mNativeAd.getDesc() != null ? mNativeAd.getDesc() : mNativeAd.getTitle();
                        }
                        actionBtnText = mNativeAd.getButtonText();
                        sourceStr = mNativeAd.getSource();
                        // Starts loading the first native image when no cached media exists. The
                        // callback applies the image only if this view still holds the same bean,
                        // so a late load for a replaced ad leaves the current image alone.
                        if (mediaBitmap == null && mNativeAd.getImages().size() > 0) {
                            String imageUrl = ((AdImage) mNativeAd.getImages().get(0)).getImageUrl();
                            if (!TextUtils.isEmpty(imageUrl)) {
                                mediaBitmap = ImageCacheManager.getInstance().loadBitmap(imageUrl, 0, 0, new ImageLoadCallback() {
                                    @Override
                                    public void onLoaded() {
                                        final Bitmap temp = ImageCacheManager.getInstance().getBitmap(imageUrl);
                                        if (temp != null && !temp.isRecycled() && AdPageBottomBannerView.this.adBean == adBean) {
                                            mediaImage.setImageBitmap(temp);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // A TradPlus native view is read after the native ad, so when both exist its
                    // title, button text, source and logo replace the ones set above.
                    TPNativeAdView tpNativeAdView = adModel.getTpNativeAdView();
                    if (tpNativeAdView != null) {
                        if (tpNativeAdView.getTitle() != null && tpNativeAdView.getSubTitle() != null && tpNativeAdView.getTitle().length() > tpNativeAdView.getSubTitle().length()) {
                            title = tpNativeAdView.getTitle();
                        } else {
                            title = tpNativeAdView.getSubTitle() != null ? tpNativeAdView.getSubTitle() : tpNativeAdView.getTitle();
                        }
                        actionBtnText = tpNativeAdView.getCallToAction();
                        sourceStr = adModel.getTpAdResult().tpAdInfo.adSourceName;
                        logoBitmap = AdUtil.getSourceLogo(sourceStr);
                    }
                    // The material variant applies only when neither native source exists. It
                    // loads the first local path or falls back to the default bitmap, and reports
                    // the exposure. It then sets a fixed source name with a null logo, so
                    // updateLogo shows that name after the label.
                    if (mNativeAd == null && tpNativeAdView == null && mMaterial != null) {
                        if( localPaths != null && localPaths.size() > 0) {
                            mediaBitmap = ImageCacheManager.getInstance().loadBitmap(localPaths.get(0), 0, 0, new ImageLoadCallback() {
                                @Override
                                public void onLoaded() {
                                    final Bitmap temp = ImageCacheManager.getInstance().getBitmap(localPaths.get(0));
                                    if (temp != null && !temp.isRecycled()) {
                                        mediaImage.setImageBitmap(temp);
                                    }
                                }
                            });
                        } else {
                            mediaBitmap = ImageCacheManager.getInstance().getDefaultBitmap();
                        }
                        title = mMaterial.getTitle();
                        actionBtnText = mMaterial.getButtonTitle();
                        adBean.reportXmExpose(mMaterial);
                        sourceStr = "小满";
                        logoBitmap = null;
                    }
                }
            }
            // A null or recycled bitmap shows the default bitmap instead; the load callbacks above
            // may replace it later.
            if (mediaBitmap != null && !mediaBitmap.isRecycled()) {
                mediaImage.setImageBitmap(mediaBitmap);
            } else {
                mediaImage.setImageBitmap(ImageCacheManager.getInstance().getDefaultBitmap());
            }
            titleText.setText(title);
            actionButton.setText(actionBtnText);
            updateLogo(logoBitmap, sourceStr);
        } else {
            // A null bean hides the bar and shows the default media. Because adBean is now null,
            // setCloseEnable will hide the close button.
            setBottomVisible(true);
            mediaImage.setImageBitmap(ImageCacheManager.getInstance().getDefaultBitmap());
        }
    }

    public void setBtnText(String btnText) {
        if (actionButton != null) {
            actionButton.setText(btnText);
        }
    }

    public void setCloseEnable(boolean isEnable) {
        // The close button shows only when it is enabled and an ad is bound; otherwise INVISIBLE
        // keeps its space.
        if (isEnable && adBean != null) {
            closeButton.setVisibility(VISIBLE);
        } else {
            closeButton.setVisibility(INVISIBLE);
        }
    }

    public void setColorType(int... colorType) {
        // Needs at least six colors: 0 is the default bar and slogan background, 1 the title, 3
        // the slogan text and the reversed bar background, 4 the button fill, and 5 the button
        // text. Shorter or null input changes nothing.
        if (colorType == null || colorType.length < 6) {
            return;
        }
        if (AdConfigUtil.useReverseBannerBg()) {
            bottomBar.setBackgroundColor(colorType[3]);
        } else {
            bottomBar.setBackgroundColor(colorType[0]);
        }
        sloganView.setBackgroundColor(colorType[0]);
        sloganView.setTextColor(colorType[3]);
        titleText.setTextColor(colorType[1]);
        // The button drawable is created once, and each call only recolors it.
        if (buttonBackground == null) {
            RoundRectShape roundRectShape = new RoundRectShape(corners, null, null);
            buttonBackground = new ShapeDrawable(roundRectShape);
        }
        buttonBackground.getPaint().setColor(colorType[4]);
        buttonBackground.getPaint().setStyle(Paint.Style.FILL);
        actionButton.setBackground(buttonBackground);
        actionButton.setTextColor(colorType[5]);
    }

    public void setDefaultSlogan(String slogan) {
        // An empty slogan keeps the current text.
        if (StringUtils.isEmpty(slogan)) {
            return;
        }
        sloganView.setText(slogan);
    }

    /**
     * Call this before reading click areas or hit-testing, because every rectangle and getAdInfoAt
     * use the stored offset.
     */
    public void setTopIndex(int topIndex) {
        this.topIndex = topIndex;
    }
}
