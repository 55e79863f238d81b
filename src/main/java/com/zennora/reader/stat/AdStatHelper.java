package com.zennora.reader.stat;

import com.zennora.reader.bean.ReportBaseModel;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;

import org.json.JSONObject;

/**
 * Stats of the download dialog shown for a download ad: shown, download tapped, dismissed.
 * adPageType says which page showed the ad (2 splash, 4 reward video).
 */
public class AdStatHelper {

    private String statSource;

    public void setStatSource(String statSource) {
        this.statSource = statSource;
    }

    /**
     * Takes the source of the screen that shows the dialog.
     */
    public void init(ReportBaseModel statInfo) {
        setStatSource(statInfo.getExtsourceid());
    }

    public void reportDialogShow(int adPageType, WFADRespBean.DataBean.AdsBean adsBean) {
        report("ad_download_dialog_show", adPageType, adsBean);
    }

    public void reportDownloadClick(int adPageType, WFADRespBean.DataBean.AdsBean adsBean) {
        report("ad_download_dialog_click", adPageType, adsBean);
    }

    public void reportDialogDismiss(int adPageType, WFADRespBean.DataBean.AdsBean adsBean) {
        report("ad_download_dialog_dismiss", adPageType, adsBean);
    }

    private void report(String itemCode, int adPageType, WFADRespBean.DataBean.AdsBean adsBean) {
        try {
            JSONObject json = new JSONObject();
            json.put("adPageType", adPageType);
            if (adsBean != null) {
                json.put("uniqid", adsBean.getUniqid());
                json.put("id", adsBean.getAd_id());
                json.put("qid", adsBean.getQid());
                json.put("sid", adsBean.getSid());
            }
            NewStat.getInstance().onCustomEvent(statSource, null, null, itemCode, -1, null, System.currentTimeMillis(), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
