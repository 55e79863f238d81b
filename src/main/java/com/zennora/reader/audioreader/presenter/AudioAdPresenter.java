/*
 * Requests native ads for a scene through LianWxAd and passes the first ad of a successful load to
 * the caller's callback, together with the unchanged forceShow flag. Failed loads end without any
 * call back.
 */
package com.zennora.reader.audioreader.presenter;

import android.app.Activity;

import com.fentenex.wifi.bases.listener.NativeAdListener;
import com.fentenex.wifi.bases.openbase.AdSlot;
import com.fentenex.wifi.core.base.WXAdvNativeAd;
import com.fentenex.wifi.shell.LianWxAd;
import com.zennora.reader.config.User;

import java.util.List;

/**
 * Loads the native ads of the audiobook player (scene "23" above the player, "24" below it)
 * through the ad SDK and hands the first one to the page.
 */
public class AudioAdPresenter {
    /**
     * One shared instance; the presenter keeps no state between loads.
     */
    private static final AudioAdPresenter INSTANCE = new AudioAdPresenter();

    public interface AdCallback {
        void onAdLoaded(WXAdvNativeAd ad, boolean forceShow);
    }

    public static AudioAdPresenter getInstance() {
        return INSTANCE;
    }

    public void loadAd(final Activity activity, String adSceneId, final boolean forceShow, int count, final AdCallback callback) {
        // The user id is the account id as text, or an empty string when there is no account.
        AdSlot slot = new AdSlot.Builder()
                .setSlotId(adSceneId)
                .setAdCount(count)
                .setUserID(User.get().getUserAccount() == null ? "" : String.valueOf(User.get().getUserAccount().id))
                .build();
        LianWxAd.loadAdvNativeAd(slot, new NativeAdListener<List<WXAdvNativeAd>>() {
            @Override
            public void onAdLoadSuccess(List<WXAdvNativeAd> ads) {
                // The ad is dropped when the list is empty or the activity is finishing, so
                // nothing reaches a closing page. callback must be non-null, since it is called
                // without a check.
                if (ads != null && !ads.isEmpty() && !activity.isFinishing()) {
                    callback.onAdLoaded(ads.get(0), forceShow);
                }
            }

            @Override
            public void onAdLoadFailed(int errCode, String errMsg) {
            }
        }).loadAds();
    }
}
