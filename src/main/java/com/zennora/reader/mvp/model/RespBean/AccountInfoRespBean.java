/*
 * Account response whose DataBean mixes fields read through getters with fields that have none.
 * toJson writes the whole bean with Gson, which reads the fields directly, so fields without
 * getters are still saved.
 */
package com.zennora.reader.mvp.model.RespBean;

import com.google.gson.Gson;
import com.zennora.reader.mvp.model.VipInfoBean;

public class AccountInfoRespBean extends BaseRespBean<AccountInfoRespBean.DataBean> {


    public static class DataBean {

        /**
         * Not one of the account fields: it is the only field with a setter, flipped locally once
         * an account change is dealt with. Gson writes every non-transient field, so toJson output
         * carries this flag too.
         */
        private boolean accountChangeHandled;
        /**
         * An int code read together with account_change_msg, the text that goes with it.
         */
        private int account_change;
        private String account_change_msg;
        private String chat_url;
        private VipInfoBean vip_info;
        /**
         * Reuses the CustomerService type nested in AuthRespBean, so both responses share one
         * shape.
         */
        private AuthRespBean.DataBean.CustomerService customer_service;
        private long id;
        private int msg_count;
        /** 1 while this account may check in (the account tab's check-in button). */
        private int sign_enable;
        // The rest of the account, kept as sent: toJson() is what User stores as the account.
        private String nickname;
        private String avatar;
        private String token;
        private String union;
        private int balance;
        private int coupon;
        private int total_charge;
        private int charge_get_double;
        private int is_open_vip;
        private int vip_discount_rate;

        public boolean isAccountChangeHandled() {
            return accountChangeHandled;
        }

        public void setAccountChangeHandled(boolean accountChangeHandled) {
            this.accountChangeHandled = accountChangeHandled;
        }

        public int getAccount_change() {
            return account_change;
        }

        public String getAccount_change_msg() {
            return account_change_msg;
        }

        public String getChat_url() {
            return chat_url;
        }

        public VipInfoBean getVip_info() {
            return vip_info;
        }

        public AuthRespBean.DataBean.CustomerService getCustomer_service() {
            return customer_service;
        }

        public long getId() {
            return id;
        }

        public int getMsg_count() {
            return msg_count;
        }

        public int getSign_enable() {
            return sign_enable;
        }

        /**
         * Builds a new Gson each call and includes every field, whether or not it has a getter.
         */
        public String toJson() {
            return new Gson().toJson(this);
        }
    }
}
