/*
 * Relays one ad source's native-ad callbacks into its load session and into event reporting. Load
 * success and failure update the AdSource and the session only while the session is unfinished.
 * Each of them then runs the controller's c and d steps when a session check returns true:
 * bidSession.a on failure, AdLoadController.b on success. Bid win and loss and render events are
 * reported only after the session is finished, while click, close and exposure are always
 * reported. Every callback catches any Throwable and passes it to upLoadCatchException, so none
 * propagates to its caller.
 */
package cn.evvitra.ad.inland.core;

import cn.evvitra.ad.inland.base.adapter.EvvitraBidderSource;
import cn.evvitra.ad.inland.base.adapter.EvvitraLossReason;
import cn.evvitra.ad.inland.base.javabean.EvvitraAdapterADConfig;
import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfig;
import cn.evvitra.ad.inland.base.natives.EvvitraNativeADSourceLoadListener;
import cn.evvitra.ad.inland.base.natives.EvvitraNativeAdvert;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.event.EvvitraADEventManager;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;

/**
 * 加载监听回调
 */
public final class NativeSourceLoadCallback implements EvvitraNativeADSourceLoadListener {
    /**
     * Filled from the constructor's adPlaceId argument and read only when building log lines.
     */
    public final String slotId;
    public final AdLoadController bidSession;
    /**
     * The two load callbacks write their state into this source. Its g() value goes into logs, and
     * h(), p() and i() feed event reports and price scaling.
     */
    public final AdSource source;

    /**
     * Read only for getPlatformName() in the success log.
     */
    public final EvvitraServiceConfig.DataBean.AdBean.PlacementBean.SourcesBean sourceBean;
    /**
     * Passed to every EvvitraADEventManager submit call, and onClick also reads its click type
     * from it.
     */
    public final EvvitraAdapterADConfig adConfig;

    public NativeSourceLoadCallback(
            AdLoadController bidSession,
            AdSource adSource, String adPlaceId,
            EvvitraServiceConfig.DataBean.AdBean.PlacementBean.SourcesBean sourcesBean,
            EvvitraAdapterADConfig adapterADConfig) {
        this.bidSession = bidSession;
        this.source = adSource;
        this.slotId = adPlaceId;
        this.sourceBean = sourcesBean;
        this.adConfig = adapterADConfig;
    }

    @Override
    public void notifyWinPrice(double p, EvvitraBidderSource evvitraBidderSource) {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(bidSession) + " " + slotId + " plat=" + source.g() + "  notifyWinPrice isNotFinished=" + bidSession.isNotFinished());
            // Win and loss notices are submitted only when bidSession.isFinished() returns true; otherwise
            // they are only logged.
            if (bidSession.isFinished()) {
                // The win is reported with p unscaled, unlike the scaled price stored in
                // onAdLoadSuccess.
                EvvitraADEventManager.submitBidSuccess(adConfig, source.h(), source.p(), p, evvitraBidderSource);
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void notifyWinPriceFailure(double price, EvvitraBidderSource evvitraBidderSource, EvvitraLossReason reason) {
        try {
            // The log shows the price multiplied by source.i(), but submitBidFail receives the
            // unmultiplied price. For example, price 50 with i() 0.5 logs 25.0 and submits 50.
            LogEvvitra.e(AdLoadController.getLogTag(bidSession) + " " + slotId + " plat=" + source.g() + "  notifyWinPriceFailure isNotFinished=" + bidSession.isNotFinished() + " price=" + (source.i() * price));
            if (bidSession.isFinished()) {
                EvvitraADEventManager.submitBidFail(adConfig, price, source.p(), evvitraBidderSource, reason);
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    /**
     * 广告数据填充
     *
     * @param code int
     * @param msg  String
     */
    @Override
    public void onAdLoadFailure(int code, String msg) {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(bidSession) + " " + slotId + " code=" + code + " desc=" + msg + "   onAdBiddingFailure  isNotFinished()=" + bidSession.isNotFinished());
            // Load results are recorded only while bidSession.isNotFinished() returns true, so a later
            // callback changes neither source nor session.
            if (bidSession.isNotFinished()) {
                // The fill failure is reported first, with the code as text. The source then gets
                // 2, the code and the message before bidSession.a is consulted.
                EvvitraADEventManager.submitFillFail(adConfig, String.valueOf(code));
                source.a(2);
                source.b(code);
                source.a(msg);
                // c then d run only when bidSession.a returns true. Otherwise the failure stays
                // recorded and the method ends.
                if (bidSession.a(source, code, msg)) {
                    AdLoadController.c(bidSession);
                    AdLoadController.d(bidSession);
                }
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdLoadSuccess(EvvitraNativeAdvert evvitraNativeAdvert) {
        try {
            // The price stays -1 when the advert or its data is null, so the log prints -1 times
            // source.i() and source.a(double) stores -1.
            double temPrice = -1;
            if (evvitraNativeAdvert != null) {
                if (evvitraNativeAdvert.getEvvitraNativeAdData() != null) {
                    temPrice = evvitraNativeAdvert.getEvvitraNativeAdData().getPrice();
                    // The advert's own price is replaced by the raw price times source.i(),
                    // truncated to int. For example, 105 with i() 0.5 gives 52.5, then 52, while
                    // source.a(temPrice) still stores the unscaled 105.
                    evvitraNativeAdvert.getEvvitraNativeAdData().setPrice((int) (temPrice * source.i()));
                }
            }
            LogEvvitra.e(AdLoadController.getLogTag(bidSession) + " " + slotId + "   onAdBiddingSuccess Platform:=" + sourceBean.getPlatformName() + " isNotFinished()=" + bidSession.isNotFinished() + " price=" + (source.i() * temPrice));
            if (bidSession.isNotFinished()) {
                // The source gets 1 and the advert itself before it is handed to the session
                // through b(source).
                source.a(1);
                source.a(evvitraNativeAdvert);
                source.a(temPrice);
                EvvitraADEventManager.submitFillSuccess(adConfig, source.p());
                bidSession.b(source);
                // When AdLoadController.b returns false, the early return skips c and d, but
                // b(source) has already been called.
                if (!AdLoadController.b(bidSession)) {
                    return;
                }
                AdLoadController.c(bidSession);
                AdLoadController.d(bidSession);
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdRenderFailure(EvvitraAdBaseError evvitraAdBaseError) {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(bidSession) + " " + slotId + " plat=" + source.g() + " code=" + evvitraAdBaseError.getErrorCode() + " desc=" + evvitraAdBaseError.getErrorCode() + "  onAdRenderFailure   isFinished()" + bidSession.isFinished());
            // Render results use the reverse of the load callbacks' condition and are submitted
            // only once the session is finished.
            if (bidSession.isFinished()) {
                EvvitraADEventManager.submitRenderFail(adConfig);
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onAdRenderSuccess() {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(bidSession) + " " + slotId + "  onAdRenderSuccess isFinished()" + bidSession.isFinished());
            if (bidSession.isFinished()) {
                EvvitraADEventManager.submitRenderSuccess(adConfig);
            }
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onClick() {
        try {
            // Click, close and exposure are submitted whatever bidSession.isFinished() returns; only the
            // log reads it.
            LogEvvitra.e(AdLoadController.getLogTag(bidSession) + " " + slotId + "  onAdClick   isFinished()" + bidSession.isFinished());
            EvvitraADEventManager.submitClick(adConfig, adConfig.getEvvitraADClickType());
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onClose() {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(bidSession) + " " + slotId + "  onClose   isFinished()" + bidSession.isFinished());
            EvvitraADEventManager.submitClose(adConfig);
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }

    @Override
    public void onExposure() {
        try {
            LogEvvitra.e(AdLoadController.getLogTag(bidSession) + " " + slotId + "  onAdExposure   isFinished()" + bidSession.isFinished());
            // Exposure sends two events in a row, the trigger and then the impression with
            // source.h() and source.p(). If submitTrigger throws, the impression is not sent.
            EvvitraADEventManager.submitTrigger(adConfig);
            EvvitraADEventManager.submitImp(adConfig, source.h(), source.p());
        } catch (Throwable e) {
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }
}
