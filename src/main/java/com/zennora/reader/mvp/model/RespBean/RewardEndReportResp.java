/*
 * End-of-reward report payload: a success text and grow_value behind getters, and a public coupon
 * int read directly as a field.
 */
package com.zennora.reader.mvp.model.RespBean;

public class RewardEndReportResp extends BaseRespBean<RewardEndReportResp.DataBean> {


    public static class DataBean {

        private String success_text;
        private int grow_value;
        public int coupon;

        public String getSuccess_text() {
            return success_text;
        }

        public int getGrow_value() {
            return grow_value;
        }
    }
}
