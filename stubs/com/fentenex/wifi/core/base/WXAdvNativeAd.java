/*
 * Stand-in for the LianWx ad SDK (com.fentenex.wifi, not served): a loaded self-rendered native ad.
 * The stand-in loader never loads one, so nothing implements it here.
 */
package com.fentenex.wifi.core.base;

import com.fentenex.wifi.bases.openbase.AdImage;

import java.util.List;

public interface WXAdvNativeAd {

    String getTitle();

    String getDesc();

    List<AdImage> getImages();

    String getAdLogo();

    String getButtonText();
}
