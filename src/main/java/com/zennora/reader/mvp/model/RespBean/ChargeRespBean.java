/*
 * Reply payload for starting a payment: an order id, an H5 flag with its URL, and the strings a
 * payment client needs, such as merchant number, prepay id, package value, nonce, timestamp, sign,
 * and app and user ids. Two fields are public and have no getters, so callers read and write them
 * directly.
 */
package com.zennora.reader.mvp.model.RespBean;

public class ChargeRespBean extends BaseRespBean<ChargeRespBean.DataBean> {


    public static class DataBean {

        /**
         * order_id is a long, wider than the int ids used elsewhere in these payloads.
         */
        private long order_id;
        public int fast_pay;
        /**
         * Reuses the DataBean of PayDiscountOrderInfoRespBean, so any change to that class also
         * changes the shape of this payload.
         */
        public PayDiscountOrderInfoRespBean.DataBean discount_pay;
        private boolean is_h5;
        private String h5_url;
        private String code;
        private String pay_way;
        private String merchant_no;
        private String prepay_id;
        private String package_value;
        private String nonce_str;
        /**
         * timestamp is kept as a string, not a number, so callers pass it on exactly as received.
         */
        private String timestamp;
        private String sign;
        private String app_id;
        private String app_name;
        private String open_id;
        private String name;
        private String notify_url;
        private double amount;

        public long getOrder_id() {
            return order_id;
        }

        public boolean is_h5() {
            return is_h5;
        }

        public String getH5_url() {
            return h5_url;
        }

        public String getCode() {
            return code;
        }

        public String getPay_way() {
            return pay_way;
        }

        public String getMerchant_no() {
            return merchant_no;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getPackage_value() {
            return package_value;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getOpen_id() {
            return open_id;
        }

        public String getName() {
            return name;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public double getAmount() {
            return amount;
        }
    }
}
