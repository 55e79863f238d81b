/*
 * Payload holding an enable flag, a message and an int delay; the delay is only stored, and no
 * unit or scheduling is applied here.
 */
package com.zennora.reader.mvp.model.RespBean;

public class SignRespBean extends BaseRespBean<SignRespBean.DataBean> {


    public static class DataBean {

        private boolean enable;
        private String message;
        private int delay;

        public boolean isEnable() {
            return enable;
        }

        public String getMessage() {
            return message;
        }

        public int getDelay() {
            return delay;
        }
    }
}
