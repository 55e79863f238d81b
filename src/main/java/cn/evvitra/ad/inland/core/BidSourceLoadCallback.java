/*
 * Handles one bidding source's load result for AdSourceManager: the manager judges the price and
 * either loads the next source or reports failure to the listener.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;

/**
 * 竞价广告源加载结果回调：价格可接受时继续加载，否则通知失败。
 */
public final class BidSourceLoadCallback implements AdLoadCallback {

    public final AdSourceManager manager;
    public final AdInteractionListener listener;

    /**
     * The AdLoadListener is stored as an AdInteractionListener and handed on unchanged to every
     * manager call.
     */
    public BidSourceLoadCallback(AdSourceManager manager, AdLoadListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onLoadSuccess(double bidPrice) {
        PriceLogger.logPrice("EvvitraLoadAdSourceManager EvvitraBidAdSource loadDraw onAdLoadSuccess bidPrice=", bidPrice);
        // A price the manager rejects ends the whole load as failed.
        if (manager.isPriceAcceptable(bidPrice)) {
            AdSourceManager.loadNext(manager, listener);
        } else {
            manager.notifyAllFailed(listener);
        }
    }

    @Override
    public final void onAdLoadFailure(EvvitraAdError error) {
        LogEvvitra.e("EvvitraLoadAdSourceManager EvvitraBidAdSource loadDraw onAdLoadFailure:" + error.getFullErrorInfo());
        // A failed load is judged as a price of 0, so loading goes on only if the manager accepts
        // a zero bid; otherwise this load's own error is reported.
        if (manager.isPriceAcceptable(0)) {
            AdSourceManager.loadNext(manager, listener);
        } else {
            manager.notifyFailure(listener, error);
        }
    }

    @Override
    public final void onTimeoutSuccess(double bidPrice) {
        PriceLogger.logPrice("EvvitraLoadAdSourceManager EvvitraBidAdSource loadDraw  onAdLoadTimeoutSuccess:timeoutPrice=", bidPrice);
        // A price that arrives after the timeout is not judged at all; the load is reported as
        // failed.
        manager.notifyAllFailed(listener);
    }

    @Override
    public final void onTimeoutFailure(EvvitraAdError error) {
        LogEvvitra.e("EvvitraLoadAdSourceManager EvvitraBidAdSource loadDraw onAdLoadTimeoutFailure");
        manager.notifyFailure(listener, error);
    }
}
