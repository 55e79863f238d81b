/*
 * Chains splash loading after the bidding source reports back. A successful bid moves to the
 * splash waterfall when sourceManager.isWaterfallEligible accepts the price, and otherwise loads
 * the next source. A bid failure runs the same check with price 0 before it reports failure.
 * Timeout outcomes skip the check: a timeout success loads the next source, and a timeout failure
 * reports the error straight to the listener.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;

public final class BidSplashLoadCallback implements AdLoadCallback {

    public final AdSourceManager sourceManager;
    public final AdInteractionListener listener;

    /**
     * The SplashLoadListener is stored as an AdInteractionListener and passed unchanged to every
     * manager call.
     */
    public BidSplashLoadCallback(AdSourceManager sourceManager, SplashLoadListener listener) {
        this.sourceManager = sourceManager;
        this.listener = listener;
    }

    @Override
    public void onLoadSuccess(double bidPrice) {
        PriceLogger.log("EvvitraLoadAdSourceManager EvvitraBidAdSource loadSplash onAdLoadSuccess bidPrice=",bidPrice);
        // The eligibility decision rests entirely on sourceManager and the bid price it is given.
        if (sourceManager.isWaterfallEligible(bidPrice)) {
            AdSourceManager.loadSplashWaterfall(sourceManager,listener);
        } else {
            sourceManager.loadNextSource(listener);
        }
    }

    @Override
    public void onLoadTimeoutSuccess(double timeoutPrice) {
        PriceLogger.log("EvvitraLoadAdSourceManager EvvitraBidAdSource loadSplash  onAdLoadTimeoutSuccess:timeoutPrice=",timeoutPrice);
        sourceManager.loadNextSource(listener);
    }

    @Override
    public void onAdLoadFailure(EvvitraAdError error) {
        LogEvvitra.e(LogMessageBuilder.start("EvvitraLoadAdSourceManager EvvitraBidAdSource loadSplash onAdLoadFailure:")
                .append(error.getFullErrorInfo()).toString());
        // With no bid price, 0 is passed to the check; if the manager rejects it, the original bid
        // error is what reaches the listener.
        if (sourceManager.isWaterfallEligible(0)) {
            AdSourceManager.loadSplashWaterfall(sourceManager,listener);
        } else {
            sourceManager.notifyLoadFailure(listener, error);
        }
    }

    @Override
    public void onLoadTimeoutFailure(EvvitraAdError error) {
        LogEvvitra.e("EvvitraLoadAdSourceManager EvvitraBidAdSource loadSplash onAdLoadTimeoutFailure");
        sourceManager.notifyLoadFailure(listener, error);
    }
}
