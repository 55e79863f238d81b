package com.zennora.reader.mvp.model.RespBean;

public class FastPayInfoRespBean extends BaseRespBean<FastPayInfoRespBean.DataBean> {


    public static class DataBean {

        private ChargeRespBean.DataBean wechat_info;
        private ChargeRespBean.DataBean alipay_info;
        private ChargeRespBean.DataBean wifi_info;

        public ChargeRespBean.DataBean getWechat_info() {
            return wechat_info;
        }

        public ChargeRespBean.DataBean getAlipay_info() {
            return alipay_info;
        }

        public ChargeRespBean.DataBean getWifi_info() {
            return wifi_info;
        }
    }
}
