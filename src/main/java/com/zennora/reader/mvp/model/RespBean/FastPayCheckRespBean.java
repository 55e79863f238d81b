/*
 * Payload of a fast-pay check: one int status, left at 0 when never assigned.
 */
package com.zennora.reader.mvp.model.RespBean;

public class FastPayCheckRespBean extends BaseRespBean<FastPayCheckRespBean.DataBean> {


    public static class DataBean {

        private int status;

        public int getStatus() {
            return status;
        }
    }
}
