/*
 * Drives a rendered splash ad from the bytedance openadsdk. request() checks the app ID and
 * whether the SDK is initialized, then posts a SplashLoadTask holding this object, and the
 * SplashAdListener callbacks here receive the outcome. A successful load hands the splash view to
 * the RequestCallback and registers this object for interaction events. Those events pass through
 * an AdReporter built in the constructor and then on to the AdSplashListener. When the ad's
 * interaction type is 4, the object also registers for download callbacks, each reported at most
 * once through track events and the shared ApkDownloadListener, keyed by the reporter's key.
 */
package com.fentenex.wifi.pltt.adapter.req;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.fentenex.wifi.base.app.AppContext;
import com.fentenex.wifi.base.utils.TimeUtils;
import com.fentenex.wifi.bases.model.AdContent;
import com.fentenex.wifi.bases.model.RequestParams;
import com.fentenex.wifi.bases.model.AdInfo;
import com.fentenex.wifi.bases.listener.AdSplashListener;
import com.fentenex.wifi.bases.listener.ApkDownloadListener;
import com.fentenex.wifi.core.ad.AdReporter;
import com.fentenex.wifi.core.ListenerManager;
import com.fentenex.wifi.core.request.AdRequester;
import com.fentenex.wifi.core.request.RequestCallback;
import com.fentenex.wifi.pltt.TTSDKModule;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class CSJRenderSplashRequestAdapter implements TTAdNative.SplashAdListener, TTAppDownloadListener, TTSplashAd.AdInteractionListener, AdRequester {


    /**
     * One flag per download event, so each event is tracked and forwarded at most once for the
     * life of this adapter; nothing resets them.
     */
    private boolean downloadStarted;
    private boolean downloadFinished;
    private boolean installed;
    private boolean downloadFailed;
    private boolean downloadPaused;

    TTAdNative adNative;
    RequestParams requestParams;
    private RequestCallback callback;
    private AdSplashListener splashListener;
    private AdReporter adReporter;
    private Set<String> adKeys;
    private ApkDownloadListener apkListener;

    /**
     * Held weakly so the adapter does not keep the Activity alive; onAdClicked passes whatever
     * get() returns, which is null once the Activity is gone.
     */
    private WeakReference<Activity> activityRef;

    private boolean showReported = false;
    /**
     * Set by onAdTimeOver, after which onAdSkip reports nothing.
     */
    private boolean timeOverReported = false;

    /**
     * Builds an AdInfo with empty content and a key from the source key plus the current time, and
     * wraps it in an AdReporter. That reporter's key and tracking bean serve every click, show,
     * close and download event of this ad.
     */
    public CSJRenderSplashRequestAdapter(RequestParams params, Activity activity , RequestCallback callback, AdSplashListener splashListener) {
        this.requestParams = RequestParams.copy(params);
        this.callback = callback;
        this.splashListener = splashListener;

        AdInfo adInfo = AdInfo.from(this.requestParams);
        adInfo.setKey(com.fentenex.wifi.core.key.AdKeyGenerator.generate(adInfo.getSourceKey(), String.valueOf(TimeUtils.now()), -1)).setRequestId(this.requestParams.getRequestId()).setOriginRequestId(this.requestParams.getRequestId()).setUserId(this.requestParams.getConfig().getUserID());
        adInfo.setContent(new AdContent());
        this.adReporter = new AdReporter(adInfo, 0);
        this.activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * Three outcomes: an empty app ID fails and sends a track event; an uninitialized SDK starts
     * init with this app ID but still fails this request and tracks it; otherwise the load is
     * posted. A request that finds the SDK uninitialized always fails, and only a later request
     * can load once initialized reads true.
     */
    @Override
    public void request() {
        // 未配置广告源 ID
        if (TextUtils.isEmpty(this.requestParams.getAdSource().getAppId())) {
            onError(11090000, "线上没有配置该广告源");

            new com.fentenex.wifi.core.track.TrackEvent(this.requestParams.getScene(),
                    this.requestParams.getAdSource().getSlotId(),
                    this.requestParams.getAdSource().getAppId(),
                    this.requestParams.getAdSource().getSourceType(),
                    this.requestParams.getRequestId(),
                    this.requestParams.getConfig().getUserID(),
                    1001,
                    this.requestParams.getChannel()).
                    setResult(this.requestParams.getStrategy().getStrategyId(), this.requestParams.getAdCount(100),0,0, 11100003, "线上没有配置该广告源", TimeUtils.now(), this.requestParams.getStrategy().getStrategyVersion()).setStatus(0).send();

        } else {

            if(!TTSDKModule.initialized.get()) {
                // 根据提供的 App Id 初始化广告平台 SDK
                TTSDKModule.init(this.requestParams.getAdSource().getAppId());

                onError(11090000, "穿山甲 SDK 未初始化");

                new com.fentenex.wifi.core.track.TrackEvent(this.requestParams.getScene(),
                        this.requestParams.getAdSource().getSlotId(),
                        this.requestParams.getAdSource().getAppId(),
                        this.requestParams.getAdSource().getSourceType(),
                        this.requestParams.getRequestId(),
                        this.requestParams.getConfig().getUserID(),
                        1001,
                        this.requestParams.getChannel()).
                        setResult(this.requestParams.getStrategy().getStrategyId(), this.requestParams.getAdCount(100),0,0,11100001, "SDK 未初始化", TimeUtils.now(), this.requestParams.getStrategy().getStrategyVersion()).setStatus(0).send();

            } else{
                // 请求开屏广告
                AppContext.post(new SplashLoadTask(this));
            }
        }
    }

    /**
     * Used both by the SDK and internally for early failures, always reporting platform code 2
     * with the given code and message.
     */
    @Override
    public void onError(int code, String message) {
        if(callback != null) {
            this.callback.onFail(2, true, code, message);
        }
    }

    @Override
    public void onTimeout() {
        if(callback != null) {
            this.callback.onFail(2, true, 11090000, "穿山甲 开屏请求超时");}
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        // A null ad goes through onError with code 2. With a non-null ad but no callback, nothing
        // happens, not even listener registration.
        if(ad == null){
            onError(2, "穿山甲 无广告");
        }else{
            if(callback != null) {
                com.fentenex.wifi.core.base.WXNativeAd wxad = new com.fentenex.wifi.core.base.WXNativeAd(null);
                wxad.setOriginal(ad.getSplashView());
                this.callback.onSuccess(new RequestCallback.Result(2, true, wxad));
                ad.setSplashInteractionListener(this);
                // Only interaction type 4 sets up adKeys and apkListener; for other types both
                // stay null and no download listener is registered.
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(this);
                    this.adKeys = new HashSet<>();
                    this.adKeys.add(this.adReporter.getKey());
                    ListenerManager.init();
                    this.apkListener = (ApkDownloadListener)ListenerManager.get(new Object[]{101});
                }

            }

        }
    }

    /********************* 开屏交互事件 ******************************/

    @Override
    public void onAdClicked(View view, int interType) {

        // Clicks reach the reporter only when a splash listener is set.
        if(hasSplashListener()) {
            this.adReporter.onAdClick(this.activityRef.get(), view);
            this.splashListener.onAdClick(view);
        }
    }

    @Override
    public void onAdShow(View view, int interType) {
        if (hasSplashListener()) {
            // The show is reported once even if the SDK calls onAdShow again.
            if(!showReported){
                this.adReporter.onAdShowed(view, false,0);
                this.splashListener.onAdShow();
                showReported = true;
            }
        }
    }

    @Override
    public void onAdSkip() {
        if (hasSplashListener()) {

            // A skip after the countdown has ended is ignored, so the close is not reported a
            // second time as a skip.
            if(!timeOverReported){
                this.adReporter.onAdClosed(2, "跳过");
                this.splashListener.onAdSkip();
            }
        }


    }

    @Override
    public void onAdTimeOver() {
        if (hasSplashListener()) {
            // The flag is set before reporting, so any later onAdSkip becomes a no-op.
            timeOverReported = true;
            this.adReporter.onAdClosed(3, "倒计时结束");
            this.splashListener.onAdTimeOver();
        }
    }

    private boolean hasSplashListener() {
        return this.splashListener != null;
    }

    /*********************** APK下载功能回调 ***********************************/

    @Override
    public void onIdle() {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

        // Start is tracked and forwarded only on the first active callback; progress is still
        // reported on every call, including that first one.
        if (!this.downloadStarted) {
            this.downloadStarted = true;
            new com.fentenex.wifi.core.track.TrackEvent(this.adReporter.getTkBean(), 42).send();
            if (apkListener != null) {
                apkListener.onApkDownloadStart(this.adKeys);
            }
        }

        if (apkListener != null) {

            // A non-positive total reports 0 and returns before the division, which avoids
            // dividing by zero.
            if (totalBytes <= 0) {

                apkListener.onApkDownloadProgress(this.adKeys, 0);
                return;
            }

            // Multiplying before dividing keeps whole-percent precision in long arithmetic: 30,000
            // of 120,000 bytes gives 3,000,000 / 120,000 = 25.
            int downloadProgress = (int) (currBytes * 100 / totalBytes);

            apkListener.onApkDownloadProgress(this.adKeys, downloadProgress);
        }

    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        // Pause is reported only the first time, even if the download resumes and pauses again.
        if (!this.downloadPaused) {
            this.downloadPaused = true;
            new com.fentenex.wifi.core.track.TrackEvent(this.adReporter.getTkBean(), 44).send();
            if (apkListener != null) {
                apkListener.onApkDownloadPaused(this.adKeys);
            }
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        if (!this.downloadFailed) {
            this.downloadFailed = true;
            new com.fentenex.wifi.core.track.TrackEvent(this.adReporter.getTkBean(), 47).send();
            if (apkListener != null) {
                apkListener.onApkDownloadFailed(this.adKeys);
            }
        }
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!this.downloadFinished) {
            this.downloadFinished = true;
            new com.fentenex.wifi.core.track.TrackEvent(this.adReporter.getTkBean(), 43).send();
            if (apkListener != null) {
                apkListener.onApkDownloadCompleted(this.adKeys);
            }
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {

        // Install is tracked and forwarded once, passing the app name the SDK supplied.
        if (!this.installed) {
            this.installed = true;
            new com.fentenex.wifi.core.track.TrackEvent(this.adReporter.getTkBean(), 48).send();
            if (apkListener != null) {
                apkListener.onApkInstallCompleted(this.adKeys, appName);
            }
        }
    }
}
