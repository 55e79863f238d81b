/*
 * Takes the outcome of the bid stage of a banner load and decides whether the manager moves on to
 * the banner waterfall or reports straight to the request's listener. Ordinary success and failure
 * ask manager.isLoadWaterfall with a price: the bid price, or 0 on failure. Timeout outcomes
 * notify the listener directly.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;

public final class BannerBidLoadCallback implements AdLoadCallback {

   
    public final AdInteractionListener listener;
    public final AdSourceManager manager;

    /**
     * The request is stored as the listener, so the same request object is what the waterfall
     * stage and the final notifications receive.
     */
    public BannerBidLoadCallback(AdSourceManager manager, BannerRequest listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onAdLoadFailure(EvvitraAdError error) {
        LogEvvitra.e("EvvitraLoadAdSourceManager EvvitraBidAdSource loadBanner onAdLoadFailure:" + error.getFullErrorInfo());
        // A failed bid is checked as a price of 0, so the waterfall can still be tried before the
        // bid error is handed to the listener.
        if (manager.isLoadWaterfall(0d)) {
            AdSourceManager.loadBannerWaterfall(manager, listener);
        } else {
            manager.notifyLoadFailure(listener, error);
        }
    }

    @Override
    public void onLoadSuccess(double bidPrice) {
        PriceLogger.log("EvvitraLoadAdSourceManager EvvitraBidAdSource loadBanner onAdLoadSuccess bidPrice=", bidPrice);
        // If the manager accepts this bid price as enough, the listener gets success; otherwise
        // the waterfall is loaded for the same listener.
        if (manager.isLoadWaterfall(bidPrice)) {
            AdSourceManager.loadBannerWaterfall(manager, listener);
        } else {
            manager.notifyLoadSuccess(listener);
        }
    }

    @Override
    public void onLoadTimeoutSuccess(double timeoutPrice) {
        PriceLogger.log("EvvitraLoadAdSourceManager EvvitraBidAdSource loadBanner  onAdLoadTimeoutSuccess:timeoutPrice=", timeoutPrice);
        // Timeouts skip the isLoadWaterfall check, so no waterfall load starts from here after a
        // timeout.
        manager.notifyLoadSuccess(listener);
    }

    @Override
    public void onLoadTimeoutFailure(EvvitraAdError error) {
        LogEvvitra.e("EvvitraLoadAdSourceManager EvvitraBidAdSource loadBanner onAdLoadTimeoutFailure");
        manager.notifyLoadFailure(listener, error);
    }
}
