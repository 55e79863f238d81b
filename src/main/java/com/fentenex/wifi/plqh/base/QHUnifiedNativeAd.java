/*
 * Native ad wrapper whose media is a QhNativeMedia built from the ad's own AdInfo; the Context
 * passed to getMedia is not used.
 */
package com.fentenex.wifi.plqh.base;

import android.content.Context;

import com.fentenex.wifi.bases.ad.AdInfo;
import com.fentenex.wifi.bases.listener.IMedia;
import com.fentenex.wifi.core.base.WXAdvNativeAd;

public class QHUnifiedNativeAd extends WXAdvNativeAd {

    public QHUnifiedNativeAd(AdInfo mAdInfo) {
        super(mAdInfo);
    }

    @Override
    public IMedia getMedia(Context context) {
        return new QhNativeMedia(getAdInfo());
    }
}
