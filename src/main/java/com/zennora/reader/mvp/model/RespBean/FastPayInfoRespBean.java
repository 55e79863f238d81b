/*
 * Groups three FastPayInfoBean entries under one payload, one per channel field, and every entry
 * has the same shape: an order_id, an int type, an int status and a query string.
 */
package com.zennora.reader.mvp.model.RespBean;

public class FastPayInfoRespBean extends BaseRespBean<FastPayInfoRespBean.DataBean> {


    public static class DataBean {

        /**
         * Any of these three may be null when unassigned, and the getters return them as stored
         * with no fallback.
         */
        private FastPayInfoBean wechat_info;
        private FastPayInfoBean alipay_info;
        private FastPayInfoBean wifi_info;

        public FastPayInfoBean getWechat_info() {
            return wechat_info;
        }

        public FastPayInfoBean getAlipay_info() {
            return alipay_info;
        }

        public FastPayInfoBean getWifi_info() {
            return wifi_info;
        }

        public static class FastPayInfoBean {

            private String order_id;
            private int type;
            private int status;
            private String query;

            public String getOrder_id() {
                return order_id;
            }

            public int getType() {
                return type;
            }

            public int getStatus() {
                return status;
            }

            public String getQuery() {
                return query;
            }
        }
    }
}
