package com.zennora.reader.mvp.presenter;

import com.zennora.reader.mvp.model.RespBean.WFADRespBean;

/**
 * What the reward video page tells about the ad it plays. Registered per ad in AdShowPresenter.
 */
public interface AdListener {
    void onDismiss();

    void onAdClick(WFADRespBean.DataBean.AdsBean bean);

    /**
     * The video was closed; rewarded tells whether it ran long enough for the reward.
     */
    void onVideoStateChanged(WFADRespBean.DataBean.AdsBean bean, boolean rewarded, int reason);

    void onVideoEnd(WFADRespBean.DataBean.AdsBean bean, int time);

    void onVideoShow(WFADRespBean.DataBean.AdsBean bean);

    void onAdClose(WFADRespBean.DataBean.AdsBean bean);
}
