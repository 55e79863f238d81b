/*
 * Relays one source's bidding and ad lifecycle events for a draw load to the owning BidAdSource,
 * the event reporter and the caller's listener. Bidding results are handled only while
 * owner.isNotFinished() is true. Success stores status 1 and the price, then calls
 * onSourceBidSuccess; failure stores status 2 and the error, then calls onSourceBidFailure.
 * Render, show, exposure, click and close events pass only while owner.isLoadAdCallback() is true.
 * All of them except show failure submit an event before calling the listener. Any Throwable is
 * reported to EvvitraSDkManager instead of being thrown.
 */
package cn.evvitra.ad.inland.core;

import android.view.View;

import cn.evvitra.ad.inland.base.bid.EvvitraBiddingListener;
import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterADConfig;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.event.EvvitraADEventManager;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;

/**
 * draw 竞价广告源回调
 */
public final class DrawBiddingListener implements EvvitraBiddingListener {

    /**
     * Source of both gates, isNotFinished for bid results and isLoadAdCallback for ad events, and
     * of the click filter.
     */
    public final BidAdSource owner;
    /**
     * Holds the AdLoadListener passed to the constructor; most handlers null-check it before
     * calling it.
     */
    public final AdInteractionListener callback;
    /**
     * Per-source state: bid results are written into it, and its platform, impression params and
     * win price are read for logs and reports.
     */
    public final AdSource adSource;
    /**
     * Passed to every event submission so that each report is tied to this source's config.
     */
    public final EvvitraAdapterADConfig adConfig;

    public DrawBiddingListener(BidAdSource bidAdSource,
                        AdSource source,
                        EvvitraAdapterADConfig adConfig,
                        AdLoadListener loadListener) {
        this.owner = bidAdSource;
        this.adSource = source;
        this.adConfig = adConfig;
        this.callback = loadListener;
    }

    @Override
    public void onAdRenderSuccess(View view) {
        try {
            LogEvvitra.e(BidAdSource.getTag(owner) + " " +
                            "loaDraw" + " plat=" + this.adSource.getPlatform() +
                            "  onAdRenderSuccess  " +
                            "(null == view)=" + (null == view) + " isFinished()" + this.owner.isLoadAdCallback()
            );
            // Render success is reported and forwarded only once the owner allows load callbacks.
            if (this.owner.isLoadAdCallback()) {
                EvvitraADEventManager.submitRenderSuccess(this.adConfig);
                this.callback.onAdRenderSuccess(view);
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdShowFailure(int code, String message) {
        try {
            LogEvvitra.e(BidAdSource.getTag(owner) + " " +
                    "loaDraw" + " plat=" + this.adSource.getPlatform() + " " +
                    "code=" + code + " " +
                    "desc=" + message +
                    "  onAdShowFailure isFinished()" + this.owner.isLoadAdCallback()
            );
            if (this.owner.isLoadAdCallback()) {
                if (this.callback != null) {
                    // Reports a fixed code, 10027, instead of AD_RENDER_ERROR's own code, with the
                    // platform's raw code and message kept as strings.
                    this.callback.onAdShowFailure(new EvvitraAdError(
                            10027,
                            EvvitraAdBaseError.AD_RENDER_ERROR.getErrorMessage(),
                            String.valueOf(code),
                            message
                    ));
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdExposure() {
        try {
            LogEvvitra.e(BidAdSource.getTag(owner) + " " +
                    "loaDraw" + " plat=" + this.adSource.getPlatform() + "  onAdExposure  isLoadAdCallback=" + this.owner.isLoadAdCallback());
            if (this.owner.isLoadAdCallback()) {
                // Trigger is submitted before the impression; the impression carries the source's
                // win price, not the raw bid.
                EvvitraADEventManager.submitTrigger(this.adConfig);
                EvvitraADEventManager.submitImp(this.adConfig, this.adSource.getImpParam(), this.adSource.getWinPrice());
                if (this.callback != null) {
                    this.callback.onAdExposure();
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdClick() {
        try {
            LogEvvitra.e(BidAdSource.getTag(owner) + " " +
                    "loaDraw" +
                    " plat=" + this.adSource.getPlatform() +
                    "  onAdClick  isLoadAdCallback=" + this.owner.isLoadAdCallback()
            );
            if (this.owner.isLoadAdCallback()) {
                // The click is always reported internally, even when the caller is not told about
                // it.
                EvvitraADEventManager.submitClick(this.adConfig, this.adConfig.getEvvitraADClickType());
                if (this.callback != null) {
                    //是否可以回调外面的点击
                    if (this.owner.canCallbackClick(this.adConfig, this.adSource.getPlatform())) {
                        this.callback.onAdClick();
                    }
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdClose() {
        try {
            LogEvvitra.e(BidAdSource.getTag(owner) + " " +
                    "loaDraw" +
                    " plat=" + this.adSource.getPlatform() + "  onAdClose  isLoadAdCallback=" + this.owner.isLoadAdCallback());
            if (this.owner.isLoadAdCallback()) {
                //平台内部上报
                EvvitraADEventManager.submitClose(this.adConfig);
                //通知外面广告关闭
                if (this.callback != null) {
                    this.callback.onAdClose();
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdSkip() {
    }

    @Override
    public void onAdRenderFailure(int code, String message) {
        try {
            LogEvvitra.e(BidAdSource.getTag(owner) + " " +
                    "loaDraw" +
                    " plat=" + this.adSource.getPlatform() + " " +
                    "code=" + code + " " +
                    "desc=" + message +
                    "  onAdRenderFailure   isFinished()" + this.owner.isLoadAdCallback()
            );
            // Render failure is reported internally first, then passed on with AD_RENDER_ERROR's
            // code and message.
            if (this.owner.isLoadAdCallback()) {
                //平台内部上报
                EvvitraADEventManager.submitRenderFail(this.adConfig);
                //通知外面广告渲染失败
                if (this.callback != null) {
                    this.callback.onAdRenderFailure(new EvvitraAdError(
                            EvvitraAdBaseError.AD_RENDER_ERROR.getErrorCode(),
                            EvvitraAdBaseError.AD_RENDER_ERROR.getErrorMessage(),
                            String.valueOf(code),
                            message
                    ));
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdBiddingSuccess(double price) {
        try {
            // The log shows the ratio-adjusted price while setPrice gets the raw value; for
            // example, price 10 with ratio 0.8 logs 8.0.
            LogEvvitra.e(BidAdSource.getTag(this.owner) + " " + "loaDraw" + " plat=" + this.adSource.getPlatform() + "  onAdBiddingSuccess isNotFinished=" + this.owner.isNotFinished() + " price=" + this.adSource.getPriceRatio() * price);
            // Bids that arrive after the round has finished are ignored, leaving the source's
            // status unchanged.
            if (this.owner.isNotFinished()) {
                this.adSource.setBidStatus(1);
                this.adSource.setPrice(price);
                // 上报 按胜出价上报
                EvvitraADEventManager.submitFillSuccess(this.adConfig, this.adSource.getWinPrice());//胜出广告的价格
                // The owner is told only after status and price are stored, so it reads this
                // source's final values.
                this.owner.onSourceBidSuccess(this.adSource);
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdBiddingFailure(int code, String message) {
        try {
            LogEvvitra.e(BidAdSource.getTag(owner) + " " +
                    "loaDraw" +
                    " plat=" + adSource.getPlatform() + " " +
                    "code=" + code + " " +
                    "desc=" + message +
                    "  onAdBiddingFailure  " +
                    "isNotFinished=" + owner.isNotFinished()
            );
            // Late failures are dropped in the same way as late successes.
            if (this.owner.isNotFinished()) {
                // 上报 竞价失败
                EvvitraADEventManager.submitFillFail(this.adConfig, String.valueOf(code));
                // The error details are stored before the owner is notified so it can read them
                // from the source.
                this.adSource.setBidStatus(2);
                this.adSource.setErrorCode(code);
                this.adSource.setErrorMessage(message);
                this.owner.onSourceBidFailure(adSource);
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }
}
