/*
 * Discount order payload exposed as public fields: last_order_id and count_down_time as longs,
 * rate_amount as a double, and the rest as ints.
 */
package com.zennora.reader.mvp.model.RespBean;

public class PayDiscountOrderInfoRespBean extends BaseRespBean<PayDiscountOrderInfoRespBean.DataBean> {


    public static class DataBean {

        public long last_order_id;
        public int discount_type;
        public int point;
        public int amount;
        public int give_point;
        public int rate;
        public double rate_amount;
        public long count_down_time;
        public int buy_vip;
    }
}
