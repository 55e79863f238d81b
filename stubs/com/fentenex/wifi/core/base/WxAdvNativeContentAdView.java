/*
 * Stand-in for the LianWx ad SDK (com.fentenex.wifi, not served): the container a self-rendered
 * native ad registers its views with. It only keeps what it is given.
 */
package com.fentenex.wifi.core.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class WxAdvNativeContentAdView extends FrameLayout {
    private View titleView;
    private View descView;
    private View iconView;
    private AdMediaView mediaView;
    private View callToActionView;
    private WXAdvNativeAd nativeAd;

    public WxAdvNativeContentAdView(Context context) {
        super(context);
    }

    public WxAdvNativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public void setDescView(View descView) {
        this.descView = descView;
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    public void setMediaView(AdMediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public void setNativeAd(WXAdvNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
