/*
 * Payload with one public cancel_charge field whose class declares no fields, so only null or
 * non-null can be observed.
 */
package com.zennora.reader.mvp.model.RespBean;

public class CommonChargeActivityRespBean extends BaseRespBean<CommonChargeActivityRespBean.DataBean> {


    public static class DataBean {

        public CommonChargeActivityRespBean.DataBean.CancelCharge cancel_charge;

        public static class CancelCharge {

        }
    }
}
