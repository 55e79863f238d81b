/*
 * Reply payload after a charge: a state code, balance and coupon counts, amounts paid from each, a
 * VipInfoBean, a voucher id and several flags. Every field is read through a getter only and keeps
 * its default of 0, false or null for any key the reply leaves out.
 */
package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.mvp.model.VipInfoBean;

public class ChargeCheckRespBean extends BaseRespBean<ChargeCheckRespBean.DataBean> {


    public static class DataBean {

        /**
         * state is a raw int code; this class defines no named values for it.
         */
        private int state;
        private int new_supplement_sign_count;
        private int pay_coupon;
        private VipInfoBean vip_info;
        private boolean notDiscountOrder;
        private String user_voucher_id;
        private int balance;
        private int coupon;
        private int fast_pay_status;
        private int pay_balance;
        /**
         * Declared as Object, so callers get whatever the deserializer built for this key and must
         * check its runtime type before casting.
         */
        private Object treasure_bowl_info;
        private int charge_get_double;

        public int getState() {
            return state;
        }

        public int getNew_supplement_sign_count() {
            return new_supplement_sign_count;
        }

        public int getPay_coupon() {
            return pay_coupon;
        }

        public VipInfoBean getVip_info() {
            return vip_info;
        }

        public boolean isNotDiscountOrder() {
            return notDiscountOrder;
        }

        public String getUser_voucher_id() {
            return user_voucher_id;
        }

        public int getBalance() {
            return balance;
        }

        public int getCoupon() {
            return coupon;
        }

        public int getFast_pay_status() {
            return fast_pay_status;
        }

        public int getPay_balance() {
            return pay_balance;
        }

        public Object getTreasure_bowl_info() {
            return treasure_bowl_info;
        }

        public int getCharge_get_double() {
            return charge_get_double;
        }
    }
}
