/*
 * Stand-in for the LianWx ad SDK (com.fentenex.wifi, not served): a loaded native (feed) ad. The
 * stand-in loader never loads one, so nothing implements it here.
 */
package com.fentenex.wifi.core.base;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.fentenex.wifi.bases.openbase.AdImage;

import java.util.List;

public interface WXNativeAd {

    List<AdImage> getImages();

    String getTitle();

    String getDesc();

    int getInteractionType();

    int getDspId();

    void onAdShowed(View view);

    void onAdClick(Activity activity, View view, Point down, Point up);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, View creativeView);
}
