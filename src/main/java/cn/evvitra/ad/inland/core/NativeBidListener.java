/*
 * Passes one bidding native ad source's events to the AdLoadController and the app's
 * AdInteractionListener. Bidding results are acted on while the controller's load is still open
 * (isNotFinished). They mark the shared AdSource record with a status, submit fill events, and may
 * stop the controller's timer and load the next source. Display events (exposure, click, close,
 * render, show) are acted on only once the controller is finished; they submit tracking events and
 * then call the listener if it is not null. Every handler catches any Throwable and reports it to
 * the SDK manager, so no exception reaches the calling network SDK.
 */
package cn.evvitra.ad.inland.core;

import android.view.View;

import cn.evvitra.ad.inland.base.bid.EvvitraBiddingListener;
import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterADConfig;
import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfig;
import cn.evvitra.ad.inland.base.natives.EvvitraNativesAdVideoListener;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.event.EvvitraADEventManager;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;

public final class NativeBidListener implements EvvitraBiddingListener {
    public final AdLoadController manager;
    public final String slotId;
    public final EvvitraServiceConfig.DataBean.AdBean.PlacementBean.SourcesBean source;
    /**
     * Per-source record shared with the controller. The bid handlers write status, bid price and
     * error into it, and the display handlers read its impression id, record info and platform id.
     */
    public final AdSource adRecord;
    public final EvvitraAdapterADConfig adConfig;
    /**
     * May be null: display handlers check it before calling, while the load-next calls pass it
     * through as it is.
     */
    public final AdInteractionListener callback;
    public final EvvitraNativesAdVideoListener videoListener;


    public NativeBidListener(AdLoadController manager,
                             String slotId,
                             EvvitraServiceConfig.DataBean.AdBean.PlacementBean.SourcesBean source,
                             AdSource adRecord,
                             EvvitraAdapterADConfig adConfig,
                             AdInteractionListener callback,
                             EvvitraNativesAdVideoListener videoListener) {
        this.manager = manager;
        this.slotId = slotId;
        this.source = source;
        this.adRecord = adRecord;
        this.adConfig = adConfig;
        this.callback = callback;
        this.videoListener = videoListener;
    }


    @Override
    public void onAdBiddingFailure(int code, String desc) {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + " code=" + code + " desc=" + desc + "   onAdBiddingFailure  isNotFinished()=" + manager.isNotFinished());
            // A failure that arrives after the load has finished is only logged, so it cannot
            // change the record or move loading on.
            if (manager.isNotFinished()) {
                EvvitraADEventManager.submitFillFail(adConfig, String.valueOf(code));
                // Status 2 marks this source as failed; the success handler marks the same record
                // with 1.
                adRecord.setStatus(2);
                adRecord.setErrorCode(code);
                adRecord.setErrorMessage(desc);
                
                // 处理竞价失败
                if (manager.handleBiddingFailure(adRecord, code, desc)) {
                    // 停止定时器并加载下一个源
                    AdLoadController.stopTimer(manager);
                    // The timer is stopped before the next source is loaded, so it is no longer
                    // running once loading has moved on.
                    AdLoadController.loadNextSource(manager, callback, videoListener);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdBiddingSuccess(double bidPrice) {
        try {
            // The logged price is the bid multiplied by the record's price; for example, a bid of
            // 1.5 with a record price of 100 logs 150.0, while setBidPrice stores the raw 1.5.
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + "   onAdBiddingSuccess Platform:=" + source.getPlatformName() + " isNotFinished()=" + manager.isNotFinished() + " price=" + bidPrice * adRecord.getPrice());
            if (manager.isNotFinished()) {
                adRecord.setStatus(1);
                adRecord.setBidPrice(bidPrice);
                EvvitraADEventManager.submitFillSuccess(adConfig, adRecord.getRecordInfo());
                // The bid is recorded before isAllBidded is checked, so this source already counts
                // toward the total.
                manager.recordBid(adRecord);
                
                // 检查是否所有渠道都已竞价
                if (AdLoadController.isAllBidded(manager)) {
                    AdLoadController.stopTimer(manager);
                    AdLoadController.loadNextSource(manager, callback, videoListener);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdExposure() {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + "  onAdExposure   isFinished()" + manager.isFinished());
            // While the controller is not finished, display events are dropped after the log line
            // and nothing is submitted or forwarded.
            if (manager.isFinished()) {
                // Exposure submits a trigger event first and then an impression tied to the
                // record's impression id and record info.
                EvvitraADEventManager.submitTrigger(adConfig);
                EvvitraADEventManager.submitImp(adConfig, adRecord.getImpressionId(), adRecord.getRecordInfo());
                if (callback != null) {
                    callback.onAdExposure();
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdClick() {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + "  onAdClick   isFinished()" + manager.isFinished());
            if (manager.isFinished()) {
                // Every click after finishing is submitted for tracking, but the app is told only
                // when ClickValidator accepts it for this config and the record's platform id.
                EvvitraADEventManager.submitClick(adConfig, adConfig.getEvvitraADClickType());
                if (callback != null) {
                    if (ClickValidator.isValidClick(adConfig, adRecord.getPlatformId())) {
                        callback.onAdClick();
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
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + "  onAdClose   isFinished()" + manager.isFinished());
            if (manager.isFinished()) {
                EvvitraADEventManager.submitClose(adConfig);
                if (callback != null) {
                    callback.onAdClose();
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdRenderFailure(int code, String desc) {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + " code=" + code + " desc=" + desc + "  onAdRenderFailure   isFinished()" + manager.isFinished());
            if (manager.isFinished()) {
                // Render failure is both submitted as an event and passed on as an EvvitraAdError.
                // The error carries the render error code and message plus the network's own code
                // as a string and its description.
                EvvitraADEventManager.submitRenderFail(adConfig);
                if (callback != null) {
                    String evvitraRequestStatusCode = String.valueOf(code);
                    EvvitraAdError adError = new EvvitraAdError(EvvitraAdBaseError.AD_RENDER_ERROR.getErrorCode(),
                            EvvitraAdBaseError.AD_RENDER_ERROR.getErrorMessage(), evvitraRequestStatusCode, desc);
                    callback.onAdRenderFailure(adError);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdRenderSuccess(View nativesAdView) {
        try {
            // The log shows whether the rendered view is null; a null view is still passed to the
            // listener unchanged.
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + "  onAdRenderSuccess  (null == view)=" + (null == nativesAdView) + " isFinished()" + manager.isFinished());
            if (manager.isFinished()) {
                EvvitraADEventManager.submitRenderSuccess(adConfig);
                if (callback != null) {
                    callback.onAdRenderSuccess(nativesAdView);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * Skip events do nothing for native ads, not even a log line.
     */
    @Override
    public void onAdSkip() {

    }


    @Override
    public void onAdShowFailure(int code, String desc) {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + " code=" + code + " desc=" + desc + "   onAdShowFailure   isFinished()" + manager.isFinished());
            // Unlike render failure, show failure submits no tracking event and only informs the
            // listener.
            if (manager.isFinished()) {
                if (callback != null) {
                    String evvitraRequestStatusCode = String.valueOf(code);
                    // The error uses the fixed code 10027 with the render error message, and keeps
                    // the network's code as a string along with its description.
                    EvvitraAdError adError = new EvvitraAdError(10027,
                            EvvitraAdBaseError.AD_RENDER_ERROR.getErrorMessage(), evvitraRequestStatusCode, desc);
                    callback.onAdShowFailure(adError);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }
}
