/*
 * Response whose DataBean payload type declares no fields, so it carries no data.
 */
package com.zennora.reader.mvp.model.RespBean;

public class RankRespBean extends BaseRespBean<RankRespBean.DataBean> {


    public static class DataBean {

    }
}
