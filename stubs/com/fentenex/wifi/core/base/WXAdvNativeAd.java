/*
 * Stand-in for the LianWx ad SDK (com.fentenex.wifi, not served): a loaded self-rendered native ad.
 * The stand-in loader never loads one, so nothing implements it here.
 */
package com.fentenex.wifi.core.base;

import com.fentenex.wifi.bases.listener.NativeAdMediaListener;
import com.fentenex.wifi.bases.listener.OnNativeAdListener;
import com.fentenex.wifi.bases.openbase.AdImage;

import java.util.List;

public interface WXAdvNativeAd {

    String getTitle();

    String getDesc();

    List<AdImage> getImages();

    String getAdLogo();

    String getButtonText();

    String getSource();

    /** 1 for a small image, other values for a large image or video */
    int renderType();

    int getECPM();

    /** 3 for a video */
    int getImageMode();

    /** The platform ad behind this one. */
    Ad getAd();

    void setMute(boolean mute);

    boolean isMute();

    /** One of IMedia.AutoPlayPolicy. */
    void setAutoPlay(int policy);

    void setOnNativeAdListener(OnNativeAdListener listener);

    void setAdMediaListener(NativeAdMediaListener listener);

    /** 1 while the advertised app downloads, 2 while its download is paused */
    int getAPPStatus();

    void pauseAppDownload();

    interface Ad {
        void onAdClosed();
    }
}
