/*
 * Serializable request body with two int settings, personalize and personalize_ad, each reading 0
 * until set. Their values are stored as given, with no range check.
 */
package com.zennora.reader.mvp.model.ReqBean;

import java.io.Serializable;

public class RecommendSettingReqBean implements Serializable {
    /**
     * 个性化推荐
     */
    private int personalize;


    /**
     * 投放个性化广告
     */
    private int personalize_ad;

    public int getPersonalize() {
        return personalize;
    }

    public void setPersonalize(int personalize) {
        this.personalize = personalize;
    }

    public int getPersonalize_ad() {
        return personalize_ad;
    }

    public void setPersonalize_ad(int personalize_ad) {
        this.personalize_ad = personalize_ad;
    }
}
