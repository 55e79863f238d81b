/*
 * Bridges one bidding network's callbacks to the load controller and the app's listener, and
 * forwards skips as well. Bid results count only while controller.isNotFinished(). They update the
 * shared AdSource and, once the controller settles the round, cancel the timeout and notify
 * through AdLoadController.notifyListener. Click, close, exposure, render, show-failure and skip
 * callbacks act only after controller.isFinished(). Every callback reports any throwable to the
 * SDK rather than throwing it.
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
 * 竞价广告事件监听器。
 * 处理竞价结果、点击、曝光、关闭、渲染、显示、跳过等事件回调。
 *
 */
public final class SkippableBiddingAdListener implements EvvitraBiddingListener {

    public final AdLoadController controller;
    public final String adTag;
    public final EvvitraAdapterADConfig adConfig;
    public final AdInteractionListener listener;
    /**
     * Bid status, price and error are written here before the controller sees this source.
     */
    public final AdSource adInfo;
    public final EvvitraServiceConfig.DataBean.AdBean.PlacementBean.SourcesBean source;

    public SkippableBiddingAdListener(AdLoadController controller,
                                 String adTag,
                                 EvvitraServiceConfig.DataBean.AdBean.PlacementBean.SourcesBean source,
                                 AdSource adInfo,
                                 EvvitraAdapterADConfig adConfig,
                                 AdInteractionListener listener) {
        this.controller = controller;
        this.adTag = adTag;
        this.source = source;
        this.adInfo = adInfo;
        this.adConfig = adConfig;
        this.listener = listener;
    }

/**
 * Evvitra 竞价失败
 */
@Override
public void onAdBiddingFailure(int errorCode, String errorMsg) {
    try {
        LogEvvitra.e(AdLoadController.getLogTag(controller) + " " + adTag
                + " code=" + errorCode + " desc=" + errorMsg + "   onAdBiddingFailure  isNotFinished()=" + controller.isNotFinished());
        // A failure that arrives once loading has finished is only logged.
        if (controller.isNotFinished()) {
            EvvitraADEventManager.submitFillFail(adConfig, String.valueOf(errorCode));
            // 竞价失败
            adInfo.setBidStatus(2);
            adInfo.setErrorCode(errorCode);
            adInfo.setErrorMessage(errorMsg);
            // When the controller reports the round settled, the timeout is cancelled before
            // notifyListener runs, not after.
            if (controller.onBidFailure(adInfo, errorCode, errorMsg)) {
                // 取消超时监听
                AdLoadController.cancelTimeout(controller);
                AdLoadController.notifyListener(controller, listener);
            }
        }
    } catch (Throwable e) {
        EvvitraSDkManager.getInstance().upLoadCatchException(e);
    }
}

/**
 * Evvitra 竞价成功
 */
@Override
public void onAdBiddingSuccess(double cpmPrice) {
    try {
        // The logged price is cpmPrice scaled by the source's price ratio.
        LogEvvitra.e(AdLoadController.getLogTag(controller) + " " + adTag + "   onAdBiddingSuccess Platform:=" + source.getPlatformName()
                + "isNotFinished()=" + controller.isNotFinished() + " price=" + adInfo.getPriceRatio() * cpmPrice);
        if (controller.isNotFinished()) {
            // 竞价成功
            adInfo.setBidStatus(1);
            // cpmPrice is stored unscaled; the price ratio is applied only when logging.
            adInfo.setBidPrice(cpmPrice);
            // 填充成功
            EvvitraADEventManager.submitFillSuccess(adConfig, adInfo.getEventInfo());
            controller.onBidSuccess(adInfo);
            // The winner check follows onBidSuccess, so this very bid may be the one that settles
            // the round.
            if (AdLoadController.hasBidWinner(controller)) {
                // 取消超时监听
                AdLoadController.cancelTimeout(controller);
                AdLoadController.notifyListener(controller, listener);
            }
        }
    } catch (Throwable e) {
        EvvitraSDkManager.getInstance().upLoadCatchException(e);
    }

}

/**
 * 广告点击
 */
@Override
public void onAdClick() {
    try {
        LogEvvitra.e(AdLoadController.getLogTag(controller) + " " + adTag + "   onAdClick   isFinished()" + controller.isFinished());
        if (controller.isFinished()) {
            EvvitraADEventManager.submitClick(adConfig, adConfig.getEvvitraADClickType());
            // The click event is always submitted once finished, but it is forwarded only if
            // AdClickChecker.isValidClick passes for this config and source id.
            if (listener != null && AdClickChecker.isValidClick(adConfig, adInfo.getSourceId())) {
                listener.onAdClick();
            }
        }
    } catch (Throwable e) {
        EvvitraSDkManager.getInstance().upLoadCatchException(e);
    }
}

/**
 * 广告关闭
 */
@Override
public void onAdClose() {
    try {
        LogEvvitra.e(AdLoadController.getLogTag(controller) + " " + adTag + "   onAdClose   isFinished()" + controller.isFinished());
        if (controller.isFinished()) {
            EvvitraADEventManager.submitClose(adConfig);
            if (listener != null) {
                listener.onAdClose();
            }
        }
    } catch (Throwable e) {
        EvvitraSDkManager.getInstance().upLoadCatchException(e);
    }
}

/**
 * 广告曝光
 */
@Override
public void onAdExposure() {
    try {
        LogEvvitra.e(AdLoadController.getLogTag(controller) + " " + adTag + "   onAdExposure   isFinished()" + controller.isFinished());
        // Unlike BiddingAdListenerLite, exposure here submits only the impression, with no trigger
        // event.
        if (controller.isFinished()) {
            EvvitraADEventManager.submitImp(adConfig,adInfo.getImpId(),adInfo.getEventInfo());
            if (listener != null) {
                listener.onAdExposure();
            }
        }
    } catch (Throwable e) {
        EvvitraSDkManager.getInstance().upLoadCatchException(e);
    }
}

/**
 * 广告渲染失败
 */
@Override
public void onAdRenderFailure(int errorCode, String errorMsg) {
    try {
        LogEvvitra.e(AdLoadController.getLogTag(controller) + " " + adTag
                + " code=" + errorCode + " desc=" + errorMsg + "   onAdRenderFailure   isFinished()" + controller.isFinished());
        if (controller.isFinished()) {
            EvvitraADEventManager.submitRenderFail(adConfig);
            if (listener != null) {
                // The network's code and message ride along inside the base render error.
                listener.onAdRenderFailure(new EvvitraAdError(EvvitraAdBaseError.AD_RENDER_ERROR.getErrorCode(),
                        EvvitraAdBaseError.AD_RENDER_ERROR.getErrorMessage(), String.valueOf(errorCode), errorMsg));
            }
        }
    } catch (Throwable e) {
        EvvitraSDkManager.getInstance().upLoadCatchException(e);
    }
}

/**
 * 广告渲染成功
 */
@Override
public void onAdRenderSuccess(View realView) {
    try {
        LogEvvitra.e(AdLoadController.getLogTag(controller) + " " + adTag + "   onAdRenderSuccess  (null == view)=" + (null == realView)
                + " isFinished()" + controller.isFinished());
        if (controller.isFinished()) {
            EvvitraADEventManager.submitRenderSuccess(adConfig);
            if (listener != null) {
                listener.onAdRenderSuccess(realView);
            }
        }
    } catch (Throwable e) {
        EvvitraSDkManager.getInstance().upLoadCatchException(e);
    }
}

/**
 * 广告显示失败
 */
@Override
public void onAdShowFailure(int errorCode, String errorMsg) {
    try {
        LogEvvitra.e(AdLoadController.getLogTag(controller) + " " + adTag
                + " code=" + errorCode + " desc=" + errorMsg + "   onAdShowFailure   isFinished()" + controller.isFinished());
        // No event is submitted; the listener receives code 10027 with the render-error message
        // and the network's details.
        if (controller.isFinished()) {
            if (listener != null) {
                String errorInfo = EvvitraAdBaseError.AD_RENDER_ERROR.getErrorMessage();
                listener.onAdShowFailure(new EvvitraAdError(10027, errorInfo, String.valueOf(errorCode), errorMsg));
            }
        }
    } catch (Throwable e) {
        EvvitraSDkManager.getInstance().upLoadCatchException(e);
    }
}

/**
 * 跳过广告
 */
@Override
public void onAdSkip() {
    // Skips are forwarded to the listener only after the round has finished; no event is submitted
    // for them.
    try {
        LogEvvitra.e(AdLoadController.getLogTag(controller) + " " + adTag + "   onAdSkip   isFinished()" + controller.isFinished());
        if (controller.isFinished()) {
            if (listener != null) {
                listener.onAdSkip();
            }
        }
    } catch (Throwable e) {
        EvvitraSDkManager.getInstance().upLoadCatchException(e);
    }
}
}
