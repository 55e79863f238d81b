/*
 * Receives one ad source's bidding and display events, records bid results on the AdSource,
 * reports events through EvvitraADEventManager and forwards them to the caller's
 * AdInteractionListener. Bid results are used only while the shared AdLoadController is not
 * finished. They update the source and let the controller decide, through canFinishLoad or
 * onSourceBidFailure, when to cancel the timeout task and announce the load result. Display events
 * (exposure, click, close, render, show failure) are acted on only once the controller is
 * finished, so events arriving in the other phase are logged and dropped. Each handler except the
 * empty onAdSkip catches any Throwable and uploads it instead of letting it escape.
 */
package cn.evvitra.ad.inland.core;

import android.view.View;

import cn.evvitra.ad.inland.base.bid.EvvitraBiddingListener;
import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterADConfig;
import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfig;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.event.EvvitraADEventManager;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;

/**
 * 单个广告源的竞价与展示回调，将事件上报并转发给外部监听。
 */
public final class AdBiddingCallback implements EvvitraBiddingListener {

    /**
     * Shared load controller whose finished state decides which of the handlers below do any work.
     */
    public final AdLoadController manager;
    public final String slotId;
    public final EvvitraServiceConfig.DataBean.AdBean.PlacementBean.SourcesBean sourceConfig;
    public final AdSource sourceAd;
    public final EvvitraAdapterADConfig adConfig;
    /**
     * The display handlers check this for null before forwarding, while the bidding handlers pass
     * it to notifyLoadFinished as is.
     */
    public final AdInteractionListener listener;

    public AdBiddingCallback(AdLoadController manager, String slotId,
                             EvvitraServiceConfig.DataBean.AdBean.PlacementBean.SourcesBean sourceConfig,
                             AdSource sourceAd, EvvitraAdapterADConfig adConfig,
                             AdInteractionListener listener) {
        this.manager = manager;
        this.slotId = slotId;
        this.sourceConfig = sourceConfig;
        this.sourceAd = sourceAd;
        this.adConfig = adConfig;
        this.listener = listener;
    }

    @Override
    public final void onAdBiddingSuccess(double price) {
        try {
            // The logged price is scaled by the source's price ratio, e.g. price 10.0 with ratio
            // 0.8 logs 8.0, but setBidPrice below stores the unscaled 10.0.
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + "   onAdBiddingSuccess Platform:=" + sourceConfig.getPlatformName() + "isNotFinished()=" + manager.isNotFinished() + " price=" + (price * sourceAd.getPriceRatio()));
            // Once the controller has finished, a late bid result is only logged and changes
            // nothing.
            if (manager.isNotFinished()) {
                // Status 1 marks this source as having bid successfully, while onAdBiddingFailure
                // sets 2.
                sourceAd.setBidStatus(1);
                sourceAd.setBidPrice(price);
                EvvitraADEventManager.submitFillSuccess(adConfig, sourceAd.getReportPrice());
                manager.onSourceBidSuccess(sourceAd);
                // Loading ends only when the controller reports it can finish; the timeout task is
                // cancelled before the listener is notified of the result.
                if (AdLoadController.canFinishLoad(manager)) {
                    AdLoadController.cancelTimeoutTask(manager);
                    AdLoadController.notifyLoadFinished(manager, listener);
                }
            }
        } catch (Throwable throwable) {
            // Any exception, including one thrown by the listener, is uploaded rather than thrown
            // back to the caller of this callback.
            EvvitraSDkManager.getInstance().upLoadCatchException(throwable);
        }
    }

    @Override
    public final void onAdBiddingFailure(int code, String message) {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + " code=" + code + " desc=" + message + "   onAdBiddingFailure  isNotFinished()=" + manager.isNotFinished());
            if (manager.isNotFinished()) {
                // The platform's numeric code is reported as text, e.g. code 40020 is submitted as
                // "40020".
                EvvitraADEventManager.submitFillFail(adConfig, String.valueOf(code));
                sourceAd.setBidStatus(2);
                sourceAd.setErrorCode(code);
                sourceAd.setErrorMessage(message);
                // The controller decides from this failure whether the whole load ends now; true
                // means it does, and the timeout is then cancelled and the listener told.
                if (manager.onSourceBidFailure(sourceAd, code, message)) {
                    AdLoadController.cancelTimeoutTask(manager);
                    AdLoadController.notifyLoadFinished(manager, listener);
                }
            }
        } catch (Throwable throwable) {
            EvvitraSDkManager.getInstance().upLoadCatchException(throwable);
        }
    }

    @Override
    public final void onAdExposure() {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + "   onAdExposure   isFinished()" + manager.isFinished());
            // Exposure counts only after loading has finished; the trigger event goes out before
            // the impression, which carries the source's impression info and report price.
            if (manager.isFinished()) {
                EvvitraADEventManager.submitTrigger(adConfig);
                EvvitraADEventManager.submitImp(adConfig, sourceAd.getImpressionInfo(), sourceAd.getReportPrice());
                if (listener != null) {
                    listener.onAdExposure();
                }
            }
        } catch (Throwable throwable) {
            EvvitraSDkManager.getInstance().upLoadCatchException(throwable);
        }
    }

    @Override
    public final void onAdShowFailure(int errorCode, String message) {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + " code=" + errorCode + " desc=" + message + "   onAdShowFailure   isFinished()" + manager.isFinished());
            // The platform's own code and message are kept as strings inside a render-error
            // EvvitraAdError.
            if (manager.isFinished() && listener != null) {
                listener.onAdShowFailure
                        (new EvvitraAdError(10027, EvvitraAdBaseError.AD_RENDER_ERROR
                                .getErrorMessage(), String.valueOf(errorCode), message));
            }
        } catch (Throwable throwable) {
            EvvitraSDkManager.getInstance().upLoadCatchException(throwable);
        }
    }

    @Override
    public final void onAdClose() {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + "   onAdClose   isFinished()" + manager.isFinished());
            if (manager.isFinished()) {
                //广告关闭
                EvvitraADEventManager.submitClose(adConfig);
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        } catch (Throwable throwable) {
            EvvitraSDkManager.getInstance().upLoadCatchException(throwable);
        }
    }

    @Override
    public final void onAdSkip() {
    }

    @Override
    public final void onAdClick() {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + "   onAdClick   isFinished()" + manager.isFinished());
            if (manager.isFinished()) {
                // The click is reported whenever loading has finished, but the listener hears of
                // it only when isClickValid accepts this config together with the source's click
                // key.
                EvvitraADEventManager.submitClick(adConfig, adConfig.getEvvitraADClickType());
                if (listener != null) {
                    if (AdLoadBase.isClickValid(adConfig, sourceAd.getClickKey())) {
                        listener.onAdClick();
                    }
                }
            }
        } catch (Throwable throwable) {
            EvvitraSDkManager.getInstance().upLoadCatchException(throwable);
        }

    }

    @Override
    public final void onAdRenderFailure(int code, String message) {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + " code=" + code + " desc=" + message + "   onAdRenderFailure   isFinished()" + manager.isFinished());
            if (manager.isFinished()) {
                //广告渲染失败
                EvvitraADEventManager.submitRenderFail(adConfig);
                if (listener != null) {
                    // The wrapped error takes both code and message from AD_RENDER_ERROR, keeping
                    // the platform's own code and message as strings.
                    listener.onAdRenderFailure(new EvvitraAdError(EvvitraAdBaseError.AD_RENDER_ERROR
                            .getErrorCode(), EvvitraAdBaseError.AD_RENDER_ERROR
                            .getErrorMessage(), String.valueOf(code), message));
                }
            }
        } catch (Throwable throwable) {
            EvvitraSDkManager.getInstance().upLoadCatchException(throwable);
        }
    }

    @Override
    public final void onAdRenderSuccess(View view) {
        try {
            // Only whether the view is null gets logged; the view is handed to the listener
            // unchanged, even when it is null.
            LogEvvitra.e(AdLoadController.getLogTag(manager) + " " + slotId + "   onAdRenderSuccess  (null == view)=" + (null == view)
                    + " isFinished()" + manager.isFinished());
            if (manager.isFinished()) {
                //广告渲染成功
                EvvitraADEventManager.submitRenderSuccess(adConfig);
                if (listener != null) {
                    listener.onAdRenderSuccess(view);
                }
            }
        } catch (Throwable throwable) {
            EvvitraSDkManager.getInstance().upLoadCatchException(throwable);
        }
    }

}
