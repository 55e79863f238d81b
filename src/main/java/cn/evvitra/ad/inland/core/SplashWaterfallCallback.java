/*
 * Continues splash loading after a waterfall source reports back. Both a normal success and a
 * timeout success move on through sourceManager.loadNextSource, and the price is only logged. Both
 * kinds of failure pass the error to the listener through notifyLoadFailure, so this callback
 * never starts the waterfall again.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;

public final class SplashWaterfallCallback implements AdLoadCallback {

    public final AdSourceManager sourceManager;
    public final AdInteractionListener listener;

    public SplashWaterfallCallback(AdSourceManager sourceManager, AdInteractionListener listener) {
        this.sourceManager = sourceManager;
        this.listener = listener;
    }

    @Override
    public void onLoadSuccess(double price) {
        // No eligibility check runs on this price, unlike the bidding splash callback.
        PriceLogger.log("EvvitraLoadAdSourceManager isLoadSplashWaterfall  onAdLoadSuccess bidPrice=",price);
        sourceManager.loadNextSource(listener);
    }

    @Override
    public void onLoadTimeoutSuccess(double timeoutPrice) {
        PriceLogger.log("EvvitraLoadAdSourceManager isLoadSplashWaterfall  onAdLoadTimeoutSuccess timeoutPrice=",timeoutPrice);
        sourceManager.loadNextSource(listener);
    }

    @Override
    public void onAdLoadFailure(EvvitraAdError error) {
        LogEvvitra.e("EvvitraLoadAdSourceManager isLoadSplashWaterfall  onAdLoadFailure ");
        // A waterfall failure ends the chain with this error, and no further source is tried from
        // here.
        sourceManager.notifyLoadFailure(listener, error);
    }

    @Override
    public void onLoadTimeoutFailure(EvvitraAdError error) {
        LogEvvitra.e("EvvitraLoadAdSourceManager isLoadSplashWaterfall  onAdLoadTimeoutFailure");
        sourceManager.notifyLoadFailure(listener, error);
    }
}
