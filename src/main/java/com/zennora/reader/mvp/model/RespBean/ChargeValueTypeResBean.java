package com.zennora.reader.mvp.model.RespBean;

import java.io.Serializable;
import java.util.List;

public class ChargeValueTypeResBean extends BaseRespBean<ChargeValueTypeResBean.DataBean> {


    public static class DataBean implements Serializable {

        private List<PayWaysBean> payWays;
        private List<ChargeOptionsBean> charge_options;

        public List<PayWaysBean> getPayWays() {
            return payWays;
        }

        public void setPayWays(List<PayWaysBean> payWays) {
            this.payWays = payWays;
        }

        public List<ChargeOptionsBean> getCharge_options() {
            return charge_options;
        }

        public void setCharge_options(List<ChargeOptionsBean> charge_options) {
            this.charge_options = charge_options;
        }
    }
}
