/*
 * Activity response: BaseRespBean wraps one DataBean of title, item code, pay parameters, activity
 * id, amount and link, all with getters only.
 */
package com.zennora.reader.mvp.model.RespBean;

public class ActivityRespBean extends BaseRespBean<ActivityRespBean.DataBean> {


    public static class DataBean {

        private String title;
        private String item_code;
        /**
         * A single string, handed out exactly as it was received.
         */
        private String pay_params;
        private String ac_id;
        /**
         * A double, while CouponBean amounts are ints, so moving a value between them needs a
         * conversion.
         */
        private double amount;
        private String link_url;

        public String getTitle() {
            return title;
        }

        public String getItem_code() {
            return item_code;
        }

        public String getPay_params() {
            return pay_params;
        }

        public String getAc_id() {
            return ac_id;
        }

        public double getAmount() {
            return amount;
        }

        public String getLink_url() {
            return link_url;
        }
    }
}
