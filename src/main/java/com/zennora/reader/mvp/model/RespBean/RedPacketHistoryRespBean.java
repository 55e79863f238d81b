/*
 * Lists red-packet history rows as ItemBean entries under DataBean.items, each made of a title, an
 * int amount and a time string.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class RedPacketHistoryRespBean extends BaseRespBean<RedPacketHistoryRespBean.DataBean> {

    public static class DataBean {

        private List<RedPacketHistoryRespBean.ItemBean> items;

        public List<RedPacketHistoryRespBean.ItemBean> getItems() {
            return items;
        }
    }

    /** One red packet got (points) or one withdrawal (fen). */
    public static class ItemBean {

        private String title;
        /**
         * No unit field sits beside amount, so this class alone cannot tell which kind of row an
         * amount belongs to.
         */
        private int amount;
        private String time;

        public String getTitle() {
            return title;
        }

        public int getAmount() {
            return amount;
        }

        public String getTime() {
            return time;
        }
    }
}
