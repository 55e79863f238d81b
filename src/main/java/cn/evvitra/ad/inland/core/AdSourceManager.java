/*
 * Routes every ad format's load, show and price-notification calls through the inherited fields
 * bidAdSource, waterfallAdSource and finalAdSource. Each instance load method first calls
 * resetLoadState. It then hands the request to the bid source when one exists, otherwise to the
 * waterfall source, wrapping the caller's object in a format-specific callback that holds this
 * manager. Show and notify methods act only on finalAdSource; while it is null they log "not
 * ready" and do nothing else. The static waterfall methods start the waterfall path directly for a
 * given manager. Every method catches any Throwable and reports it through EvvitraSDkManager, so
 * no error reaches the caller.
 */
package cn.evvitra.ad.inland.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import cn.evvitra.ad.inland.base.adapter.EvvitraBidderSource;
import cn.evvitra.ad.inland.base.adapter.EvvitraLossReason;
import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfig;
import cn.evvitra.ad.inland.base.natives.EvvitraNativesAdVideoListener;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

/**
 * 统一的 广告源 管理入口
 * <p>
 * 1，竞价和瀑布流的切换：根据是否有竞价广告源来选择加载方式。
 * 2，广告展示：根据最终的广告源展示广告。
 */
public final class AdSourceManager extends BaseAdManager {

    /**
     * 构造方法
     */
    public AdSourceManager(Activity activity, AdLoaderContext loaderContext, EvvitraServiceConfig.DataBean.AdBean.PlacementBean placementBean) {
        // Hands the Activity, loader context and placement config to the base class, which owns
        // all state this class reads.
        super(activity, loaderContext, placementBean);
    }

    /**
     * 构造方法
     */
    public AdSourceManager(Context context,
                            AdLoaderContext loaderContext,
                            EvvitraServiceConfig.DataBean.AdBean.PlacementBean placementBean) {
        // Same as the Activity overload but accepts any Context, for callers that have no Activity
        // at hand.
        super(context, loaderContext, placementBean);
    }

    /**
     * 销毁广告
     */
    @Override
    public final void destroy() {
        try {
            // Wrapped so that a failure during base teardown is reported rather than thrown back
            // into the host's lifecycle code.
            super.destroy();
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 通知最终的广告源胜出金额
     *
     * @param winPrice 胜出价格
     * @param source   广告源
     */
    public final void notifyBannerWinPrice(double winPrice, EvvitraBidderSource source) {
        try {
            // The price is forwarded only to the final source; with no final source the notice is
            // logged and lost, not queued for later.
            if (this.finalAdSource != null) {
                this.finalAdSource.notifyBannerWinPrice(winPrice, source);
            } else {
                LogEvvitra.e("notifyBannerWinPrice ad is not ready");
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 通知最终的广告源胜出失败
     *
     * @param winPrice     胜出价格
     * @param source       广告源
     * @param lossReason   失败原因
     */
    public final void notifyWinPriceFailure(final double winPrice, final EvvitraBidderSource source,
                                            final EvvitraLossReason lossReason) {
        try {
            if (this.finalAdSource != null) {
                // Unlike the per-format notify methods, this one covers losses for any format and
                // forwards the loss reason unchanged.
                this.finalAdSource.notifyWinPriceFailure(winPrice, source, lossReason);
            } else {
                LogEvvitra.e("notifyWinPriceFailure ad is not ready");
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 显示插屏
     *
     * @param activity 上下文
     */
    public final void showInterstitial(Activity activity) {
        try {
            // Calling this before a final source exists only logs; the host gets no failure
            // callback from here.
            if (this.finalAdSource != null) {
                this.finalAdSource.showInterstitial(activity);
            } else {
                LogEvvitra.e("showInterstitial ad is not ready");
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 显示开屏
     *
     * @param flSplashContainer 容器view
     */
    public final void showSplash(ViewGroup flSplashContainer) {
        try {
            // Logs both null checks up front so a silent no-show can be told apart from a missing
            // container.
            LogEvvitra.e("showSplash (null != evvitraFinalAdSource)=" + (null != this.finalAdSource) + " (null != viewGroup)=" + (null != flSplashContainer));
            if (this.finalAdSource != null) {
                // A null container skips the show with no "not ready" log; that log fires only
                // when finalAdSource is null.
                if (flSplashContainer != null) {
                    // Existing children are cleared only when the source reports an ad view;
                    // otherwise the container is passed to showSplash as it is.
                    if (this.finalAdSource.getAdView() != null) {
                        flSplashContainer.removeAllViews();
                    }
                    this.finalAdSource.showSplash(flSplashContainer);
                }
            } else {
                LogEvvitra.e("showSplash ad is not ready");
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 通知最终的广告源胜出金额
     *
     * @param winPrice 胜出价格
     * @param source   广告源
     */
    public final void notifyDrawWinPrice(double winPrice, EvvitraBidderSource source) {
        try {
            // Same forwarding rule as the banner variant: a null final source means the draw win
            // price is only logged.
            if (this.finalAdSource != null) {
                this.finalAdSource.notifyDrawWinPrice(winPrice, source);
            } else {
                LogEvvitra.e("notifyDrawWinPrice ad is not ready");
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 显示激励
     *
     * @param context 上下文
     */
    public final void showRewardVideo(Activity context) {
        try {
            // The Activity is passed straight through; the final source presents the reward video
            // itself.
            if (this.finalAdSource != null) {
                this.finalAdSource.showRewardVideo(context);
            } else {
                LogEvvitra.e("showRewardVideo ad is not ready");
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 通知最终的广告源胜出金额
     *
     * @param winPrice 胜出价格
     * @param source   广告源
     */
    public final void notifyFeedWinPrice(double winPrice, EvvitraBidderSource source) {
        try {
            // Feed win price goes only to the final source; nothing is stored here if it is
            // absent.
            if (this.finalAdSource != null) {
                this.finalAdSource.notifyFeedWinPrice(winPrice, source);
            } else {
                LogEvvitra.e("notifyFeedWinPrice ad is not ready");
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 通知最终的广告源胜出金额
     *
     * @param winPrice 胜出价格
     * @param source   广告源
     */
    public final void notifyInterstitialWinPrice(double winPrice, EvvitraBidderSource source) {
        try {
            // Interstitial win price is forwarded as given, with no change to the value.
            if (this.finalAdSource != null) {
                this.finalAdSource.notifyInterstitialWinPrice(winPrice, source);
            } else {
                LogEvvitra.e("notifyInterstitialWinPrice ad is not ready");
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 通知最终的广告源胜出金额
     *
     * @param winPrice 胜出价格
     * @param source   广告源
     */
    public final void notifyRewardVideoWinPrice(double winPrice, EvvitraBidderSource source) {
        try {
            // Reward video win price is dropped with a log when no final source exists.
            if (this.finalAdSource != null) {
                this.finalAdSource.notifyRewardVideoWinPrice(winPrice, source);
            } else {
                LogEvvitra.e("notifyRewardVideoWinPrice ad is not ready");
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 通知最终的广告源胜出金额
     *
     * @param winPrice 胜出价格
     * @param source   广告源
     */
    public final void notifySplashWinPrice(double winPrice, EvvitraBidderSource source) {
        try {
            // Splash win price follows the same rule as the other notify methods.
            if (this.finalAdSource != null) {
                this.finalAdSource.notifySplashWinPrice(winPrice, source);
            } else {
                LogEvvitra.e("notifySplashWinPrice ad is not ready");
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /*
     * 以下是load广告的方法
     */

    /**
     * 加载banner广告
     */
    public final void loadBanner(BannerRequest adRequest) {
        try {
            // Runs before the path is chosen so that each load starts from the base class's reset
            // state; every instance load method does this first.
            resetLoadState();
            LogEvvitra.e("EvvitraLoadAdSourceManager loadBanner  evvitraBidAdSource=" + this.bidAdSource);
            // The bid path takes priority; waterfall is used only when bidAdSource is null. If
            // both are null, nothing loads and the request receives no callback.
            if (this.bidAdSource != null) {//判断是否是竞价广告
                //竞价广告
                this.bidAdSource.loadBanner(adRequest, new BannerBidLoadCallback(this, adRequest));
            } else {//瀑布流
                // The inner try reports waterfall failures on their own; the outer catch covers
                // resetLoadState and the bid path.
                try {
                    LogEvvitra.e("EvvitraLoadAdSourceManager isLoadBannerWaterfall  evvitraWaterfallAdSource=" + this.waterfallAdSource);
                    if (this.waterfallAdSource != null) {
                        // The callback keeps this manager and the request, so waterfall results
                        // can be routed back through this instance.
                        this.waterfallAdSource.loadBanner(adRequest, new BannerWaterfallLoadCallback(this, adRequest));
                    }
                } catch (Throwable e) {
                    EvvitraSDkManager.getInstance().upLoadCatchException(e);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 加载feed广告
     */
    public final void loadFeed(FeedRequest adRequest) {
        try {
            // Clears prior state so a repeated feed load does not mix with the previous round.
            resetLoadState();
            LogEvvitra.e("EvvitraLoadAdSourceManager loadFeed  evvitraBidAdSource=" + this.bidAdSource);
            // Same bid-first choice as loadBanner; the bid callback keeps both this manager and
            // the request.
            if (this.bidAdSource != null) {//判断是否是竞价广告
                //竞价广告
                this.bidAdSource.loadFeed(adRequest, new FeedBidListener(this, adRequest));
            } else {//瀑布流
                try {
                    LogEvvitra.e("EvvitraLoadAdSourceManager isLoadFeedWaterfall  evvitraWaterfallAdSource=" + this.waterfallAdSource);
                    if (this.waterfallAdSource != null) {
                        this.waterfallAdSource.loadFeed(adRequest, new FeedWaterfallListener(this, adRequest));
                    }
                } catch (Throwable e) {
                    EvvitraSDkManager.getInstance().upLoadCatchException(e);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 加载插屏广告
     */
    public final void loadInterstitial(InterstitialRequest adRequest) {
        try {
            // Reset happens even when neither source exists, so the state is cleared although
            // nothing loads.
            resetLoadState();
            LogEvvitra.e("EvvitraLoadAdSourceManager loadInterstitial  evvitraBidAdSource=" + this.bidAdSource);
            // Interstitial follows the bid-first rule; with both sources null the call has no
            // effect beyond the reset.
            if (this.bidAdSource != null) {//判断是否是竞价广告
                //竞价广告
                this.bidAdSource.loadInterstitial(adRequest, new InterstitialBidLoadCallback(this, adRequest));
            } else {//瀑布流
                try {
                    LogEvvitra.e("EvvitraLoadAdSourceManager isLoadInterstitialWaterfall  evvitraWaterfallAdSource=" + this.waterfallAdSource);
                    if (this.waterfallAdSource != null) {
                        this.waterfallAdSource.loadInterstitial(adRequest, new InterstitialWaterfallListener(this, adRequest));
                    }
                } catch (Throwable e) {
                    EvvitraSDkManager.getInstance().upLoadCatchException(e);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 加载draw广告
     */
    public final void loadDraw(AdLoadListener adRequest, EvvitraNativesAdVideoListener listener) {
        try {
            // Draw loading takes a separate video listener that is handed unchanged to whichever
            // path runs.
            resetLoadState();
            LogEvvitra.e("EvvitraLoadAdSourceManager loadDraw  evvitraBidAdSource=" + this.bidAdSource);
            // On the bid path the draw request is wrapped in the generic BidSourceLoadCallback
            // rather than a draw-specific type.
            if (this.bidAdSource != null) {//判断是否是竞价广告
                //竞价广告
                this.bidAdSource.loadDraw(adRequest, new BidSourceLoadCallback(this, adRequest), listener);
            } else {//瀑布流
                try {
                    LogEvvitra.e("EvvitraLoadAdSourceManager isLoadDrawWaterfall  evvitraWaterfallAdSource=" + this.waterfallAdSource);
                    if (this.waterfallAdSource != null) {
                        this.waterfallAdSource.loadDraw(adRequest, new DrawWaterfallLoadCallback(this, adRequest), listener);
                    }
                } catch (Throwable e) {
                    EvvitraSDkManager.getInstance().upLoadCatchException(e);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 加载开屏广告
     */
    public final void loadSplash(SplashLoadListener adRequest) {
        try {
            // Splash loads reset first, like the other formats, before any source is asked to
            // load.
            resetLoadState();
            LogEvvitra.e("EvvitraLoadAdSourceManager loadSplash  evvitraBidAdSource=" + this.bidAdSource);
            // Bid-first choice; the waterfall path uses SplashWaterfallCallback with the same
            // request.
            if (this.bidAdSource != null) {//判断是否是竞价广告
                //竞价广告
                this.bidAdSource.loadSplash(adRequest, new BidSplashLoadCallback(this, adRequest));
            } else {//瀑布流
                try {
                    LogEvvitra.e("EvvitraLoadAdSourceManager isLoadSplashWaterfall  evvitraWaterfallAdSource=" + this.waterfallAdSource);
                    if (this.waterfallAdSource != null) {
                        this.waterfallAdSource.loadSplash(adRequest, new SplashWaterfallCallback(this, adRequest));
                    }
                } catch (Throwable e) {
                    EvvitraSDkManager.getInstance().upLoadCatchException(e);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 加载激励广告
     */
    public final void loadRewardVideo(RewardVideoListener adRequest) {
        try {
            // The reward video request is both the load target and the object wrapped by the
            // callback.
            resetLoadState();
            LogEvvitra.e("EvvitraLoadAdSourceManager loadRewardVideo  evvitraBidAdSource=" + this.bidAdSource);
            // Bid path when a bid source exists, otherwise waterfall; never both in one call.
            if (this.bidAdSource != null) {//判断是否是竞价广告
                //竞价广告
                this.bidAdSource.loadRewardVideo(adRequest, new RewardVideoBidLoadCallback(this, adRequest));
            } else {//瀑布流
                try {
                    LogEvvitra.e("EvvitraLoadAdSourceManager isLoadRewardVideoWaterfall  evvitraWaterfallAdSource=" + this.waterfallAdSource);
                    if (this.waterfallAdSource != null) {
                        this.waterfallAdSource.loadRewardVideo(adRequest, new RewardVideoWaterfallLoadCallback(this, adRequest));
                    }
                } catch (Throwable e) {
                    EvvitraSDkManager.getInstance().upLoadCatchException(e);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 加载自渲染广告
     */
    public final void loadNative(NativeAdLoadListenerHolder adRequest) {
        try {
            resetLoadState();
            LogEvvitra.e("EvvitraLoadAdSourceManager loadNative  evvitraBidAdSource=" + this.bidAdSource);
            // One bridge is built before the branch and shared by whichever callback runs, so
            // either path reports through the same object.
            NativeAdBiddingBridge evvitraNativeAdBiddingBridge = new NativeAdBiddingBridge(this, adRequest);
            if (this.bidAdSource != null) {//判断是否是竞价广告
                //竞价广告
                this.bidAdSource.loadNative(new NativeBidLoadCallback(this, evvitraNativeAdBiddingBridge));
            } else {//瀑布流
                try {
                    LogEvvitra.e("EvvitraLoadAdSourceManager isLoadNativeWaterfall  evvitraWaterfallAdSource=" + this.waterfallAdSource);
                    if (this.waterfallAdSource != null) {
                        this.waterfallAdSource.loadNative(new NativeWaterfallLoadCallback(this, evvitraNativeAdBiddingBridge));
                    }
                } catch (Throwable e) {
                    EvvitraSDkManager.getInstance().upLoadCatchException(e);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }



    /////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////瀑布流//////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////

    /**
     * 瀑布流
     */
    public static void loadBannerWaterfall(AdSourceManager adSourceManager, AdInteractionListener loadAdCallback) {
        try {
            // Unlike the instance load methods, these static entry points skip resetLoadState and
            // the bid check, and go straight to the waterfall source. A null manager raises an
            // exception that the catch reports.
            LogEvvitra.e("EvvitraLoadAdSourceManager isLoadBannerWaterfall  evvitraWaterfallAdSource=" + adSourceManager.waterfallAdSource);
            if (adSourceManager.waterfallAdSource != null) {
                // The listener is both the load target and the object wrapped by the callback,
                // mirroring the instance method.
                adSourceManager.waterfallAdSource.loadBanner(loadAdCallback, new BannerWaterfallLoadCallback(adSourceManager, loadAdCallback));
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 瀑布流
     */
    public static void loadSplashWaterfall(AdSourceManager adSourceManager, AdInteractionListener loadAdCallback) {
        try {
            LogEvvitra.e("EvvitraLoadAdSourceManager isLoadSplashWaterfall  evvitraWaterfallAdSource=" + adSourceManager.waterfallAdSource);
            if (adSourceManager.waterfallAdSource != null) {
                // Splash waterfall entry; does nothing when the manager has no waterfall source.
                adSourceManager.waterfallAdSource.loadSplash(loadAdCallback, new SplashWaterfallCallback(adSourceManager, loadAdCallback));
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 瀑布流
     */
    public static void loadFeedWaterfall(AdSourceManager adSourceManager, AdInteractionListener loadAdCallback) {
        try {
            LogEvvitra.e("EvvitraLoadAdSourceManager isLoadFeedWaterfall  evvitraWaterfallAdSource=" + adSourceManager.waterfallAdSource);
            if (adSourceManager.waterfallAdSource != null) {
                // Feed waterfall entry, reusing FeedWaterfallListener as in loadFeed.
                adSourceManager.waterfallAdSource.loadFeed(loadAdCallback, new FeedWaterfallListener(adSourceManager, loadAdCallback));
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 瀑布流
     */
    public static void loadInterstitialWaterfall(AdSourceManager adSourceManager, AdInteractionListener loadAdCallback) {
        try {
            LogEvvitra.e("EvvitraLoadAdSourceManager isLoadInterstitialWaterfall  evvitraWaterfallAdSource=" + adSourceManager.waterfallAdSource);
            if (adSourceManager.waterfallAdSource != null) {
                // Interstitial waterfall entry with the same null-source behaviour as the others.
                adSourceManager.waterfallAdSource.loadInterstitial(loadAdCallback, new InterstitialWaterfallListener(adSourceManager, loadAdCallback));
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 瀑布流
     */
    public static void loadNativeWaterfall(AdSourceManager adSourceManager, AdInteractionListener loadAdCallback) {
        try {
            LogEvvitra.e("EvvitraLoadAdSourceManager isLoadNativeWaterfall  evvitraWaterfallAdSource=" + adSourceManager.waterfallAdSource);
            if (adSourceManager.waterfallAdSource != null) {
                // Here the listener is wrapped directly, with no NativeAdBiddingBridge, unlike
                // loadNative.
                adSourceManager.waterfallAdSource.loadNative(new NativeWaterfallLoadCallback(adSourceManager, loadAdCallback));
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 瀑布流
     */
    public static void loadRewardVideoWaterfall(AdSourceManager adSourceManager, RewardVideoCallback loadAdCallback) {
        try {
            LogEvvitra.e("EvvitraLoadAdSourceManager isLoadRewardVideoWaterfall  evvitraWaterfallAdSource=" + adSourceManager.waterfallAdSource);
            if (adSourceManager.waterfallAdSource != null) {
                // Reward video takes a RewardVideoCallback rather than an AdInteractionListener,
                // matching the type the waterfall loader expects.
                adSourceManager.waterfallAdSource.loadRewardVideo(loadAdCallback, new RewardVideoWaterfallLoadCallback(adSourceManager, loadAdCallback));
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }
}
