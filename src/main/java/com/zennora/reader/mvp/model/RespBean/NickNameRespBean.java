/*
 * Payload of a nickname check: an int result code and a reason string that is null when not given.
 */
package com.zennora.reader.mvp.model.RespBean;

public class NickNameRespBean extends BaseRespBean<NickNameRespBean.DataBean> {


    public static class DataBean {

        private int result;
        private String reason;

        public int getResult() {
            return result;
        }

        public String getReason() {
            return reason;
        }
    }
}
