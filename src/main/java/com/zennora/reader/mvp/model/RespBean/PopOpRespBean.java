/*
 * Payload holding a single public pageCode string, null when unset.
 */
package com.zennora.reader.mvp.model.RespBean;

public class PopOpRespBean extends BaseRespBean<PopOpRespBean.DataBean> {


    public static class DataBean {

        public String pageCode;
    }
}
