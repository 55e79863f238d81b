/*
 * Passes one bidding rewarded video source's events to the AdLoadController and the app's
 * RewardVideoCallback. Bid failure and success are handled only while the controller's load is
 * open. They update the shared AdSource record, submit fill events and, when the controller's
 * checks allow, stop its timer and load the next source. Playback and display events pass through
 * only after the controller is finished; they submit close, impression, click or render events
 * where relevant and call the callback as a RewardVideoListener. Each handler catches any
 * Throwable and reports it to the SDK manager.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.bid.EvvitraBiddingRewardVideoListener;
import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterADConfig;
import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfig;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.event.EvvitraADEventManager;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;

/**
 * 激励视频竞价监听类
 * 负责处理激励视频广告的各种事件回调和状态管理，包括点击事件过滤、错误处理等
 */
public final class RewardVideoBidListener implements EvvitraBiddingRewardVideoListener {

    public final AdLoadController manager;
    public final String slotId;
    public final EvvitraServiceConfig.DataBean.AdBean.PlacementBean.SourcesBean source;
    /**
     * Shared with the controller. The bid handlers write status, bid price and error into it, and
     * the display handlers read its impression id, record info and platform id.
     */
    public final AdSource adRecord;
    public final EvvitraAdapterADConfig adConfig;
    /**
     * Stored as a RewardVideoCallback but cast to RewardVideoListener before each display call. A
     * callback of another type throws ClassCastException, which the surrounding catch reports
     * instead of delivering the event.
     */
    public final RewardVideoCallback callback;

    public RewardVideoBidListener(AdLoadController manager, String slotId,
                                  EvvitraServiceConfig.DataBean.AdBean.PlacementBean.SourcesBean source,
                                  AdSource adRecord,
                                  EvvitraAdapterADConfig adConfig,
                                  RewardVideoCallback callback) {
        this.manager = manager;
        this.slotId = slotId;
        this.source = source;
        this.adRecord = adRecord;
        this.adConfig = adConfig;
        this.callback = callback;
    }

    @Override
    public void onAdBiddingFailure(int errorCode, String errorMsg) {
        try {
                    LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + " code=" + errorCode + " desc=" + errorMsg + "   onAdBiddingFailure  isNotFinished()=" + manager.isNotFinished());
            // A bid failure that arrives after the load has finished is only logged, which leaves
            // the record and the load order untouched.
            if (manager.isNotFinished()) {
                EvvitraADEventManager.submitFillFail(adConfig, String.valueOf(errorCode));
                // Status 2 marks failure here; the success handler marks the record with 1.
                adRecord.setStatus(2);
                adRecord.setErrorCode(errorCode);
                adRecord.setErrorMessage(errorMsg);
                
                // 处理竞价失败
                if (manager.handleBiddingFailure(adRecord, errorCode, errorMsg)) {
                    // 停止定时器并加载下一个源
                    AdLoadController.stopTimer(manager);
                    // Unlike the native listener, no video listener is passed when moving to the
                    // next source.
                    AdLoadController.loadNextSource(manager, callback);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdBiddingSuccess(double price) {
        try {
                    // The logged price is price times the record's price; for example, 2.0 with a
                    // record price of 50 logs 100.0, while setBidPrice keeps the raw 2.0.
                    LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + "   onAdBiddingSuccess Platform:=" + source.getPlatformName() + "isNotFinished()=" + manager.isNotFinished() + " price=" + price * adRecord.getPrice());
            if (manager.isNotFinished()) {
                adRecord.setStatus(1);
                adRecord.setBidPrice(price);
                EvvitraADEventManager.submitFillSuccess(adConfig, adRecord.getRecordInfo());
                // Recording the bid first lets isAllBidded count this source when deciding whether
                // to stop the timer and advance.
                manager.recordBid(adRecord);
                
                // 检查是否所有渠道都已竞价
                if (AdLoadController.isAllBidded(manager)) {
                    AdLoadController.stopTimer(manager);
                    AdLoadController.loadNextSource(manager, callback);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdVideoStart() {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + "  onAdVideoStart   isFinished()" + manager.isFinished());
            // Video start, skip, completion, progress and reward are only forwarded to the
            // listener; none of them submits a tracking event.
            if (manager.isFinished()) {
                if (callback != null) {
                    ((RewardVideoListener) callback).onAdVideoStart();
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdVideoSkip() {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + "  onAdPlayFailure   isFinished()" + manager.isFinished());
            if (manager.isFinished()) {
                if (callback != null) {
                    ((RewardVideoListener) callback).onAdVideoSkip();
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdVideoPlayComplete() {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + "  onAdVideoPlayComplete   isFinished()" + manager.isFinished());
            if (manager.isFinished()) {
                if (callback != null) {
                    ((RewardVideoListener) callback).onAdVideoPlayComplete();
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdVideoPlaying(int totalTime, int currentTime) {
        try {
            // totalTime and currentTime are neither logged nor passed on, because the listener's
            // onAdVideoPlaying takes no arguments.
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + "  onAdVideoPlaying   isFinished()" + manager.isFinished());
            if (manager.isFinished()) {
                if (callback != null) {
                    ((RewardVideoListener) callback).onAdVideoPlaying();
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdReward() {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + "  onAdReward   isFinished()" + manager.isFinished());
            // The reward reaches the app only after the load has finished and only if the callback
            // is set; an earlier reward event is dropped after logging.
            if (manager.isFinished()) {
                if (callback != null) {
                    ((RewardVideoListener) callback).onAdReward();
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
                // The close event is submitted even when no callback is set.
                EvvitraADEventManager.submitClose(adConfig);
                if (callback != null) {
                    ((RewardVideoListener) callback).onAdClose();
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
            if (manager.isFinished()) {
                // Unlike the native listener, exposure submits only the impression, with no
                // separate trigger event.
                EvvitraADEventManager.submitImp(adConfig, adRecord.getImpressionId(), adRecord.getRecordInfo());
                if (callback != null) {
                    ((RewardVideoListener) callback).onAdExposure();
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
                // Every click after finishing is submitted, but the app hears of it only when
                // ClickValidator accepts the click for this config and the record's platform id.
                EvvitraADEventManager.submitClick(adConfig, adConfig.getEvvitraADClickType());
                if (callback != null) {
                    if (ClickValidator.isValidClick(adConfig, adRecord.getPlatformId())) {
                        ((RewardVideoListener) callback).onAdClick();
                    }
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdShowFailure(int code, String desc) {
        try {
                    LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + " code=" + code + " desc=" + desc + "   onAdShowFailure   isFinished()" + manager.isFinished());
            // Show failure submits no tracking event. The app gets the fixed code 10027 with the
            // render error message, plus the network code as a string and its description.
            if (manager.isFinished()) {
                if (callback != null) {
                    String evvitraRequestStatusCode = String.valueOf(code);
                    EvvitraAdError adError = new EvvitraAdError(10027,
                            EvvitraAdBaseError.AD_RENDER_ERROR.getErrorMessage(), evvitraRequestStatusCode, desc);
                    ((RewardVideoListener) callback).onAdShowFailure(adError);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdPlayFailure(int code, String desc) {
        try {
                    LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + " code=" + code + " desc=" + desc + "  onAdPlayFailure   isFinished()" + manager.isFinished());
            if (manager.isFinished()) {
                if (callback != null) {
                    String evvitraRequestStatusCode = String.valueOf(code);
                    // Play failure is wrapped with the render error code and message, keeping the
                    // network's code and description.
                    EvvitraAdError adError = new EvvitraAdError(EvvitraAdBaseError.AD_RENDER_ERROR.getErrorCode(),
                            EvvitraAdBaseError.AD_RENDER_ERROR.getErrorMessage(), evvitraRequestStatusCode, desc);
                    ((RewardVideoListener) callback).onAdPlayFailure(adError);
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
                // Render failure submits a render-fail event and is delivered to the app through
                // onAdPlayFailure, so the app receives render and play failures through the same
                // method.
                EvvitraADEventManager.submitRenderFail(adConfig);
                if (callback != null) {
                    String evvitraRequestStatusCode = String.valueOf(code);
                    EvvitraAdError adError = new EvvitraAdError(EvvitraAdBaseError.AD_RENDER_ERROR.getErrorCode(),
                            EvvitraAdBaseError.AD_RENDER_ERROR.getErrorMessage(), evvitraRequestStatusCode, desc);
                    ((RewardVideoListener) callback).onAdPlayFailure(adError);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdRenderSuccess() {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + "  onAdRenderSuccess   isFinished()" + manager.isFinished());
            if (manager.isFinished()) {
                // Render success submits its event before the app is told.
                EvvitraADEventManager.submitRenderSuccess(adConfig);
                if (callback != null) {
                    ((RewardVideoListener) callback).onAdRenderSuccess();
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }
}
