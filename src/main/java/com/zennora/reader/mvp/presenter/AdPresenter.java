package com.zennora.reader.mvp.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zennora.reader.event.RewardVideoEndReportRespEvent;
import com.zennora.reader.json.StatParams;
import com.zennora.reader.mvp.VideoPageConfig;
import com.zennora.reader.mvp.model.RespBean.RewardEndReportResp;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.network.service.AdService;
import com.zennora.reader.network.service.RewardAdService;
import com.zennora.reader.stat.NewStat;

import java.util.UUID;

/**
 * 激励视频: asks the server for a reward video ad, plays it on the reward video page and reports
 * its show, click and end. One session id ties the requests and reports of one reward together.
 */
public class AdPresenter extends BasePresenter {
    private static AdPresenter adPresenter = null;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String sessionId = UUID.randomUUID().toString();
    /** An ad fetched ahead by preloadAd, shown by the next showRewardVideo of the same scene. */
    private WFADRespBean.DataBean.AdsBean preloadedAd;
    private int preloadedScene;
    /** The ad whose reward was reported last, so one video is rewarded only once. */
    private String rewardedAdId;

    public static synchronized AdPresenter getInstance() {
        if (adPresenter == null) {
            adPresenter = new AdPresenter();
        }
        return adPresenter;
    }

    private AdPresenter() {
    }

    /**
     * Starts a new reward session.
     */
    public synchronized void prepare() {
        sessionId = UUID.randomUUID().toString();
        rewardedAdId = null;
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    public synchronized void resetRewardState() {
        rewardedAdId = null;
    }

    /**
     * Drops the preloaded ad.
     */
    public synchronized void clear() {
        preloadedAd = null;
    }

    /**
     * Drops the preloaded ad and ends the session, when the page that used it goes away.
     */
    public void release() {
        clear();
        prepare();
    }

    /**
     * Fetches a reward video ad for the scene ahead of time. force fetches again when one is
     * already held.
     */
    public void preloadAd(Activity activity, final int scene, String tag, boolean force) {
        synchronized (this) {
            if (preloadedAd != null && preloadedScene == scene && !force) {
                return;
            }
        }
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                WFADRespBean.DataBean.AdsBean ad = requestAd(-1);
                synchronized (AdPresenter.this) {
                    preloadedAd = ad;
                    preloadedScene = scene;
                }
            }
        });
    }

    /**
     * Loads a reward video ad (or takes the preloaded one) and plays it. Without an ad the listener
     * gets onAdLoadError on the main thread.
     */
    public void showRewardVideo(final Activity activity, final int slotId, final int scene, final VideoPageConfig config,
                                final RewardAdListener listener) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                WFADRespBean.DataBean.AdsBean ad;
                synchronized (AdPresenter.this) {
                    ad = preloadedScene == scene ? preloadedAd : null;
                    preloadedAd = null;
                }
                if (ad == null) {
                    ad = requestAd(slotId);
                }
                final WFADRespBean.DataBean.AdsBean showAd = ad;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (showAd == null || activity.isFinishing()) {
                            listener.onAdFailed(-1, showAd, -1);
                            listener.onAdLoadError(scene);
                            return;
                        }
                        // Without a slot of its own the caller's ad plays in the slot the server put it in.
                        AdShowPresenter.getInstance().showRewardVideo(activity, slotId > 0 ? slotId : showAd.getSlot_id(), showAd, new AdListener() {
                            @Override
                            public void onDismiss() {
                            }

                            @Override
                            public void onAdClick(WFADRespBean.DataBean.AdsBean bean) {
                                listener.onAdClick(bean);
                            }

                            @Override
                            public void onVideoStateChanged(WFADRespBean.DataBean.AdsBean bean, boolean rewarded, int reason) {
                                listener.onAdClosed(bean, rewarded, reason);
                            }

                            @Override
                            public void onVideoEnd(WFADRespBean.DataBean.AdsBean bean, int time) {
                                listener.onRewardVerify(bean, time);
                            }

                            @Override
                            public void onVideoShow(WFADRespBean.DataBean.AdsBean bean) {
                                listener.onAdShow(bean);
                            }

                            @Override
                            public void onAdClose(WFADRespBean.DataBean.AdsBean bean) {
                            }
                        }, config);
                    }
                });
            }
        });
    }

    /**
     * The first ad of the server's answer, or null.
     */
    private WFADRespBean.DataBean.AdsBean requestAd(int slotId) {
        WFADRespBean resp = AdService.getInstance().getEncourageVideoAd(getSessionId(), 1, slotId, -1, -1, 0);
        if (resp.getCode() == 0 && resp.hasData() && resp.getData().getAds() != null && !resp.getData().getAds().isEmpty()) {
            return resp.getData().getAds().get(0);
        }
        return null;
    }

    public void reportVideoShow(int bookId, int chapterId, WFADRespBean.DataBean.AdsBean bean, String sessionId, int rewardType,
                                int prizeNum, int chargeChapter, String extId, VideoPageConfig config) {
        report("reward_video_show", bookId, chapterId, bean, sessionId, rewardType, prizeNum, extId);
    }

    public void reportAdClick(int bookId, int chapterId, WFADRespBean.DataBean.AdsBean bean, String sessionId, int rewardType,
                              int prizeNum, int chargeChapter, String extId, VideoPageConfig config) {
        report("reward_video_click", bookId, chapterId, bean, sessionId, rewardType, prizeNum, extId);
    }

    private void report(String itemCode, int bookId, int chapterId, WFADRespBean.DataBean.AdsBean bean, String sessionId,
                        int rewardType, int prizeNum, String extId) {
        StatParams params = StatParams.create()
                .put("chapter_id", chapterId)
                .put("uniqid", bean == null ? null : bean.getUniqid())
                .put("session_id", sessionId)
                .put("reward_type", rewardType)
                .put("prize_num", prizeNum)
                .put("ext_id", extId);
        NewStat.getInstance().onCustomEvent(null, null, null, itemCode, bookId, null, System.currentTimeMillis(), params);
    }

    /**
     * Tells the server the video has run for time and earned its prize; the answer is posted as
     * RewardVideoEndReportRespEvent carrying tag. The end of one ad is reported only once.
     */
    public void reportVideoEnd(final int bookId, final int chapterId, final WFADRespBean.DataBean.AdsBean bean, final String sessionId,
                               final int rewardType, final int time, final int prizeType, final int prizeNum, final String tag,
                               int chargeChapter, final String extId, VideoPageConfig config) {
        String adId = bean == null ? null : bean.getUniqid();
        synchronized (this) {
            if (adId != null && adId.equals(rewardedAdId)) {
                return;
            }
            rewardedAdId = adId;
        }
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                RewardEndReportResp resp = RewardAdService.getInstance().postRewardVideoEnd(bookId, chapterId,
                        bean == null ? null : bean.getUniqid(), sessionId, rewardType, time, prizeType, prizeNum, extId);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                RewardVideoEndReportRespEvent event = new RewardVideoEndReportRespEvent();
                event.setCode(resp.getCode());
                event.setData(resp);
                event.setTag(tag);
                postEvent(event);
            }
        });
    }
}
