/*
 * Holder filled through setters with an ad entry from a WFADRespBean response, an int form type
 * and a tag.
 */
package com.zennora.reader.event;

import com.zennora.reader.mvp.model.RespBean.WFADRespBean;

public class SplashAdStickyEvent {

    private WFADRespBean.DataBean.AdsBean adsBean;

    private int formType;

    private String tag;

    public void setAdsBean(WFADRespBean.DataBean.AdsBean adsBean) {
        this.adsBean = adsBean;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
