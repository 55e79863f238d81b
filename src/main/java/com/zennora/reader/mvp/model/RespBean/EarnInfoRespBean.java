/*
 * Holds one earnings summary as BaseRespBean's DataBean: two intro strings plus three online int
 * counters, none of them derived or checked here.
 */
package com.zennora.reader.mvp.model.RespBean;

public class EarnInfoRespBean extends BaseRespBean<EarnInfoRespBean.DataBean> {


    public static class DataBean {

        /**
         * No constructor or setter assigns these fields, so each getter returns null or 0 unless
         * the fields were filled from outside the class.
         */
        private String exchange_rate_intro;
        private int online_total;
        private String online_intro;
        private int online_coin;
        private int online_amount;

        public String getExchange_rate_intro() {
            return exchange_rate_intro;
        }

        public int getOnline_total() {
            return online_total;
        }

        public String getOnline_intro() {
            return online_intro;
        }

        public int getOnline_coin() {
            return online_coin;
        }

        public int getOnline_amount() {
            return online_amount;
        }
    }
}
