/*
 * Carries one ad entry of a WFADRespBean response, set at construction and returned unchanged.
 */
package com.zennora.reader.event;

import com.zennora.reader.mvp.model.RespBean.WFADRespBean;

public class ReaderToVideoWebEvent {

    private WFADRespBean.DataBean.AdsBean adsBean;

    public ReaderToVideoWebEvent(WFADRespBean.DataBean.AdsBean adsBean) {
        this.adsBean = adsBean;
    }

    public WFADRespBean.DataBean.AdsBean getAdsBean() {
        return adsBean;
    }
}
