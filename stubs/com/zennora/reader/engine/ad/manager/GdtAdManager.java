/*
 * Stand-in for the GDT (Tencent ad network) download-info request the app makes before it starts
 * an app download from a GDT ad: the network is not served, so every request answers "no download
 * info" (code -1), posted on EventBus with the caller's tag as the real answer would be.
 */
package com.zennora.reader.engine.ad.manager;

import com.zennora.reader.mvp.model.RespBean.GDTDownloadRespBean;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;

import org.greenrobot.eventbus.EventBus;

public class GdtAdManager {
    private static final GdtAdManager INSTANCE = new GdtAdManager();

    public static GdtAdManager getInstance() {
        return INSTANCE;
    }

    private GdtAdManager() {
    }

    public void requestDownloadInfo(WFADRespBean.DataBean.AdsBean adsBean, int clickType, String tag) {
        GDTDownloadRespBean resp = new GDTDownloadRespBean();
        resp.setCode(-1);
        resp.setMessage("no download info");
        resp.setTag(tag);
        EventBus.getDefault().post(resp);
    }
}
