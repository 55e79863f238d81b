/*
 * Receives playback callbacks for a reward-video ad started by AdShowTask and turns two of them
 * into AdPresenter reports. onVideoShow reports the display and onVideoEnd reports completion,
 * each using the current session id, the prize, reward and tag values held by the task's
 * VideoAdFetcher, and the task's VideoPageConfig; the other callbacks do nothing.
 */
package com.zennora.reader.activity;

import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.mvp.presenter.AdPresenter;
import com.zennora.reader.mvp.presenter.AdListener;

class AdShowCallback implements AdListener {
    /**
     * Owning task; gives access to the fetcher's reward fields and the page config.
     */
    final AdShowTask task;
    AdShowCallback(AdShowTask task){
        this.task = task;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onAdClick(WFADRespBean.DataBean.AdsBean bean) {

    }

    @Override
    public void onVideoStateChanged(WFADRespBean.DataBean.AdsBean bean, boolean b, int i) {

    }

    @Override
    public void onVideoEnd(WFADRespBean.DataBean.AdsBean bean, int i) {
        // The tag passed here comes back on the end-report response, and UserLevelActivity uses it
        // to pick the reward toast.
        AdPresenter.getInstance().reportVideoEnd(-1, 0, bean, AdPresenter.getInstance().getSessionId(), task.fetcher.rewardType, i, task.fetcher.prizeType, task.fetcher.prizeNum, task.fetcher.tag, 0, null, task.config);

    }

    @Override
    public void onVideoShow(WFADRespBean.DataBean.AdsBean bean) {

        AdPresenter.getInstance().reportVideoShow(-1, 0, bean, AdPresenter.getInstance().getSessionId(), task.fetcher.prizeType, task.fetcher.prizeNum, 0, null, task.config);

    }
    @Override
    public void onAdClose(WFADRespBean.DataBean.AdsBean bean) {

    }
}
