package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class CouponHistoryRespBean extends BaseRespBean<CouponHistoryRespBean.DataBean> {

    public static class DataBean {
        private List<CouponBean> items;

        public List<CouponBean> getItems() {
            return items;
        }
    }

    /** One coupon: its name, amount in points, expiry time and whether it has expired (1). */
    public static class CouponBean {
        public String title;
        public int amount;
        public String expire_time;
        public int expired;
    }
}
