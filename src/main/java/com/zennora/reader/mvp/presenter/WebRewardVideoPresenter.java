/*
 * Splits a reward video into two steps for a web page. loadCacheVideo asks AdService for an
 * encourage-video ad on a background thread, stores the first ad under a fresh random id and
 * reports the id with the configured prize type. showCacheVideo later removes the ad under that id
 * and plays it through AdShowPresenter. The id map is the only state the two steps share, so each
 * loaded ad can be shown at most once. After release, every show fails.
 */
package com.zennora.reader.mvp.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zennora.reader.bean.LuckyPlateConfigBean;
import com.zennora.reader.mvp.VideoPageConfig;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.network.service.AdService;
import com.zennora.reader.util.AdConfigUtil;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reward videos for a web page: loadCacheVideo fetches an ad and hands the page an id for it;
 * showCacheVideo plays the ad of that id and tells whether the prize was earned. Listeners are
 * called on the main thread.
 */
public class WebRewardVideoPresenter extends BasePresenter {

    public interface LoadListener {
        void onVideoFailed(String uuid);

        void onVideoReady(String uuid, int prizeType);
    }

    public interface ShowListener {
        void onReward();

        void onFailed();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A concurrent map, because ads are put from the background thread and removed from the
     * caller's thread.
     */
    private final Map<String, WFADRespBean.DataBean.AdsBean> cachedAds = new ConcurrentHashMap<>();
    private Activity activity;

    public WebRewardVideoPresenter(Activity activity) {
        this.activity = activity;
    }

    public void loadCacheVideo(final LoadListener listener) {
        // Created before the background work, so the same id is used in the request and reported
        // to the listener whether the load succeeds or fails.
        final String uuid = UUID.randomUUID().toString();
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                WFADRespBean resp = AdService.getInstance().getEncourageVideoAd(uuid, 1, -1, -1, -1, 0);
                // Ready only when the code is 0 and the answer holds a non-empty ad list; only the
                // first ad is kept.
                final boolean ready = resp.getCode() == 0 && resp.hasData() && resp.getData().getAds() != null
                        && !resp.getData().getAds().isEmpty();
                if (ready) {
                    cachedAds.put(uuid, resp.getData().getAds().get(0));
                }
                LuckyPlateConfigBean config = AdConfigUtil.getLuckyPlateConfig();
                // Without a lucky-plate config the prize type falls back to 0.
                final int prizeType = config == null ? 0 : config.getPrize_type();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ready) {
                            listener.onVideoReady(uuid, prizeType);
                        } else {
                            listener.onVideoFailed(uuid);
                        }
                    }
                });
            }
        });
    }

    /**
     * Plays the ad loaded under uuid; an unknown id, or a video closed before its end, fails.
     */
    public void showCacheVideo(String uuid, int prizeType, int prizeNum, final ShowListener listener) {
        // Uses remove rather than get, so a second show with the same id finds nothing and fails.
        WFADRespBean.DataBean.AdsBean ad = cachedAds.remove(uuid);
        if (ad == null || activity == null || activity.isFinishing()) {
            listener.onFailed();
            return;
        }
        VideoPageConfig config = new VideoPageConfig();
        config.setRewardActionType(prizeType);
        AdShowPresenter.getInstance().showRewardVideo(activity, ad.getSlot_id(), ad, new AdListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onAdClick(WFADRespBean.DataBean.AdsBean bean) {
            }

            @Override
            public void onVideoStateChanged(WFADRespBean.DataBean.AdsBean bean, boolean rewarded, int reason) {
                // A state change without a reward reports a failure; a rewarded change reports
                // nothing here, since the reward comes from onVideoEnd.
                if (!rewarded) {
                    listener.onFailed();
                }
            }

            @Override
            public void onVideoEnd(WFADRespBean.DataBean.AdsBean bean, int time) {
                listener.onReward();
            }

            @Override
            public void onVideoShow(WFADRespBean.DataBean.AdsBean bean) {
            }

            @Override
            public void onAdClose(WFADRespBean.DataBean.AdsBean bean) {
            }
        }, config);
    }

    public void release() {
        cachedAds.clear();
        activity = null;
    }
}
