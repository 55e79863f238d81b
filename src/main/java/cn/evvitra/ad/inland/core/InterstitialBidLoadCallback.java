/*
 * Handles the bid stage of an interstitial load and decides between starting the interstitial
 * waterfall and notifying the request's listener. Ordinary outcomes ask manager.isLoadWaterfall
 * with the bid price, or with 0 when the bid failed. Timeout outcomes notify the listener at once,
 * without the waterfall check.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;

public final class InterstitialBidLoadCallback implements AdLoadCallback {

    public final AdInteractionListener listener;
    public final AdSourceManager manager;

    /**
     * The interstitial request is the listener that later notifications and any waterfall load
     * receive.
     */
    public InterstitialBidLoadCallback(AdSourceManager manager, InterstitialRequest listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onAdLoadFailure(EvvitraAdError error) {
        LogEvvitra.e("EvvitraLoadAdSourceManager EvvitraBidAdSource loadInterstitial onAdLoadFailure:" + error.getFullErrorInfo());
        // A failed bid counts as price 0, so the waterfall may still be tried before the bid error
        // is sent to the listener.
        if (manager.isLoadWaterfall(0d)) {
            AdSourceManager.loadInterstitialWaterfall(manager, listener);
        } else {
            manager.notifyLoadFailure(listener, error);
        }
    }

    @Override
    public void onLoadSuccess(double bidPrice) {
        PriceLogger.log("EvvitraLoadAdSourceManager EvvitraBidAdSource loadInterstitial onAdLoadSuccess bidPrice=", bidPrice);
        // If the manager asks for the waterfall at this bid price, loading continues there for the
        // same listener; otherwise success is reported now.
        if (manager.isLoadWaterfall(bidPrice)) {
            AdSourceManager.loadInterstitialWaterfall(manager, listener);
        } else {
            manager.notifyLoadSuccess(listener);
        }
    }

    @Override
    public void onLoadTimeoutSuccess(double timeoutPrice) {
        PriceLogger.log("EvvitraLoadAdSourceManager EvvitraBidAdSource loadInterstitial  onAdLoadTimeoutSuccess:timeoutPrice=", timeoutPrice);
        // After a timeout, the waterfall is never considered, even when the timeout still produced
        // a price.
        manager.notifyLoadSuccess(listener);
    }

    @Override
    public void onLoadTimeoutFailure(EvvitraAdError error) {
        LogEvvitra.e("EvvitraLoadAdSourceManager EvvitraBidAdSource loadInterstitial onAdLoadTimeoutFailure");
        manager.notifyLoadFailure(listener, error);
    }
}
