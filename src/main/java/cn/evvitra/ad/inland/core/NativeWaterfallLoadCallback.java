/*
 * Handles the waterfall stage of a native ad load by handing every outcome back to
 * AdSourceManager. Either kind of success continues with loadNext, and either kind of failure goes
 * to handleLoadFailure with the error and the app listener.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;

/**
 * 信息流原生广告的瀑布流加载回调处理器
 * 负责在原生广告加载过程中处理瀑布流相关的回调逻辑
 */
public final class NativeWaterfallLoadCallback implements AdLoadCallback {
    
    public final AdSourceManager loader;
    public final AdInteractionListener callback;

    public NativeWaterfallLoadCallback(AdSourceManager loader, AdInteractionListener callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onAdLoadFailure(EvvitraAdError error) {
        LogEvvitra.e("EvvitraLoadAdSourceManager isLoadNativeWaterfall  onAdLoadFailure ");
        loader.handleLoadFailure(callback, error);
    }

    @Override
    public void onLoadSuccess(double price) {
        // The price is only logged and never compared, so any successful result moves on.
        PriceLogger.log("EvvitraLoadAdSourceManager isLoadNativeWaterfall  onAdLoadSuccess bidPrice=", price);
        loader.loadNext(callback);
    }

    @Override
    public void onTimeoutFailure(EvvitraAdError error) {
        LogEvvitra.e("EvvitraLoadAdSourceManager isLoadNativeWaterfall  onAdLoadTimeoutFailure");
        // A timeout failure is treated exactly like an ordinary load failure.
        loader.handleLoadFailure(callback, error);
    }

    @Override
    public void onTimeoutSuccess(double bidPrice) {
        PriceLogger.log("EvvitraLoadAdSourceManager isLoadNativeWaterfall  onAdLoadTimeoutSuccess timeoutPrice=", bidPrice);
        loader.loadNext(callback);
    }
}
