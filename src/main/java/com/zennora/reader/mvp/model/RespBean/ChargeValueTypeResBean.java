/*
 * Payload listing payment ways and charge options, with setters for both, so code can build the
 * lists or replace them on an instance it creates itself.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.io.Serializable;
import java.util.List;

public class ChargeValueTypeResBean extends BaseRespBean<ChargeValueTypeResBean.DataBean> {


    public static class DataBean implements Serializable {

        /** "payways", as the server and the built-in config in Setting name it. */
        private List<PayWaysBean> payways;
        private List<ChargeOptionsBean> charge_options;

        /**
         * Returns the stored list itself, so edits made through the returned list change this
         * bean.
         */
        public List<PayWaysBean> getPayWays() {
            return payways;
        }

        public void setPayWays(List<PayWaysBean> payWays) {
            this.payways = payWays;
        }

        public List<ChargeOptionsBean> getCharge_options() {
            return charge_options;
        }

        public void setCharge_options(List<ChargeOptionsBean> charge_options) {
            this.charge_options = charge_options;
        }
    }
}
