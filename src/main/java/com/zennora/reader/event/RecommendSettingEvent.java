/*
 * BaseEvent whose data is a GetMyRecConfResp; it adds nothing else.
 */
package com.zennora.reader.event;

import com.zennora.reader.mvp.model.RespBean.GetMyRecConfResp;

public class RecommendSettingEvent extends BaseEvent<GetMyRecConfResp> {
}
