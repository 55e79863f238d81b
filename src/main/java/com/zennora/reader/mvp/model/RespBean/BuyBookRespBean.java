/*
 * Holds a reply payload with a list of chapter ids and balance and coupon counts; with no setters,
 * these fields are filled reflectively or stay null and 0.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class BuyBookRespBean extends BaseRespBean<BuyBookRespBean.DataBean> {


    public static class DataBean {

        private List<Integer> chapter_ids;
        private int balance;
        private int coupon;

        public List<Integer> getChapter_ids() {
            return chapter_ids;
        }

        public int getBalance() {
            return balance;
        }

        public int getCoupon() {
            return coupon;
        }
    }
}
