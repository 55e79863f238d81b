package com.zennora.reader.mvp.presenter;

import com.zennora.reader.mvp.model.RespBean.WFADRespBean;

/**
 * What AdPresenter.showRewardVideo tells about the reward video it loads and shows.
 */
public interface RewardAdListener {
    /**
     * The server answered the ad request; result 0 with an ad, anything else without one.
     */
    void onAdFailed(int result, WFADRespBean.DataBean.AdsBean ad, int errCode);

    void onAdShow(WFADRespBean.DataBean.AdsBean ad);

    /**
     * No ad could be loaded for the scene.
     */
    void onAdLoadError(int scene);

    void onAdClosed(WFADRespBean.DataBean.AdsBean ad, boolean rewarded, int code);

    /**
     * The video ran long enough: time is how long it played.
     */
    void onRewardVerify(WFADRespBean.DataBean.AdsBean ad, int time);

    void onAdClick(WFADRespBean.DataBean.AdsBean ad);

    /**
     * Base for listeners that only want some of the callbacks.
     */
    class Adapter implements RewardAdListener {
        @Override
        public void onAdFailed(int result, WFADRespBean.DataBean.AdsBean ad, int errCode) {
        }

        @Override
        public void onAdShow(WFADRespBean.DataBean.AdsBean ad) {
        }

        @Override
        public void onAdLoadError(int scene) {
        }

        @Override
        public void onAdClosed(WFADRespBean.DataBean.AdsBean ad, boolean rewarded, int code) {
        }

        @Override
        public void onRewardVerify(WFADRespBean.DataBean.AdsBean ad, int time) {
        }

        @Override
        public void onAdClick(WFADRespBean.DataBean.AdsBean ad) {
        }
    }
}
