/*
 * Stand-in for the LianWx ad SDK shell (not served): every load answers "no ad", after the
 * caller's own call returns, as the SDK answers on the main thread.
 */
package com.zennora.reader.ad.shell;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.zennora.reader.ad.bases.listener.AdSplashListener;
import com.zennora.reader.ad.bases.openbase.AdSlot;

public class LianWxAd {

    /** The SDK's error code for a request that got no ad. */
    public static final int NO_AD = 20001;

    public static SplashAdLoader loadRenderSplashAd(Activity activity, ViewGroup container, AdSlot adSlot, AdSplashListener listener) {
        return new SplashAdLoader(listener);
    }

    public static class SplashAdLoader {
        private final AdSplashListener listener;

        SplashAdLoader(AdSplashListener listener) {
            this.listener = listener;
        }

        public SplashAdLoader setAdTimeOut(int timeoutMillis) {
            return this;
        }

        public void loadAds() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdLoadFailed("stand-in", NO_AD, "no ad");
                    }
                }
            });
        }
    }
}
