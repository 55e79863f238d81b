/*
 * Fetches the channel list on a background thread and posts the DayRankChannelRespBean through
 * postEvent; callers get no return value and must subscribe to that bean.
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.mvp.model.RespBean.DayRankChannelRespBean;
import com.zennora.reader.network.service.RankService;

/**
 * 日榜: loads the channels (tabs) of the daily hot rank and posts them as DayRankChannelRespBean.
 */
public class DayRankPresenter extends BasePresenter {
    private static DayRankPresenter dayRankPresenter = null;

    public static synchronized DayRankPresenter getInstance() {
        if (dayRankPresenter == null) {
            dayRankPresenter = new DayRankPresenter();
        }
        return dayRankPresenter;
    }

    private DayRankPresenter() {
    }

    public void fetchChannels() {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                DayRankChannelRespBean resp = RankService.getInstance().getDayRankChannels();
                // Subscribers can then take code 0 as meaning channels are present.
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }
}
