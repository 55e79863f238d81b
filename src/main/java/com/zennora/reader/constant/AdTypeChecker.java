package com.zennora.reader.constant;

import android.text.TextUtils;

import com.zennora.reader.mvp.model.RespBean.WFADRespBean;

/**
 * Tells apart the kinds of ads the ad server sends.
 */
public class AdTypeChecker {

    /**
     * A deep link ad opens another app through the deep link of its material.
     */
    public static boolean isDeepLinkAd(WFADRespBean.DataBean.AdsBean adsBean) {
        return adsBean != null && adsBean.getMaterial() != null
                && !TextUtils.isEmpty(adsBean.getMaterial().getDeeplink_url());
    }
}
