/*
 * Handles the waterfall stage of a rewarded video load. Both success callbacks continue with the
 * manager's loadNext, and both failure callbacks go to handleLoadFailure, always with the same app
 * callback.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;

public final class RewardVideoWaterfallLoadCallback implements AdLoadCallback {
        
        public final AdSourceManager loader;
        public final RewardVideoCallback callback;

        public RewardVideoWaterfallLoadCallback(AdSourceManager loader, RewardVideoCallback callback) {
            this.loader = loader;
            this.callback = callback;
        }

        @Override
        public void onLoadSuccess(double price) {
            PriceLogger.log("EvvitraLoadAdSourceManager isLoadRewardVideoWaterfall  onAdLoadSuccess bidPrice=", price);
            // The reported price is logged but never compared, so any successful waterfall result
            // moves on.
            loader.loadNext(callback);
        }

        @Override
        public void onTimeoutSuccess(double price) {
            PriceLogger.log("EvvitraLoadAdSourceManager isLoadRewardVideoWaterfall  onAdLoadTimeoutSuccess timeoutPrice=", price);
            loader.loadNext(callback);
        }

        @Override
        public void onAdLoadFailure(EvvitraAdError error) {
            LogEvvitra.e("EvvitraLoadAdSourceManager isLoadRewardVideoWaterfall  onAdLoadFailure ");
            // Ordinary and timeout failures take the same path, with the error object passed to
            // handleLoadFailure as it was received.
            loader.handleLoadFailure(callback, error);
        }

        @Override
        public void onTimeoutFailure(EvvitraAdError error) {
            LogEvvitra.e("EvvitraLoadAdSourceManager isLoadRewardVideoWaterfall  onAdLoadTimeoutFailure");
            loader.handleLoadFailure(callback, error);
        }
    }
