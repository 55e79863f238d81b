package com.zennora.reader.engine.ad.helper;

import com.zennora.reader.mvp.model.RespBean.WFADRespBean;

/**
 * The ad shown once per launch when the user leaves a book's detail page (switched by
 * AdPrefs.getExitAdSwitch). This version loads no exit ad from any network, so getAdData stays
 * null and ActivityUtils.startExitAdActivity has nothing to show.
 */
public class ExitAdHelper {

    private static final ExitAdHelper INSTANCE = new ExitAdHelper();

    private WFADRespBean.DataBean.AdsBean adData;
    private boolean shown;

    private ExitAdHelper() {
    }

    public static ExitAdHelper getInstance() {
        return INSTANCE;
    }

    /** True once the exit ad was shown in this launch. */
    public boolean hasShown() {
        return shown;
    }

    /** The exit ad to show; null while none is loaded. */
    public WFADRespBean.DataBean.AdsBean getAdData() {
        return adData;
    }
}
