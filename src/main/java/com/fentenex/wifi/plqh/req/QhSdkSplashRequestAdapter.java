/*
 * Loads a 360 Torch render splash ad into a full-size container and reports its lifecycle. Given a
 * non-null Activity, the constructor builds the container, finds the Activity's content view, and
 * creates an AdInfoReporter and a SplashAd that share a freshly keyed request. request() checks
 * the app id, SDK initialization and the Activity before starting the loader. Load results reach
 * the RequestCallback, while show and click are reported and then handed to tasks posted on
 * TaskDispatcher. The loaded flag decides whether a later failure counts as a load failure or a
 * show error.
 */
package com.fentenex.wifi.plqh.req;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.loader.splash.TorchRenderSplashAdLoader;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.fentenex.wifi.base.context.TaskDispatcher;
import com.fentenex.wifi.base.utils.DeviceUtils;
import com.fentenex.wifi.base.utils.TimeUtils;
import com.fentenex.wifi.bases.ad.AdInfo;
import com.fentenex.wifi.bases.base.AdRequest;
import com.fentenex.wifi.bases.base.ConfigBean;
import com.fentenex.wifi.bases.base.MutableAdRequest;
import com.fentenex.wifi.bases.listener.AdSplashListener;
import com.fentenex.wifi.core.base.SplashAdHolder;
import com.fentenex.wifi.core.loader.splash.BaseSplashAd;
import com.fentenex.wifi.plqh.Qh360SDKModule;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class QhSdkSplashRequestAdapter implements TorchAdViewLoaderListener, com.fentenex.wifi.core.request.RequestAdapter {

    AdRequest adRequest;
    private com.fentenex.wifi.core.request.RequestCallback loadListener;
    ViewGroup adContainer;
    private ViewGroup contentView;
    private WeakReference<Activity> activityRef;
    private com.fentenex.wifi.core.ad.AdInfoReporter reporter;
    private BaseSplashAd splashAd;
    AdSplashListener splashListener;

    /**
     * Set only in onAdLoadSuccess and never cleared; once true, onAdLoadFailed treats errors as
     * show errors for the splash listener instead of load failures.
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);

    public QhSdkSplashRequestAdapter(AdRequest adRequest, Activity activity,
                                     com.fentenex.wifi.core.request.RequestCallback loadListener, AdSplashListener splashListener) {
        this.adRequest = AdRequest.copy(adRequest);
        this.loadListener = loadListener;
        this.splashListener = splashListener;
        // With a null Activity the container, content view, reporter and splash ad all stay null,
        // and request() ends in the Activity check unless an earlier check fails first.
        if (activity != null) {
            Context context = activity.getApplicationContext();
            this.adContainer = new FrameLayout(context);
            // -1 by -1 is MATCH_PARENT in both directions, so the container fills its parent.
            ViewGroup.LayoutParams containerParams = new FrameLayout.LayoutParams(-1, -1);
            adContainer.setLayoutParams(containerParams);
            // Show and click reports are recorded against this content view.
            contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            this.activityRef = new WeakReference<>(activity);

            MutableAdRequest reporterRequest = MutableAdRequest.from(this.adRequest);
            // The request id combined with the current time and device id gives this adapter its
            // own reporting key.
            final String key = com.fentenex.wifi.core.util.KeyUtils.createKey(reporterRequest.getRequestId(), TimeUtils.currentTime() + DeviceUtils.getDeviceId(), -1);

            ConfigBean configBean = new ConfigBean();
            configBean.setSourceId(this.adRequest.getSourceConfig().getSourceId());
            configBean.setType(2);
            reporterRequest.setKey(key)
                    .setConfig(configBean)
                    .setPosId(this.adRequest.getPosId())
                    .setOriginPosId(this.adRequest.getPosId())
                    .setUserId(this.adRequest.getReqInfo().getUserID());

            reporter = new com.fentenex.wifi.core.ad.AdInfoReporter(reporterRequest, 0);
            splashAd = new SplashAd(activityRef.get(), splashListener, reporter);
        }
    }

    public void onAdLoadSuccess(String s) {
        com.fentenex.wifi.base.log.Logger.debug("360 开屏加载成功-onAdLoadSuccess");
        // Everything here, including setting loaded, runs only with a load listener; without one
        // the success is dropped.
        if (loadListener != null) {
            // The holder carries the reporter's tk bean plus the request's posId and extra, and
            // QhSplashAdData is built around this adapter.
            SplashAdHolder core = new SplashAdHolder<>(new QhSplashAdData(this));
            core.setTkBean(reporter.getTkBean());
            core.setPosId(adRequest.getPosId());
            core.setExtra(adRequest.getExtra());
            loaded.set(true);
            com.fentenex.wifi.core.request.RequestCallback.Result result = new com.fentenex.wifi.core.request.RequestCallback.Result(
                    adRequest, 2, true, core, adRequest.getSourceConfig().getSourceId(), reporter.getTkBean());
            loadListener.onSuccess(this.adRequest.getSourceConfig().getPriority(), result);

            // The caller hears of the success before splashAd is told it has loaded.
            if (splashAd != null) {
                splashAd.onLoaded();
            }
        }
    }

    /**
     * Example: an error that arrives after a successful load, with a reporter present, sends a
     * failure event and calls the splash listener; the same error before a load goes to onFailed
     * instead.
     */
    public void onAdLoadFailed(int errorCode, String msg) {
        com.fentenex.wifi.base.log.Logger.verbose("360 开屏失败 onAdLoadFailed: " + errorCode + " msg:" + msg);
        if (loaded.get() && reporter != null) {
            onSDKAdShowError(errorCode, msg);
        } else if (loadListener != null) {
            loadListener.onFailed(adRequest, 2, true, errorCode, msg);
        }
    }

    /**
     * The show is reported directly, and the remaining handling is posted as a SplashShowTask.
     */
    public void onAdShow() {
        com.fentenex.wifi.base.log.Logger.verbose("360 开屏曝光-onAdShow");
        reporter.onAdShowed(contentView, false, 0);
        TaskDispatcher.post(new SplashShowTask(this));
    }

    public void onAdClick() {
        reporter.onAdClick(activityRef.get(), contentView);
        TaskDispatcher.post(new SplashClickTask(this));
    }

    public void onAdClose() {
        if (splashAd != null) {
            splashAd.onClose();
        }
    }

    /**
     * Checks run in order: empty app id, uninitialized SDK, then an Activity that is missing or
     * finishing. Each failure sends a request-start event with its code and message and goes
     * through onAdLoadFailed.
     */
    @Override
    public void request() {
        if (TextUtils.isEmpty(adRequest.getSourceConfig().getAppId()) && loadListener != null) {
            new com.fentenex.wifi.core.report.ReportEvent(adRequest, "sdk_ad_dsp_request_start")
                    .setRequestInfo(adRequest.getReportInfo().getSid(), adRequest.getAdCount(100),
                            0, 1, 11100003,
                            "线上没有配置该广告源", TimeUtils.currentTime(), adRequest.getReportInfo().getScene()).setStatus(0)
                    .send();
            onAdLoadFailed(11100003, "线上没有配置该广告源");
            return;
        }

        // Initialization is started here, but this request still fails with 11100001; a later
        // request can go through once the flag has been set.
        if (!Qh360SDKModule.initialized.get()) {
            Qh360SDKModule.initSdk(adRequest.getSourceConfig().getAppId());
            new com.fentenex.wifi.core.report.ReportEvent(adRequest, "sdk_ad_dsp_request_start")
                    .setRequestInfo(adRequest.getReportInfo().getSid(), adRequest.getAdCount(100),
                            0, 1, 11100001, "SDK 未初始化",
                            TimeUtils.currentTime(), adRequest.getReportInfo().getScene()).setStatus(0)
                    .send();
            onAdLoadFailed(11100001, "SDK 未初始化");
            return;
        }

        if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {

            // These branches only choose what to log, so a null reference is never dereferenced.
            if (activityRef != null) {
                if (activityRef.get() != null) {
                    com.fentenex.wifi.base.log.Logger.debug("360SDK 渲染开屏 Activity = null" + activityRef.get() + " isFinish: " + activityRef.get().isFinishing());
                } else {
                    com.fentenex.wifi.base.log.Logger.debug("360SDK 渲染开屏 Activity = null" + activityRef.get());
                }
            } else {
                com.fentenex.wifi.base.log.Logger.debug("360SDK 渲染开屏 Activity = null" + activityRef);
            }

            // Without a load listener, the request returns with no event and no failure callback.
            if (loadListener != null) {
                new com.fentenex.wifi.core.report.ReportEvent(adRequest, "sdk_ad_dsp_request_start")
                        .setRequestInfo(adRequest.getReportInfo().getSid(), adRequest.getAdCount(100),
                                0, 1, 11100004, "Activity 被销毁",
                                TimeUtils.currentTime(), adRequest.getReportInfo().getScene()).setStatus(0)
                        .send();
                onAdLoadFailed(11100004, "Activity 被销毁");
            }
            return;
        }

        new com.fentenex.wifi.core.report.ReportEvent(adRequest, "sdk_ad_dsp_request_start")
                .setRequestInfo(adRequest.getReportInfo().getSid(), adRequest.getAdCount(100),
                        0, 0, 0, "", TimeUtils.currentTime(), adRequest.getReportInfo().getScene())
                .setStatus(0)
                .send();
        TorchAdSpace mTorchAdSpace = new TorchAdSpace(adRequest.getSourceConfig().getAdSlotId());
        // Asks the SDK for a single ad, which the loader then renders into adContainer.
        mTorchAdSpace.setAdNum(1);
        TorchRenderSplashAdLoader mSplashAdLoader = TorchAd.getRenderSplashAdLoader(activityRef.get(), mTorchAdSpace, this);
        mSplashAdLoader.setAdViewGroup(adContainer);
        mSplashAdLoader.loadAds();
    }

    /**
     * Reports through the reporter's tk bean under the event name sdk_ad_request_faied, then tells
     * the splash listener, using the request's posId.
     */
    public void onSDKAdShowError(int errorCode, String msg) {
        new com.fentenex.wifi.core.report.ReportEvent(reporter.getTkBean(), "sdk_ad_request_faied").setError(errorCode, msg).send();
        if (splashListener != null) {
            splashListener.onAdLoadFailed(adRequest.getPosId(), errorCode, msg);
        }
    }

    /**
     * prepare does nothing, so this subclass only passes the Activity, splash listener and
     * reporter to BaseSplashAd.
     */
    private static final class SplashAd extends BaseSplashAd {

        SplashAd(Activity activity, AdSplashListener splashListener, AdInfo adInfo) {
            super(activity, splashListener, adInfo);
        }

        @Override
        public final void prepare() {

        }
    }

}
