/*
 * Lists fast-pay ways as FastPayListItem entries under DataBean.items, where each item has a
 * pay_way code, a display name and an int status.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class FastPayListRespBean extends BaseRespBean<FastPayListRespBean.DataBean> {


    public static class FastPayListItem {

        private int status;
        private String pay_way;
        private String name;

        /**
         * status is the only item field with a setter, so it is the one value that can be changed
         * in place after the item is built.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public String getPay_way() {
            return pay_way;
        }

        public String getName() {
            return name;
        }
    }

    public static class DataBean {

        private List<FastPayListRespBean.FastPayListItem> items;

        public List<FastPayListRespBean.FastPayListItem> getItems() {
            return items;
        }
    }
}
