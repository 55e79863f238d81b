/*
 * Mutable holder for a RewardOrderIdRespBean and a scene string, read and written only through the
 * accessors. Both fields stay null until their setters are called.
 */
package com.zennora.reader.event;

import com.zennora.reader.mvp.model.RespBean.RewardOrderIdRespBean;

public class RewardAdOrderEvent {

    private RewardOrderIdRespBean rewardOrderIdRespBean;
    private String scene;

    public RewardOrderIdRespBean getRewardOrderIdRespBean() {
        return rewardOrderIdRespBean;
    }

    public void setRewardOrderIdRespBean(RewardOrderIdRespBean rewardOrderIdRespBean) {
        this.rewardOrderIdRespBean = rewardOrderIdRespBean;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
