package com.zennora.reader.event;

import android.text.TextUtils;

import com.zennora.reader.mvp.model.RespBean.RewardEndReportResp;

/**
 * Server answer to the end-of-reward-video report.
 */
public class RewardVideoEndReportRespEvent extends BaseEvent<RewardEndReportResp> {

    public boolean hasSuccessText() {
        return !TextUtils.isEmpty(getSuccessText());
    }

    /**
     * The text the server wants shown on success, or null.
     */
    public String getSuccessText() {
        if (getData() == null || getData().getData() == null) {
            return null;
        }
        return getData().getData().getSuccess_text();
    }
}
