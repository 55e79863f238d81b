/*
 * Reads and writes the user's recommendation and ad-personalization settings through
 * SettingService. The local copies are kept in SPUtils. Writes are sent only when the device is
 * online and update the local state only on a code-0 reply. Reads post a RecommendSettingEvent in
 * every case, and they refresh the local state whenever the reply carries data. The instance is a
 * lazily created singleton.
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.event.RecommendSettingEvent;
import com.zennora.reader.mvp.model.RespBean.BaseRespBean;
import com.zennora.reader.mvp.model.RespBean.GetMyRecConfResp;
import com.zennora.reader.network.service.SettingService;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.SPUtils;

public class RecommendSettingPresenter extends BasePresenter {

    private static RecommendSettingPresenter mInstance = null;

    private RecommendSettingPresenter() {

    }

    /**
     * Double-checked locking, so only the first caller takes the class lock and creates the
     * instance.
     */
    public static RecommendSettingPresenter getInstance() {
        if (null == mInstance) {
            synchronized (RecommendSettingPresenter.class) {
                if (null == mInstance) {
                    mInstance = new RecommendSettingPresenter();
                }
            }
        }
        return mInstance;
    }

    /**
     * Offline calls do nothing, and no event is posted on any path, so callers learn nothing of
     * success. On a code-0 reply both status and adStatus are stored locally.
     */
    public void postRecommendSetting(String tag, final int status, final int adStatus){
        if (NetUtils.isConnected(WKRApplication.get())) {
            runOnBackground(new Runnable() {
                @Override
                public void run() {
                    BaseRespBean respBean = SettingService.getInstance().setMyRecConf(status, adStatus);
                    if(respBean.getCode() == 0) {
                        respBean.setCode(0);
                        SPUtils.setRecommendSettingLocalState(status);
                        SPUtils.setRecommendAdSettingLocalState(adStatus);
                    }
                }
            });
        }
    }
    /**
     * Offline, the code -3 event is posted at once on the caller's thread; online, the request and
     * the event happen on a background thread.
     */
    public void getRecommendSettingContent(final String tag) {
        if (!NetUtils.isConnected(WKRApplication.get())) {
            RecommendSettingEvent recommendSettingEvent = new RecommendSettingEvent();
            recommendSettingEvent.setData(null);
            recommendSettingEvent.setTag(tag);
            recommendSettingEvent.setCode(-3);
            postEvent(recommendSettingEvent);
        } else {
            runOnBackground(new Runnable() {
                @Override
                public void run() {

                    GetMyRecConfResp getMyRecConfResp = SettingService.getInstance().getMyRecConf();
                    // A non-zero code or a reply without data is reported as -1.
                    if (getMyRecConfResp.getCode() != 0 || !getMyRecConfResp.hasData()) {
                        getMyRecConfResp.setCode(-1);
                    }
                    // The local state is refreshed whenever the data object is non-null, even if
                    // the code was set to -1 above.
                    if (null != getMyRecConfResp.getData()) {
                        SPUtils.setRecommendSettingLocalState(getMyRecConfResp.getData().getPersonalize());
                        SPUtils.setRecommendAdSettingLocalState(getMyRecConfResp.getData().getPersonalize_ad());
                    }
                    RecommendSettingEvent recommendSettingEvent = new RecommendSettingEvent();
                    recommendSettingEvent.setData(getMyRecConfResp);
                    recommendSettingEvent.setTag(tag);
                    recommendSettingEvent.setCode(getMyRecConfResp.getCode());
                    postEvent(recommendSettingEvent);

                }
            });
        }

    }
}
