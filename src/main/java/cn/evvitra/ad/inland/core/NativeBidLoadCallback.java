/*
 * Chooses the next step of a native ad load after the bidding stage reports through
 * AdSourceManager. A bid price that canUseBid accepts, or a failure for which it accepts 0.0,
 * moves on to the native waterfall. A rejected price or a timeout success moves on to the next
 * source. Other failures end in the manager's failure handling with the app listener.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;

/**
 * 信息流原生广告的竞价源加载回调处理器
 * 负责在原生广告加载过程中处理竞价相关的回调逻辑
 */
public final class NativeBidLoadCallback implements AdLoadCallback {
    
    public final AdSourceManager loader;
    public final AdInteractionListener callback;

    public NativeBidLoadCallback(AdSourceManager loader, NativeAdListener callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onLoadSuccess(double bidPrice) {
        PriceLogger.log("EvvitraLoadAdSourceManager EvvitraBidAdSource loadNative onAdLoadSuccess bidPrice=", bidPrice);
        // canUseBid alone decides from the reported price whether the waterfall is loaded; if it
        // rejects the price, the manager simply moves on with loadNext.
        if (loader.canUseBid(bidPrice)) {
            AdSourceManager.loadNativeWaterfall(loader, callback);
        } else {
            loader.loadNext(callback);
        }
    }

    @Override
    public void onTimeoutSuccess(double bidPrice) {
        PriceLogger.log("EvvitraLoadAdSourceManager EvvitraBidAdSource loadNative  onAdLoadTimeoutSuccess:timeoutPrice=", bidPrice);
        // A success that came only after the timeout never opens the waterfall here; it always
        // goes to loadNext.
        loader.loadNext(callback);
    }

    @Override
    public void onAdLoadFailure(EvvitraAdError adError) {
        LogEvvitra.e(LogMessageBuilder.create("EvvitraLoadAdSourceManager EvvitraBidAdSource loadNative onAdLoadFailure:").append(adError.getFullErrorInfo()).toString());
        // A failed bid is tested as a price of 0.0, so the waterfall can still run after a failure
        // when canUseBid accepts zero.
        if (loader.canUseBid(0.0)) {
            AdSourceManager.loadNativeWaterfall(loader, callback);
        } else {
            loader.handleLoadFailure(callback, adError);
        }
    }

    @Override
    public void onTimeoutFailure(EvvitraAdError adError) {
        LogEvvitra.e("EvvitraLoadAdSourceManager EvvitraBidAdSource loadNative onAdLoadTimeoutFailure");
        // A timeout failure skips the canUseBid check and goes straight to failure handling.
        loader.handleLoadFailure(callback, adError);
    }
}
