/*
 * Relays events from one bidding ad source to the controller loading the placement, to the app's
 * listener and to event reporting. Bid results count only while loader.isNotFinished(): a win sets
 * bid status 1 and stores the price, and a loss sets status 2 with the error. A result that
 * settles the round calls finishBidding and then deliverBidResult. Render, show-failure, exposure,
 * click and close events pass on only once loader.isFinished(). Each handler catches any Throwable
 * and uploads it through the SDK manager.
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

public final class BiddingAdListener implements EvvitraBiddingListener {

    /**
     * Controller for the bidding round. Its finished state decides whether each callback below
     * acts or is ignored.
     */
    public final AdLoadController loader;
    //广告位id
    public final String placementName;
    //配置信息
    public final EvvitraServiceConfig.DataBean.AdBean.PlacementBean.SourcesBean sourceConfig;
    /**
     * May be null. Each post-bid handler checks for null before forwarding.
     */
    public final AdInteractionListener listener;
    public final AdSource source;
    /**
     * Adapter-level config that serves as the subject of every event report sent from this
     * listener.
     */
    public final EvvitraAdapterADConfig adapterConfig;

    public BiddingAdListener(AdLoadController loader, String placementName,
                      EvvitraServiceConfig.DataBean.AdBean.PlacementBean.SourcesBean sourceConfig,
                      AdSource source, EvvitraAdapterADConfig config, AdInteractionListener listener) {
        this.loader = loader;
        this.placementName = placementName;
        this.sourceConfig = sourceConfig;
        this.source = source;
        this.adapterConfig = config;
        this.listener = listener;
    }

    @Override
    public void onAdBiddingSuccess(double price) {
        try {
            // The logged price is the raw bid times the source's price ratio: a bid of 10.0 with a
            // ratio of 0.8 logs 8.0. Only the raw price is stored with setBidPrice.
            LogEvvitra.e(AdLoadController.getLogTag(loader) + " " + placementName + "   onAdBiddingSuccess Platform:=" + sourceConfig.getPlatformName() +
                    "isNotFinished()=" + loader.isNotFinished() + " price=" + (source.getPriceRatio() * price));
            // Bids that arrive after the round has finished are only logged.
            if (loader.isNotFinished()) {
                source.setBidStatus(1);
                //设置竞胜结果
                source.setBidPrice(price);
                // The fill report is sent after setBidPrice, so getReportPrice is read with the
                // new bid already stored on the source.
                EvvitraADEventManager.submitFillSuccess(adapterConfig, source.getReportPrice());
                // The source is added before isBiddingComplete is asked, so this win is part of
                // the check. Finishing comes before delivery here and in the failure path.
                loader.addBidSuccessSource(source);
                if (AdLoadController.isBiddingComplete(loader)) {
                    AdLoadController.finishBidding(loader);
                    AdLoadController.deliverBidResult(loader, listener);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdBiddingFailure(int code, String error) {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(loader) + " " + placementName + " code=" + code + " desc=" + error + "   onAdBiddingFailure  isNotFinished()=" + loader.isNotFinished());
            if (loader.isNotFinished()) {
                //填充失败上报
                EvvitraADEventManager.submitFillFail(adapterConfig, String.valueOf(code));
                source.setBidStatus(2);
                source.setErrorCode(code);
                source.setErrorMessage(error);
                // The status, code and message are stored on the source before handleBidFailure
                // runs. A true result is taken as the round being settled and triggers the same
                // finish-then-deliver step as a win.
                if (loader.handleBidFailure(source, code, error)) {
                    //已经有结果、需要回调或走其他流程
                    AdLoadController.finishBidding(loader);
                    AdLoadController.deliverBidResult(loader, listener);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdRenderSuccess(View view) {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(loader) + " " + placementName + "   onAdRenderSuccess" + "  (null == view)=" + (null == view) + " isFinished()" + loader.isFinished());
            // Render results from a source while bidding is still open are neither reported nor
            // forwarded.
            if (loader.isFinished()) {
                //渲染成功上报
                EvvitraADEventManager.submitRenderSuccess(adapterConfig);
                if (null != listener) listener.onAdRenderSuccess(view);
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdRenderFailure(int code, String error) {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(loader) + " " + placementName + " code=" + code + " desc=" + error + "   onAdRenderFailure" + "   isFinished()" + loader.isFinished());
            if (loader.isFinished()) {
                //渲染失败上报
                EvvitraADEventManager.submitRenderFail(adapterConfig);
                // The SDK's own render error code and message lead the error, and the network's
                // code (as text) and message are kept as detail.
                if (null != listener) listener.onAdRenderFailure(
                        new EvvitraAdError(EvvitraAdBaseError.AD_RENDER_ERROR.getErrorCode(),
                                EvvitraAdBaseError.AD_RENDER_ERROR.getErrorMessage(), String.valueOf(code), error));
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdShowFailure(int code, String error) {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(loader) + " " + placementName + " code=" + code + " desc=" + error + "   onAdShowFailure" + "   isFinished()" + loader.isFinished());
            if (loader.isFinished()) {
                // The app sees a fixed code, with the network's code and message kept as detail.
                if (null != listener)
                    listener.onAdShowFailure(new EvvitraAdError(10027,
                            EvvitraAdBaseError.AD_RENDER_ERROR.getErrorMessage(),
                            String.valueOf(code), error));
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdExposure() {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(loader) + " " + placementName + "   onAdExposure" + "   isFinished()" + loader.isFinished());
            if (loader.isFinished()) {
                // The impression report carries the source's impression parameters and its report
                // price.
                EvvitraADEventManager.submitImp(adapterConfig, source.getImpParams(), source.getReportPrice());
                if (null != listener) listener.onAdExposure();
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdClick() {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(loader) + " " + placementName + "   onAdClick" + "   isFinished()" + loader.isFinished());
            if (loader.isFinished()) {
                // Every click after the round is reported, but the listener hears it only when
                // AdClickChecker accepts it for this config and the source's click key.
                EvvitraADEventManager.submitClick(adapterConfig, adapterConfig.getEvvitraADClickType());
                if (null != listener && AdClickChecker.isValidClick(adapterConfig, source.getClickKey())) {
                    listener.onAdClick();
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdClose() {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(loader) + " " + placementName + "   onAdClose" + "   isFinished()" + loader.isFinished());
            // Close is reported and forwarded only after the round has finished, like the other
            // post-bid events.
            if (loader.isFinished()) {
                EvvitraADEventManager.submitClose(adapterConfig);
                if (null != listener) listener.onAdClose();
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * Skip events are neither reported nor forwarded.
     */
    @Override
    public void onAdSkip() {
    }
}
