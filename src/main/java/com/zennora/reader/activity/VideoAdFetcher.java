/*
 * Background job, run on the application's pool executor, that requests a reward-video ad for one
 * slot and posts the first ad as an AdShowTask to the activity's main-thread handler. While the
 * request is open it raises the activity's loadingCount, which fetchVideoAdReward checks to drop
 * extra taps. On failure or an empty ad list it shows a toast and records a custom stat event.
 */
package com.zennora.reader.activity;

import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.VideoPageConfig;
import com.zennora.reader.mvp.model.RespBean.BaseRespBean;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.network.service.AdService;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ToastUtils;

import java.util.UUID;

class VideoAdFetcher implements Runnable{
    final int slotId;
    final int prizeType;
    final int prizeNum;
    final int rewardType;
    final String tag;
    final UserLevelActivity activity;

    VideoAdFetcher(UserLevelActivity activity, int slotId, int prizeType, int prizeNum, int rewardType, String tag){
        this.activity = activity;
        this.slotId = slotId;
        this.prizeType = prizeType;
        this.prizeNum = prizeNum;
        this.rewardType = rewardType;
        this.tag = tag;

    }

    @Override
    public void run() {
        activity.loadingCount.incrementAndGet();

        BaseRespBean respBean = AdService.getInstance().getEncourageVideoAd(UUID.randomUUID().toString(), 1,
                slotId, -1, -1, 0);
        // The count drops before the response is inspected, so a failed request also lets the next
        // tap through.
        activity.loadingCount.decrementAndGet();
        // Accepts the response only with code 0, data present and a non-null first ad; any other
        // outcome takes the failure branch.
        if (respBean.getCode() == 0 && respBean.hasData() && ((WFADRespBean.DataBean) respBean.getData()).getAds() != null && ((WFADRespBean.DataBean) respBean.getData()).getAds().size() != 0 && ((WFADRespBean.DataBean) respBean.getData()).getAds().get(0) != null) {
            VideoPageConfig config = new VideoPageConfig();
            // The scene and page type set here travel with the ad into AdShowPresenter and into
            // AdShowCallback's reports.
            config.setScenes(7);
            WFADRespBean.DataBean.AdsBean bean = (WFADRespBean.DataBean.AdsBean) ((WFADRespBean.DataBean) respBean.getData()).getAds().get(0);
            bean.setAdPageType(4);
            activity.handler.post(new AdShowTask(this, bean, config));
        } else {
            ToastUtils.show(R.string.a01);
            NewStat.getInstance().onCustomEvent(activity.getExtSourceId(), "wkr27", "wkr2701", "wkr27010359", -1, null,
                    System.currentTimeMillis(), null);
        }
    }
}
