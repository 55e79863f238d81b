package com.zennora.reader.mvp.model.RespBean;

public class RankListRespBean extends BaseRespBean<RankListRespBean.DataBean> {


    public static class DataBean {

    }
}
