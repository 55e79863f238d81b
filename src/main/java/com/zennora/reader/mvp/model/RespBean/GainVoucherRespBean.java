package com.zennora.reader.mvp.model.RespBean;

public class GainVoucherRespBean extends BaseRespBean<GainVoucherRespBean.DataBean> {


    public static class DataBean {

        public String voucher_id;
    }
}
