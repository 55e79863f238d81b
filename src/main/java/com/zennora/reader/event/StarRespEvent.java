/*
 * BaseEvent carrying a BaseRespBean answer as its data, nothing more.
 */
package com.zennora.reader.event;

import com.zennora.reader.mvp.model.RespBean.BaseRespBean;

public class StarRespEvent extends BaseEvent<BaseRespBean> {
}
