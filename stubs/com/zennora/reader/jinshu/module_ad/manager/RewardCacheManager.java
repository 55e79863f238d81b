/*
 * Stand-in for this version's reward video ads (the ad module and its networks are not in the
 * program): nothing is ever cached and every play fails with "no ad".
 */
package com.zennora.reader.jinshu.module_ad.manager;

import android.app.Activity;

public class RewardCacheManager {
    private static final RewardCacheManager INSTANCE = new RewardCacheManager();

    public interface RewardListener {
        void onAdClose(boolean isPlayCompletion);

        void onAdFailed(int errCode, String errMsg);

        void onAdVideoPlay(String ecpm, String posId);

        void onReward(boolean reward);
    }

    public static RewardCacheManager getInstance() {
        return INSTANCE;
    }

    public boolean hasCache(String sceneId) {
        return false;
    }

    public int getCacheEcpm(String sceneId) {
        return 0;
    }

    public void preload(String sceneId, Activity activity, boolean cache, RewardListener listener) {
    }

    public void playRewardVideo(String sceneId, Activity activity, Object extra, RewardListener listener, boolean cache) {
        if (listener != null) {
            listener.onAdFailed(-1, "no ad");
        }
    }
}
