/*
 * Keeps one listener per reward ad in a concurrent map keyed by the ad's uniqid and opens the
 * reward video page with the slot, the ad bean and the page config as intent extras. getAdListener
 * and removeAdListener find and drop a listener by the same key, so any holder of the ad bean
 * reaches the callbacks the opener registered.
 */
package com.zennora.reader.mvp.presenter;

import android.app.Activity;
import android.content.Intent;

import com.zennora.reader.mvp.VideoPageConfig;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens the reward video page for an ad and keeps the ad's listener (by the ad's uniqid) until the
 * page is gone.
 */
public class AdShowPresenter {
    private static AdShowPresenter adShowPresenter = null;

    private final Map<String, AdListener> adListeners = new ConcurrentHashMap<>();

    public static synchronized AdShowPresenter getInstance() {
        if (adShowPresenter == null) {
            adShowPresenter = new AdShowPresenter();
        }
        return adShowPresenter;
    }

    private AdShowPresenter() {
    }

    public void showRewardVideo(Activity activity, int slotId, WFADRespBean.DataBean.AdsBean bean, AdListener listener, VideoPageConfig config) {
        // Any null argument returns without registering a listener or opening the page, so the
        // caller gets no callback at all.
        if (activity == null || bean == null || listener == null) {
            return;
        }
        // Registered before startActivity so it is already in the map when the page starts; a
        // later ad with the same uniqid replaces the earlier listener.
        adListeners.put(key(bean), listener);
        // The reward video page (activity.RewardVideoActivity) is named, not linked, so the ad
        // callers build without the ad page.
        Intent intent = new Intent();
        intent.setClassName(activity, "com.zennora.reader.activity.RewardVideoActivity");
        intent.putExtra("key_params_slot_id", slotId);
        intent.putExtra("key_params_book_id", -1);
        intent.putExtra("key_params_chapter_id", -1);
        intent.putExtra("key_params_video_page_conf", config);
        intent.putExtra("key_params_adsbean", bean);
        activity.startActivity(intent);
    }

    public AdListener getAdListener(WFADRespBean.DataBean.AdsBean bean) {
        return bean == null ? null : adListeners.get(key(bean));
    }

    public void removeAdListener(WFADRespBean.DataBean.AdsBean bean) {
        if (bean != null) {
            adListeners.remove(key(bean));
        }
    }

    /**
     * Returns the live map itself, so changes made through it change the registered listeners.
     */
    public Map<String, AdListener> getOnRewardAdSDKListeners() {
        return adListeners;
    }

    /**
     * String.valueOf turns a null uniqid into "null", so every ad without a uniqid shares that one
     * key.
     */
    private static String key(WFADRespBean.DataBean.AdsBean bean) {
        return String.valueOf(bean.getUniqid());
    }
}
