/*
 * Lists channel tabs, each with icon, name, int status and tab key, under DataBean.channel_list;
 * ChannelTabBean is nested directly in the outer class, not inside DataBean.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class VipListTabRespBean extends BaseRespBean<VipListTabRespBean.DataBean> {


    public static class ChannelTabBean {

        private String icon;
        private String name;
        /**
         * status is an int whose values are not defined here; it reads 0 when absent.
         */
        private int status;
        /** The store tab key of the channel's books. */
        private String tab_key;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public String getTab_key() {
            return tab_key;
        }
    }

    public static class DataBean {

        private List<VipListTabRespBean.ChannelTabBean> channel_list;

        public List<VipListTabRespBean.ChannelTabBean> getChannel_list() {
            return channel_list;
        }
    }
}
