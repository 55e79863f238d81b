/*
 * Decides how a rewarded video load continues after the bidding stage reports to AdSourceManager.
 * A bid price that canUseBid accepts, or a failure for which it accepts 0.0, opens the rewarded
 * video waterfall. A rejected price or a timeout success moves on to the next source. Other
 * failures go to the manager's failure handling with the same callback.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;

public final class RewardVideoBidLoadCallback implements AdLoadCallback {
        
        public final AdSourceManager loader;
        public final RewardVideoCallback callback;

        /**
         * The constructor takes a RewardVideoListener and keeps it as the RewardVideoCallback that
         * every manager call receives.
         */
        public RewardVideoBidLoadCallback(AdSourceManager loader, RewardVideoListener callback) {
            this.loader = loader;
            this.callback = callback;
        }

        @Override
        public void onLoadSuccess(double bidPrice) {
            PriceLogger.log("EvvitraLoadAdSourceManager EvvitraBidAdSource loadRewardVideo onAdLoadSuccess bidPrice=", bidPrice);
            if (loader.canUseBid(bidPrice)) {
                AdSourceManager.loadRewardVideoWaterfall(loader, callback);
            } else {
                loader.loadNext(callback);
            }
        }

        @Override
        public void onTimeoutSuccess(double bidPrice) {
            PriceLogger.log("EvvitraLoadAdSourceManager EvvitraBidAdSource loadRewardVideo  onAdLoadTimeoutSuccess:timeoutPrice=", bidPrice);
            // A late success never opens the waterfall; it always continues with loadNext.
            loader.loadNext(callback);
        }

        @Override
        public void onAdLoadFailure(EvvitraAdError error) {
            LogEvvitra.e(LogMessageBuilder.create("EvvitraLoadAdSourceManager EvvitraBidAdSource loadRewardVideo onAdLoadFailure:").append(error.getFullErrorInfo()).toString());
            // The failed bid is checked as a price of 0.0, so the waterfall can still be tried
            // after a bid failure.
            if (loader.canUseBid(0.0)) {
                AdSourceManager.loadRewardVideoWaterfall(loader, callback);
            } else {
                loader.handleLoadFailure(callback, error);
            }
        }

        @Override
        public void onTimeoutFailure(EvvitraAdError error) {
            LogEvvitra.e("EvvitraLoadAdSourceManager EvvitraBidAdSource loadRewardVideo onAdLoadTimeoutFailure");
            // A timeout failure never reaches canUseBid and goes straight to failure handling.
            loader.handleLoadFailure(callback, error);
        }
    }
