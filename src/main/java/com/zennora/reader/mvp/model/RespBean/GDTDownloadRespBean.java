/*
 * Pairs an ad entry of type WFADRespBean.DataBean.AdsBean with a clickContent flag, while the
 * BaseRespBean payload type stays Object and clickContent reads false when unassigned.
 */
package com.zennora.reader.mvp.model.RespBean;

public class GDTDownloadRespBean extends BaseRespBean<Object> {

    private WFADRespBean.DataBean.AdsBean adsBean;
    private boolean clickContent;

    public WFADRespBean.DataBean.AdsBean getAdsBean() {
        return adsBean;
    }

    public boolean isClickContent() {
        return clickContent;
    }

    public static class ClickType {

        /** Where the ad was clicked: its content area. */
        public static final int CLICK_TYPE_CONTENT = 1;
    }
}
