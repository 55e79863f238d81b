/*
 * Ends the draw waterfall stage by turning each load outcome into one manager notification for the
 * stored listener. Either kind of success calls notifyLoadSuccess, and either kind of failure
 * calls notifyLoadFailure with the received error. No other stage is started from here.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;

public final class DrawWaterfallLoadCallback implements AdLoadCallback {
    
    public final AdInteractionListener listener;
    public final AdSourceManager manager;

    /**
     * The AdLoadListener is held through the AdInteractionListener field, and that is the type the
     * manager's notify calls receive.
     */
    public DrawWaterfallLoadCallback(AdSourceManager manager, AdLoadListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onAdLoadFailure(EvvitraAdError error) {
        LogEvvitra.e("EvvitraLoadAdSourceManager isLoadDrawWaterfall  onAdLoadFailure ");
        manager.notifyLoadFailure(listener, error);
    }

    @Override
    public void onLoadSuccess(double bidPrice) {
        // The price is only logged. Success is reported whatever its value.
        PriceLogger.log("EvvitraLoadAdSourceManager isLoadDrawWaterfall  onAdLoadSuccess bidPrice=", bidPrice);
        manager.notifyLoadSuccess(listener);
    }

    @Override
    public void onLoadTimeoutSuccess(double timeoutPrice) {
        PriceLogger.log("EvvitraLoadAdSourceManager isLoadDrawWaterfall  onAdLoadTimeoutSuccess timeoutPrice=", timeoutPrice);
        manager.notifyLoadSuccess(listener);
    }

    @Override
    public void onLoadTimeoutFailure(EvvitraAdError error) {
        // Timeout failures reach the listener with their own error, like ordinary failures.
        LogEvvitra.e("EvvitraLoadAdSourceManager isLoadDrawWaterfall  onAdLoadTimeoutFailure");
        manager.notifyLoadFailure(listener, error);
    }
}
