/*
 * Loads a 360 Torch reward video for one AdRequest and relays its lifecycle both to the caller's
 * RequestCallback and to an AdInfoReporter. request() checks the app id and the Activity, sends a
 * request-start event and starts the Torch loader with this adapter as listener. A loaded ad goes
 * back through onSuccess wrapped in an AdHolder, and a timeout then bounds the wait for
 * onAdCached; onTimeout reports the material state if caching is late. Playback callbacks forward
 * show, click, completion, reward and close to the optional interaction listener and to the
 * reporter.
 */
package com.fentenex.wifi.plqh.req;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.core.ad.TorchRewardVideoAd;
import com.ak.torch.core.loader.view.reward.TorchRewardVideoAdLoader;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.fentenex.wifi.base.utils.DeviceUtils;
import com.fentenex.wifi.base.utils.TimeUtils;
import com.fentenex.wifi.bases.base.AdRequest;
import com.fentenex.wifi.bases.base.ConfigBean;
import com.fentenex.wifi.bases.base.MutableAdRequest;
import com.fentenex.wifi.bases.listener.RewardVideoAdInteractionListener;
import com.fentenex.wifi.core.base.AdHolder;
import com.fentenex.wifi.core.request.TimeoutRequestAdapter;

import java.lang.ref.WeakReference;

public class QhRewardVideoRequestAdapter extends TimeoutRequestAdapter implements TorchAdRewardListener, TorchAdRewordLoaderListener<TorchRewardVideoAd> {

    /**
     * Weak so a pending request does not keep the Activity alive; request() fails with 11100004
     * once it has been collected.
     */
    WeakReference<Activity> activityRef;
    private AdRequest adRequest;
    private com.fentenex.wifi.core.request.RequestCallback loadListener;
    private com.fentenex.wifi.core.ad.AdInfoReporter reporter;
    /**
     * Written only by onAdCached from isReady(); onTimeout reads it, so it is still false if the
     * cache callback never arrived.
     */
    private boolean ready = false;
    /**
     * Every use is null-checked: without a listener the app callbacks are skipped, but reporting
     * still happens.
     */
    RewardVideoAdInteractionListener listener;
    String slotId;
    boolean videoCompleted = false;

    public QhRewardVideoRequestAdapter(AdRequest adRequest, Activity activity, com.fentenex.wifi.core.request.RequestCallback loadListener) {
        this.adRequest = adRequest;
        this.activityRef = new WeakReference<>(activity);
        this.loadListener = loadListener;
        MutableAdRequest newRequest = MutableAdRequest.from(this.adRequest);
        // The reporter and all material callbacks use this key, built from the request id plus the
        // current time and device id.
        final String key = com.fentenex.wifi.core.util.KeyUtils.createKey(newRequest.getRequestId(), TimeUtils.currentTime() + DeviceUtils.getDeviceId(), -1);

        ConfigBean configBean = new ConfigBean();
        configBean.setSourceId(this.adRequest.getSourceConfig().getSourceId());
        configBean.setType(2);
        newRequest.setKey(key)
                .setConfig(configBean)
                .setPosId(this.adRequest.getPosId())
                .setOriginPosId(this.adRequest.getPosId())
                .setUserId(this.adRequest.getReqInfo().getUserID());

        reporter = new com.fentenex.wifi.core.ad.AdInfoReporter(newRequest, 0);
    }

    public void onAdShow() {
        if (listener != null) {
            listener.onVideoChanged("sdk_ad_video_start", 0);
            listener.onAdShow(null, slotId);
        }
        reporter.onAdShowed(null, false, slotId, 0);
        reporter.onVideoChanged(null, "sdk_ad_video_start", 0, 0);
    }

    public void onAdClick() {
        reporter.onAdClick(null, null);
        if (listener != null) {
            listener.onAdClick(null, null, null);
        } else {
            com.fentenex.wifi.base.log.Logger.debug("listener 为空");
        }
    }

    /**
     * Close is reported with code 0 when videoCompleted is set and code 2 otherwise; the listener
     * receives the same flag.
     */
    public void onAdClose() {
        if (videoCompleted) {
            reporter.onAdClosed(0, "播放完成");
        } else {
            reporter.onAdClosed(2, "提前退出");
        }
        if (listener != null) {
            listener.onViewClose(videoCompleted);
        }
    }

    public void onVideoComplete() {
        videoCompleted = true;
        if (listener != null) {
            listener.onVideoChanged("sdk_ad_video_complete", 0);
        }
        reporter.onVideoChanged(null, "sdk_ad_video_complete", 0, 0);
    }

    /**
     * Runs only if onAdCached did not cancel the timer started in onAdLoadSuccess. With ready
     * still false, the material is reported as failed with code 1 and "time out"; with ready true
     * it is reported as a success.
     */
    @Override
    protected final void onTimeout() {
        com.fentenex.wifi.base.log.Logger.info("360SDK timeOut ");
        if (loadListener != null) {
            loadListener.onMaterialReady(2, reporter.getKey(), ready);
        }
        if (reporter != null) {
            reporter.onMaterialLoaded(ready, ready ? 0 : 1, ready ? null : "time out");
        }
    }


    /**
     * Success goes to the caller before the video is cached, so the timeout is started last to
     * bound the wait for onAdCached. The holder shares this reporter and its key, so show and
     * click events land on the same record.
     */
    @Override
    public void onAdLoadSuccess(TorchRewardVideoAd torchRewardVideoAd) {
        com.fentenex.wifi.base.log.Logger.info("360SDK onAdLoadSuccess " + torchRewardVideoAd);
        AdHolder core = new AdHolder(new QhRewardVideoAd(this, torchRewardVideoAd));
        core.adInfo = reporter;
        core.setSourceType(2);
        core.setKey(reporter.getKey());
        if (this.loadListener != null) {
            com.fentenex.wifi.core.request.RequestCallback.Result result = new com.fentenex.wifi.core.request.RequestCallback.Result(adRequest, 2, core, adRequest.getSourceConfig().getSourceId());
            this.loadListener.onSuccess(this.adRequest.getSourceConfig().getPriority(), result);
        }
        if (reporter != null) {
            reporter.onMaterialStart(true, 0, null);
        }
        startTimeout();
    }

    /**
     * Only the caller is told; no reporter event is sent for a load failure.
     */
    public void onAdLoadFailed(int errorCode, String msg) {
        com.fentenex.wifi.base.log.Logger.error("360SDK onAdLoadFailed。。。" + errorCode + " " + msg);
        if (this.loadListener != null) {
            this.loadListener.onFailed(adRequest, 2, true, errorCode, msg);
        }
    }

    /**
     * Cancelling first keeps onTimeout from reporting a second material result; an ad that is
     * cached but not ready is reported as not loaded, with code 0.
     */
    @Override
    public void onAdCached(TorchRewardVideoAd torchRewardVideoAd) {
        videoCompleted = true;
        ready = torchRewardVideoAd.isReady();
        com.fentenex.wifi.base.log.Logger.info("360SDK onRewardVideoCached " + torchRewardVideoAd + "isReady " + ready);
        cancelTimeout();
        if (this.loadListener != null) {
            loadListener.onMaterialReady(2, reporter.getKey(), ready);
        }
        if (reporter != null) {
            reporter.onMaterialLoaded(ready, 0, null);
        }
    }

    public void onReward() {
        com.fentenex.wifi.base.log.Logger.debug("onRewardVerify");
        if (reporter != null) {
            reporter.onCustomEvent("sdk_ad_reward_video_incentive");
        }
        if (listener != null) {
            listener.onReward();
        }
    }

    /**
     * Checks run in order, first an empty app id and then a missing Activity; each fails with its
     * own code and sends a request-start event carrying that code and message. The app-id check
     * only fires when a load listener exists.
     */
    @Override
    public void request() {
        if (TextUtils.isEmpty(adRequest.getSourceConfig().getAppId()) && loadListener != null) {
            loadListener.onFailed(adRequest, 2, true, 11100003, "线上没有配置该广告源");
            new com.fentenex.wifi.core.report.ReportEvent(adRequest, "sdk_ad_dsp_request_start")
                    .setRequestInfo(adRequest.getReportInfo().getSid(), adRequest.getAdCount(100), 0, 1, 11100003, "线上没有配置该广告源", TimeUtils.currentTime(), adRequest.getReportInfo().getScene())
                    .setStatus(0)
                    .send();
            return;
        }

        if (activityRef == null || activityRef.get() == null) {
            if (loadListener != null) {
                loadListener.onFailed(adRequest, 2, true, 11100004, "Activity 被销毁");
                new com.fentenex.wifi.core.report.ReportEvent(adRequest, "sdk_ad_dsp_request_start")
                        .setRequestInfo(adRequest.getReportInfo().getSid(), adRequest.getAdCount(100), 0, 1, 11100004, "Activity 被销毁", TimeUtils.currentTime(), adRequest.getReportInfo().getScene())
                        .setStatus(0)
                        .send();
            }
            return;
        }

        // Sent with a zero code and an empty message just before loading, so every attempt that
        // reaches the loader is recorded.
        new com.fentenex.wifi.core.report.ReportEvent(adRequest, "sdk_ad_dsp_request_start")
                .setRequestInfo(adRequest.getReportInfo().getSid(), adRequest.getAdCount(100),
                        0, 0, 0, "", TimeUtils.currentTime(), adRequest.getReportInfo().getScene()).setStatus(0)
                .send();
        TorchAdSpace mTorchAdSpace = new TorchAdSpace(adRequest.getSourceConfig().getAdSlotId());
        TorchRewardVideoAdLoader mTorchRewardVideoAdLoader = TorchAd.getRewardVideoAdLoader(activityRef.get(), mTorchAdSpace, this);
        mTorchRewardVideoAdLoader.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        mTorchRewardVideoAdLoader.loadAds();

    }

    // Clears the completion flag; always returns false
    static boolean resetVideoCompleted(QhRewardVideoRequestAdapter adapter) {
        adapter.videoCompleted = false;
        return false;
    }

    /**
     * Registers this adapter as the ad's reward listener, which is how the playback callbacks here
     * receive that ad's events.
     */
    static void attachRewardListener(QhRewardVideoRequestAdapter adapter, TorchRewardVideoAd ad) {
        ad.setRewardAdListener(adapter);
    }
}
