/*
 * Stand-in for the LianWx ad SDK (com.fentenex.wifi, not served): a reward video loader that never
 * gets a video. loadAds answers "no ad" on the main thread; it is never ready, so nothing shows.
 */
package com.fentenex.wifi.core.loader.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fentenex.wifi.bases.listener.OnAdRewordLoaderListener;
import com.fentenex.wifi.shell.LianWxAd;

public class WxRenderRewardVideoAdLoader {
    private OnAdRewordLoaderListener listener;

    public WxRenderRewardVideoAdLoader(OnAdRewordLoaderListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return false;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed(LianWxAd.NO_AD, "no ad");
                }
            }
        });
    }

    public void showRewardVideoAd(Activity activity, String tag) {
    }

    public void release() {
    }

    public void destroy() {
        listener = null;
    }
}
