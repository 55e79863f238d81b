/*
 * Reply payload with one checkin flag, false unless the reply sets it.
 */
package com.zennora.reader.mvp.model.RespBean;

public class CheckinStatusRespBean extends BaseRespBean<CheckinStatusRespBean.DataBean> {


    public static class DataBean {

        private boolean checkin;

        public boolean isCheckin() {
            return checkin;
        }
    }
}
