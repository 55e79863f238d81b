/*
 * Renders one SDK native ad as a page view with a title, media, logo, source label, action button,
 * version line and a close or countdown control. The constructor inflates the outer layout once.
 * updateLayout then inflates one of three inner layouts into the container by ad style and
 * reassigns the child view fields. It has to run before bindAd, bindLogo or updateSourceLabel,
 * which use those fields. bindAd merges the ad's title and description, fills the button and logo,
 * and registers the views and the ad with the SDK content view.
 */
package com.zennora.reader.audioreader.activity;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fentenex.wifi.core.base.AdMediaView;
import com.fentenex.wifi.core.base.WXAdvNativeAd;
import com.fentenex.wifi.core.base.WxAdvNativeContentAdView;
import com.zennora.reader.config.DrawableFactory;
import com.zennora.reader.config.ShapeConfig;
import com.zennora.reader.girl.R;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ThemeUtil;
import com.zennora.reader.view.AdSinglePageBase;

public class AudioReaderAdSinglePageWithSDK extends AdSinglePageBase {

    private Context context;
    private FrameLayout container;
    private View emptyView;
    private TextView contentView;
    private AdMediaView mediaView;
    private TextView titleView;
    private ImageView iconView;
    private TextView sourceView;
    private TextView buttonView;
    private TextView countdownView;
    private View closeView;
    private String layoutKey;
    private WxAdvNativeContentAdView adView;
    private TextView appVersionView;
    /**
     * Style from the last updateLayout call. 2 uses the layout with a separate close view, and any
     * other value uses a layout with a countdown label.
     */
    int adStyle;

    public AudioReaderAdSinglePageWithSDK(Context context) {
        this(context, null);
    }

    public AudioReaderAdSinglePageWithSDK(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioReaderAdSinglePageWithSDK(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * On API 21 and above, clips the view to a rounded rectangle. The rectangle is sized from the
     * view's width and height each time the outline is requested, so it follows resizes. Older
     * versions leave the view unclipped.
     */
    public static void setRoundCorner(final View view, final int radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setClipToOutline(true);
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
        }
    }

    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.cs, this);
        container = rootView.findViewById(R.id.c0);
        adView = rootView.findViewById(R.id.crq);
    }

    @Override
    public boolean isAppVersionInfoVisible() {
        if (appVersionView == null)
            return false;
        return appVersionView.getVisibility() == View.VISIBLE;
    }

    public TextView getAdAppVersionInfo() {
        return appVersionView;
    }

    /**
     * Style 2 returns the close view; every other style returns the countdown label.
     */
    public View getIvClose() {
        if (adStyle == 2)
            return closeView;
        else
            return countdownView;
    }

    public WxAdvNativeContentAdView getWxAdvNativeContentAdView() {
        return adView;
    }

    public TextView getmVerCloseInfo() {
        return countdownView;
    }

    public void bindAd(WXAdvNativeAd wxAdvNativeAd, String sourceType) {

        if (wxAdvNativeAd == null) {
            return;
        }
        String description = "";
        String title = "";
        if (!StringUtils.isEmpty(wxAdvNativeAd.getTitle())) {
            title = wxAdvNativeAd.getTitle();
        }

        if (!StringUtils.isEmpty(wxAdvNativeAd.getDesc())) {
            description = wxAdvNativeAd.getDesc();
        }
        // Joins title and description. Both present gives "A | B", only one gives that one alone,
        // and neither gives an empty string.
        if (StringUtils.isEmpty(title)) {
            if (!StringUtils.isEmpty(description)) {
                title = description;
            }
        } else {
            if (!StringUtils.isEmpty(description)) {
                title += " | " + description;
            }
        }

        // Render type 1 writes plain text. Otherwise setAdTitle colours the part before the
        // separator.
        if (wxAdvNativeAd.renderType() == 1 && titleView != null) {
            titleView.setText(title);
        } else {
            setAdTitle(title);
        }

        String buttonText = "";
        if (!StringUtils.isEmpty(wxAdvNativeAd.getButtonText())) {
            buttonText = wxAdvNativeAd.getButtonText();
        }
        setAdButton(buttonText);
        bindLogo(wxAdvNativeAd.getAdLogo(), wxAdvNativeAd.getSource());

        // The title, media and action views are attached before the ad itself is set.
        adView.setTitleView(titleView);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(buttonView);
        adView.setNativeAd(wxAdvNativeAd);
    }

    public void updateSourceLabel() {
        // Rebuilds the source text from the last bindLogo result using the current theme label.
        // With the icon hidden and text "X - Y", the split gives [X, Y] and Y is kept after the
        // new label. Text without the separator throws on index 1 and falls back to the label
        // alone.
        if (iconView.getVisibility() == View.GONE && sourceView != null && sourceView.getText() != null && !(TextUtils.isEmpty(sourceView.getText().toString()))) {
            try {
                String[] medias = sourceView.getText().toString().split(" - ");
                String sourceLabel = getResources().getString(ThemeUtil.isAltStyle() ? R.string.wl : R.string.b_);
                sourceView.setText(sourceLabel + " - " + medias[1]);
            } catch (Exception e) {
                sourceView.setText(getResources().getString(ThemeUtil.isAltStyle() ? R.string.wl : R.string.b_));
            }
        } else {
            sourceView.setText(getResources().getString(ThemeUtil.isAltStyle() ? R.string.wl : R.string.b_));
        }
    }

    public void bindLogo(String iconUrl, String sourceName) {
        // With no icon url, the source name follows the theme label after " - ", which is the form
        // updateSourceLabel parses later. With an icon, the text is the label alone.
        if (StringUtils.isEmpty(iconUrl)) {
            iconView.setVisibility(View.GONE);
            String sourceLabel = getResources().getString(ThemeUtil.isAltStyle() ? R.string.wl : R.string.b_);
            sourceView.setText(sourceLabel + " - " + sourceName);
        } else {
            iconView.setVisibility(View.VISIBLE);
            // One fixed source name uses a bundled drawable instead of loading the url.
            if ("广点通".equals(sourceName)) {
                iconView.setImageResource(R.drawable.ae7);
            } else {
                Glide.with(context).load(iconUrl).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(iconView);
            }

            sourceView.setText(getResources().getString(ThemeUtil.isAltStyle() ? R.string.wl : R.string.b_));
        }
    }

    public void updateLayout(String layoutKey, int adStyle) {
        this.adStyle = adStyle;
        // adStyle is stored before this early return, so a call with the same key still changes
        // which control getIvClose and setVisiableWithImageCloseBtn act on.
        if (!TextUtils.isEmpty(this.layoutKey) && this.layoutKey.equals(layoutKey)) {
            return;
        }
        this.layoutKey = layoutKey;

        this.container.removeAllViews();

        int RADIUS_DP = 8;
        int buttonCornerRadius = 4;

        View childView = null;

        if (adStyle == 2) {
            // inflate with a parent attaches the layout and returns that parent. So childView is
            // the container itself, and the lookups below search its newly added children.
            childView = LayoutInflater.from(context).inflate(R.layout.cj, this.container);
            emptyView = childView.findViewById(R.id.c_8);
            buttonCornerRadius = 4;
        } else {
            if (adStyle == 0)
                childView = LayoutInflater.from(context).inflate(R.layout.ck, this.container);
            else
                childView = LayoutInflater.from(context).inflate(R.layout.ci, this.container);
            // Styles other than 2 clip the container to 8dp corners and use a 12dp button radius;
            // style 2 uses a 4dp button radius.
            setRoundCorner(childView, ScreenUtils.dp2px(RADIUS_DP));
            buttonCornerRadius = 12;
            contentView = childView.findViewById(R.id.c_4);
            countdownView = childView.findViewById(R.id.c_b);
            countdownView.setText("广告 | 关闭");
        }

        if (childView != null) {
            mediaView = childView.findViewById(R.id.c_2);
            titleView = childView.findViewById(R.id.c_9);
            iconView = childView.findViewById(R.id.c_6);
            sourceView = childView.findViewById(R.id.c_5);
            buttonView = childView.findViewById(R.id.c_3);
            closeView = childView.findViewById(R.id.c_a);
            appVersionView = childView.findViewById(R.id.bt);

            ShapeConfig.Builder builder = new ShapeConfig.Builder();
            builder.setColor("#F4F4F4");
            builder.setCornerRadius(ScreenUtils.dp2px(buttonCornerRadius));
            Drawable drawable = DrawableFactory.create(builder.build());
            buttonView.setBackground(drawable);
        }
    }

    public void setCountdown(long countdown) {
        if (countdownView != null) {
            // A positive count shows the seconds left, so 5 gives the ad label, 5 and a seconds
            // suffix. Zero or below shows the close text.
            if (countdown > 0) {
                countdownView.setText("广告 | " + countdown + "秒");
            } else {
                countdownView.setText("广告 | 关闭");
            }
        }
    }

    @Override
    public void setAdAppVersionInfo(String versionInfo) {
        if (appVersionView == null)
            return;
        // Empty version info hides the line; otherwise the info is formatted into a string
        // resource.
        if (StringUtils.isEmpty(versionInfo)) {
            appVersionView.setVisibility(GONE);
        } else {
            appVersionView.setVisibility(VISIBLE);
            String aboutAd = String.format(getResources().getString(R.string.al), versionInfo);
            appVersionView.setText(aboutAd);
        }
    }

    @Override
    public void setAdButton(String text) {
        super.setAdButton(text);

        if (buttonView != null) {
            buttonView.setText(text);
        }
    }

    @Override
    public void setAdContent(String text) {
        super.setAdContent(text);

        if (contentView != null) {
            contentView.setText(text);
        }
    }

    @Override
    public void setAdTitle(String text) {
        super.setAdTitle(text);

        if (titleView != null) {
            SpannableStringBuilder spannableContentBuilder = new SpannableStringBuilder(text);
            ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.jl));
            // Only the text before the first " | " is coloured. For "A | B" the span covers [0,
            // 1), leaving the description in the default colour. With no separator, the whole text
            // is coloured.
            if (text.contains(" | ")) {
                spannableContentBuilder.setSpan(contentColorSpan, 0, text.indexOf(" | "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableContentBuilder.setSpan(contentColorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            titleView.setText(spannableContentBuilder);
        }
    }

    @Override
    public void setVisiableWithImageCloseBtn(boolean visiable) {
        // INVISIBLE keeps the control's space, so nothing shifts. Style 1 toggles the countdown
        // label and other styles toggle the close view.
        if (adStyle == 1) {
            if (countdownView != null) {
                countdownView.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
            }
        } else {
            if (closeView != null) {
                closeView.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
