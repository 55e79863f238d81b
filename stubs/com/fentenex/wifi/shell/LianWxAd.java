/*
 * Stand-in for the LianWx ad SDK shell (com.fentenex.wifi, not served): every native ad load
 * answers "no ad", on the main thread after the caller's own call returns, as the SDK does.
 */
package com.fentenex.wifi.shell;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fentenex.wifi.bases.listener.NativeAdListener;
import com.fentenex.wifi.bases.listener.OnAdRewordLoaderListener;
import com.fentenex.wifi.bases.openbase.AdSlot;
import com.fentenex.wifi.core.loader.reward.WxRenderRewardVideoAdLoader;

public class LianWxAd {

    /** The SDK's error code for a request that got no ad. */
    public static final int NO_AD = 20001;

    public static NativeAdLoader loadNativeAd(Context context, NativeAdListener listener, AdSlot adSlot) {
        return new NativeAdLoader(listener);
    }

    public static NativeAdLoader loadAdvNativeAd(AdSlot adSlot, NativeAdListener listener) {
        return new NativeAdLoader(listener);
    }

    public static WxRenderRewardVideoAdLoader getRenderRewardAdLoader(Context context, AdSlot adSlot,
                                                                      OnAdRewordLoaderListener listener) {
        return new WxRenderRewardVideoAdLoader(listener);
    }

    public static class NativeAdLoader {
        private final NativeAdListener listener;

        NativeAdLoader(NativeAdListener listener) {
            this.listener = listener;
        }

        public void loadAds() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdLoadFailed(NO_AD, "no ad");
                    }
                }
            });
        }
    }
}
