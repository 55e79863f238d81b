/*
 * Maps a response whose data holds an int count and an action URL string, both read-only after
 * parsing.
 */
package com.zennora.reader.mvp.model.RespBean;

public class BindFriendRespBean extends BaseRespBean<BindFriendRespBean.DataBean> {


    public static class DataBean {

        private int online_amount;
        private String action_url;

        public int getOnline_amount() {
            return online_amount;
        }

        public String getAction_url() {
            return action_url;
        }
    }
}
