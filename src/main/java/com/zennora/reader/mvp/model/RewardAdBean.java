/*
 * Pairs a loaded TTRewardVideoAd with its slot ID, cache time, order ID and
 * RewardOrderRespBean.DataBean. Each instance gets a numeric id when it is constructed.
 */
package com.zennora.reader.mvp.model;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zennora.reader.config.User;
import com.zennora.reader.mvp.model.RespBean.RewardOrderRespBean;

import java.io.Serializable;

public class RewardAdBean implements Serializable {

    private String slotId;
    private TTRewardVideoAd ttRewardVideoAd;
    /**
     * Boxed, so setId can replace the constructed value with null.
     */
    private Long id;
    /**
     * Stays 0 until setCacheTime is called; the constructor does not set it.
     */
    private long cacheTime;
    private String orderId;
    private RewardOrderRespBean.DataBean rewardOrderRespBean;
    public RewardOrderRespBean.DataBean getRewardOrderRespBean() {
        return rewardOrderRespBean;
    }

    public void setRewardOrderRespBean(RewardOrderRespBean.DataBean rewardOrderRespBean) {
        this.rewardOrderRespBean = rewardOrderRespBean;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }



    /**
     * The id is the user account id plus System.nanoTime(). For example, account 1000 and nanoTime
     * 5000000 give 5001000. With no account the id is nanoTime alone.
     */
    public RewardAdBean() {
        long currentTime = System.nanoTime();
        long uid = User.get().getUserAccount() == null ? 0 : User.get().getUserAccount().id;
        id = uid + currentTime;
    }

    public TTRewardVideoAd getTtRewardVideoAd() {
        return ttRewardVideoAd;
    }

    public void setTtRewardVideoAd(TTRewardVideoAd ttRewardVideoAd) {
        this.ttRewardVideoAd = ttRewardVideoAd;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }
}
