/*
 * Mutable holder that pairs an Activity with a RewardOrderRespBean and a scene string, filled
 * through its setters. All three fields stay null until set, and no accessor checks or copies its
 * value.
 */
package com.zennora.reader.event;

import android.app.Activity;

import com.zennora.reader.mvp.model.RespBean.RewardOrderRespBean;

public class RewardAdOrderConfirmEvent {

    private Activity activity;
    private RewardOrderRespBean bean;
    private String scene;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public RewardOrderRespBean getBean() {
        return bean;
    }

    public void setBean(RewardOrderRespBean bean) {
        this.bean = bean;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
