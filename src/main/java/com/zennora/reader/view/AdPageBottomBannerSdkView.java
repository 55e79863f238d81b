/*
 * Fills an inflated bottom-banner layout from one of three ad sources: a material bean, a native
 * ad bound through a content ad view, or a TradPlus custom native ad that renders itself into this
 * view. Each bind method sets the title, the button text and the row that shows an ad label with
 * an optional logo or source name. setColorType and setDefaultSlogan restyle the same views
 * independently. bindViews must run before any other method, which the constructor ensures,
 * because every method dereferences the bound child views. refreshSourceText rebuilds the label
 * part of the source text for the current theme style and keeps any source name after the
 * separator.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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

import com.bumptech.glide.Glide;
import com.bx.xmsdk.bean.MaterialBean;
import com.tradplus.ads.mgr.nativead.TPCustomNativeAd;
import com.zennora.reader.ad.core.base.AdMediaView;
import com.zennora.reader.ad.core.base.WXAdvNativeAd;
import com.zennora.reader.ad.core.base.WxAdvNativeContentAdView;
import com.zennora.reader.engine.ad.AdUtil;
import com.zennora.reader.engine.ad.tradplus.AdEventListener;
import com.zennora.reader.engine.ad.tradplus.render.AdShowListener;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.ReadConfigBean;
import com.zennora.reader.util.AdConfigUtil;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ThemeUtil;

import java.util.Arrays;

public class AdPageBottomBannerSdkView extends FrameLayout {

    private float cornerRadius = ScreenUtils.dp2px(4f);
    /**
     * Holds eight radii as x/y pairs for the four corners, the form RoundRectShape expects.
     * bindViews fills every entry with cornerRadius, which is already set by field initialisation
     * before the constructor body runs.
     */
    private final float[] corners = new float[8];
    private Context context;
    private ShapeDrawable buttonBackground;

    private TextView sloganView;
    private LinearLayout bottomBar;

    private AdMediaView mediaContainer;
    private LinearLayout adLogoLayout;

    private ImageView logoImage;
    private TextView sourceText;
    private TextView actionButton;
    private TextView titleText;
    private ImageView closeButton;
    private ImageView mediaImage;
    private FrameLayout descContainer;
    private WxAdvNativeContentAdView contentAdView;
    public AdEventListener adListener;

    public AdPageBottomBannerSdkView(@NonNull Context context) {
        this(context, null);
    }

    public AdPageBottomBannerSdkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPageBottomBannerSdkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        bindViews();
    }

    private void bindViews() {
        // Inflates with this as root, so the layout is attached here and the returned view is this
        // view. Every lookup below searches this view's children.
        View view = LayoutInflater.from(context).inflate(R.layout.xz, this);
        contentAdView = view.findViewById(R.id.b8k);
        descContainer = view.findViewById(R.id.b8q);
        sloganView = view.findViewById(R.id.br4);
        bottomBar = view.findViewById(R.id.bw);
        mediaContainer = view.findViewById(R.id.ct);
        adLogoLayout = view.findViewById(R.id.cd);
        logoImage = view.findViewById(R.id.a9x);
        sourceText = view.findViewById(R.id.bm7);
        actionButton = view.findViewById(R.id.me);
        titleText = view.findViewById(R.id.bma);
        closeButton = view.findViewById(R.id.io);
        Arrays.fill(corners, cornerRadius);
    }

    public void setMaterialAd(MaterialBean materialBean) {
        // A null bean leaves every view untouched.
        if (materialBean != null) {
            titleText.setText(materialBean.title);
            actionButton.setText(materialBean.buttonTitle);
            adLogoLayout.setVisibility(VISIBLE);
            // The source text joins the theme-dependent ad label, the " - " separator and the
            // fixed name shown here. refreshSourceText later splits the text on that same
            // separator.
            sourceText.setText(context.getResources().getString(ThemeUtil.isAltStyle() ? R.string.wl : R.string.b_) + " - " + "小满");
            logoImage.setVisibility(GONE);
            // The media image is created once and reused across calls, and Glide loads each new
            // material path into it.
            if (mediaImage == null) {
                mediaImage = new ImageView(context);
                mediaImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            Glide.with(context).load(materialBean.getMaterialPath()).into(mediaImage);
            // The image is added only when the container has no children, so repeated calls do not
            // add the same ImageView again, and a container that already holds another child is
            // left as is.
            if (mediaContainer.getChildCount() <= 0) {
                mediaContainer.addView(mediaImage);
            }
        }
    }

    public void bindNativeAd(WXAdvNativeAd advNativeAd, ReadConfigBean.BannerAdInfo bannerAdInfo) {
        // A null ad leaves every view untouched.
        if (advNativeAd == null) {
            return;
        }
        String title = "";
        // Shows the longer of title and description. A null description gives the title; a null
        // title gives the description, even when it is null itself.
        if (advNativeAd.getTitle() != null && (advNativeAd.getDesc() == null || advNativeAd.getTitle().length() > advNativeAd.getDesc().length())) {
            title = advNativeAd.getTitle();
        } else {
            title = advNativeAd.getDesc();
        }
        titleText.setText(title);
        actionButton.setText(advNativeAd.getButtonText());
        // For a DSP id of 11 the source row is hidden with INVISIBLE rather than GONE, so it keeps
        // its space in the layout. The null checks cover only this branch.
        if (advNativeAd.getDspId() == 11) {
            if (adLogoLayout != null) {
                adLogoLayout.setVisibility(INVISIBLE);
            }
            if (sourceText != null) {
                sourceText.setVisibility(INVISIBLE);
            }
            if (logoImage != null) {
                logoImage.setVisibility(INVISIBLE);
            }
        } else {
            // Otherwise the source row uses the first of these that applies: a logo URL, loaded by
            // Glide beside the plain label; then a source name appended after " - ", with the logo
            // image gone; then the plain label alone, with the logo layout gone.
            if (!TextUtils.isEmpty(advNativeAd.getAdLogo())) {
                adLogoLayout.setVisibility(View.VISIBLE);
                sourceText.setText(context.getResources().getString(ThemeUtil.isAltStyle() ? R.string.wl : R.string.b_));
                sourceText.setVisibility(View.VISIBLE);
                logoImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(advNativeAd.getAdLogo()).into(logoImage);
            } else if (!TextUtils.isEmpty(advNativeAd.getSource())) {
                adLogoLayout.setVisibility(View.VISIBLE);
                logoImage.setVisibility(View.GONE);
                String sourceTextTemp = context.getResources().getString(ThemeUtil.isAltStyle() ? R.string.wl : R.string.b_) + " - " + advNativeAd.getSource();
                sourceText.setText(sourceTextTemp);
                sourceText.setVisibility(View.VISIBLE);
            } else {
                adLogoLayout.setVisibility(View.GONE);
                sourceText.setText(context.getResources().getString(ThemeUtil.isAltStyle() ? R.string.wl : R.string.b_));
                sourceText.setVisibility(View.VISIBLE);
            }
        }
        // Registers the title, description, media and call-to-action views with the content ad
        // view, and hands over the ad last.
        contentAdView.setTitleView(titleText);
        contentAdView.setDescView(descContainer);
        contentAdView.setMediaView(mediaContainer);
        contentAdView.setCallToActionView(actionButton);
        // Only-button-click is true only for a non-null bannerAdInfo whose flag equals 1, so a
        // null info gives false.
        contentAdView.setOnlyButtonClick(bannerAdInfo != null && bannerAdInfo.getOnly_button_click() == 1);
        contentAdView.setNativeAd(advNativeAd);
    }

    public void bindTradPlusAd(AdEventListener adEventListener, TPCustomNativeAd tpCustomNativeAd, int[] adDetail) {
        // A null listener keeps whatever listener was stored before.
        if (adEventListener != null) {
            this.adListener = adEventListener;
        }
        // Without an ad, or with an ad that has no native view, nothing is shown and the source
        // row keeps its previous state.
        if (tpCustomNativeAd != null && tpCustomNativeAd.getNativeAdView() != null) {
            Bitmap logoBitmap = AdUtil.getSourceLogo(tpCustomNativeAd.getCustomNetworkName());
            // A known logo for the network name shows the image beside the plain label. Otherwise
            // the logo layout is hidden and the text becomes the network's source name, the
            // separator, then the label.
            if (logoBitmap != null) {
                adLogoLayout.setVisibility(View.VISIBLE);
                sourceText.setText(context.getResources().getString(ThemeUtil.isAltStyle() ? R.string.wl : R.string.b_));
                logoImage.setVisibility(View.VISIBLE);
                logoImage.setImageBitmap(AdUtil.getSourceLogo(tpCustomNativeAd.getCustomNetworkName()));
            } else {
                adLogoLayout.setVisibility(View.GONE);
                sourceText.setText(AdUtil.getSourceName(tpCustomNativeAd.getCustomNetworkName()) + " - " + context.getResources().getString(ThemeUtil.isAltStyle() ? R.string.wl : R.string.b_));
            }
            // Renders the ad into this view; the AdShowListener receives this view's context, the
            // ad and adDetail.
            tpCustomNativeAd.showAd(this, new AdShowListener(getContext(), tpCustomNativeAd, adDetail), "");
        }
    }

    /**
     * 刷新当前的广告来源, SourceText文本
     */
    public void refreshSourceText() {
        // Only text with the logo image GONE is split to keep a source part. A logo that is not
        // GONE, or null or empty text, simply resets the text to the current label.
        if (logoImage.getVisibility() == GONE && sourceText.getText() != null && !TextUtils.isEmpty(sourceText.getText().toString())) {
            try {
                String sourceTextTemp = sourceText.getText().toString();
                // Example: "Ad - Foo" splits into ["Ad", "Foo"] and becomes the current label + "
                // - Foo"; "A - B - C" keeps only B. Text without the separator has no temp[1]; the
                // index exception is caught and the bare label is used.
                String[] temp = sourceTextTemp.split(" - ");
                String replaceStr = getResources().getString(ThemeUtil.isAltStyle() ? R.string.wl : R.string.b_);
                sourceText.setText(replaceStr + " - " + temp[1]);
            } catch (Exception e) {
                sourceText.setText(getResources().getString(ThemeUtil.isAltStyle() ? R.string.wl : R.string.b_));
            }
        } else {
            sourceText.setText(context.getResources().getString(ThemeUtil.isAltStyle() ? R.string.wl : R.string.b_));
        }
    }

    public ImageView getBannerClose() {
        return closeButton;
    }

    public void setBtnText(String btnText) {
        if (actionButton != null) {
            actionButton.setText(btnText);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE and applies it directly.
     */
    public void setCloseEnable(int visibility) {
        closeButton.setVisibility(visibility);
    }

    public void setColorType(int... colorType) {
        // Fewer than six colors, or none, leaves all styling unchanged. Index 0 is the default bar
        // background and the slogan background, 1 the title color, 3 the slogan text color and the
        // reversed bar background, 4 the button fill, and 5 the button text color.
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
        // The rounded button drawable is built once from corners, and later calls only recolor it.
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
        // An empty slogan keeps the one already shown.
        if (StringUtils.isEmpty(slogan)) {
            return;
        }
        sloganView.setText(slogan);
    }

}
