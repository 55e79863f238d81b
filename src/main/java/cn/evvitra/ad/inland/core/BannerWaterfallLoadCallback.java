/*
 * Ends the banner waterfall stage. Each outcome of the waterfall load becomes one notification on
 * the manager for the stored listener: both kinds of success call notifyLoadSuccess, and both
 * kinds of failure call notifyLoadFailure with the error received. No further loading stage is
 * started from this callback.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;

public final class BannerWaterfallLoadCallback implements AdLoadCallback {

    
    public final AdInteractionListener listener;
    public final AdSourceManager manager;

    public BannerWaterfallLoadCallback(AdSourceManager manager, AdInteractionListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onAdLoadFailure(EvvitraAdError error) {
        LogEvvitra.e("EvvitraLoadAdSourceManager isLoadBannerWaterfall  onAdLoadFailure ");
        manager.notifyLoadFailure(listener, error);
    }

    @Override
    public void onLoadSuccess(double bidPrice) {
        // The price is only logged. A successful waterfall load is reported to the listener
        // whatever its value.
        PriceLogger.log("EvvitraLoadAdSourceManager isLoadBannerWaterfall  onAdLoadSuccess bidPrice=", bidPrice);
        manager.notifyLoadSuccess(listener);
    }

    @Override
    public void onLoadTimeoutSuccess(double timeoutPrice) {
        PriceLogger.log("EvvitraLoadAdSourceManager isLoadBannerWaterfall  onAdLoadTimeoutSuccess timeoutPrice=", timeoutPrice);
        manager.notifyLoadSuccess(listener);
    }

    @Override
    public void onLoadTimeoutFailure(EvvitraAdError error) {
        LogEvvitra.e("EvvitraLoadAdSourceManager isLoadBannerWaterfall  onAdLoadTimeoutFailure");
        // A timeout failure is passed on like an ordinary failure, with its own error object.
        manager.notifyLoadFailure(listener, error);
    }

}
