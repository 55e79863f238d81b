/*
 * Main-thread step that shows a fetched reward-video ad. VideoAdFetcher posts it to the activity's
 * handler, and run passes the ad, slot id and page config to AdShowPresenter with a new
 * AdShowCallback for this task.
 */
package com.zennora.reader.activity;

import com.zennora.reader.mvp.VideoPageConfig;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.mvp.presenter.AdShowPresenter;

class AdShowTask implements Runnable{
    final VideoAdFetcher fetcher;
    final WFADRespBean.DataBean.AdsBean bean;
    final VideoPageConfig config;
    AdShowTask(VideoAdFetcher fetcher, WFADRespBean.DataBean.AdsBean bean, VideoPageConfig config){
        this.fetcher = fetcher;
        this.bean = bean;
        this.config = config;
    }

    @Override
    public void run() {
        // The fetch ran on a pool thread and may finish after the user has left, so nothing is
        // shown once the activity is finishing.
        if(fetcher.activity.isFinishing()){
            return;
        }
        AdShowPresenter.getInstance().showRewardVideo(fetcher.activity, fetcher.slotId, bean, new AdShowCallback(this), config);
    }
}
