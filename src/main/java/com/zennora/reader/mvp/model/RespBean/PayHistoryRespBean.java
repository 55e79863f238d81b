/*
 * Lists pay history as ItemsBean entries under DataBean.items, where each entry carries an id, a
 * name, a created string, an amount, a coupon_amount and a book_id.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class PayHistoryRespBean extends BaseRespBean<PayHistoryRespBean.DataBean> {


    public static class DataBean {

        private List<PayHistoryRespBean.DataBean.ItemsBean> items;

        public List<PayHistoryRespBean.DataBean.ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private String created;
            private int id;
            private String name;
            /**
             * amount and coupon_amount are kept apart, and nothing here adds or compares them.
             */
            private int amount;
            private int coupon_amount;
            private int book_id;

            public String getCreated() {
                return created;
            }

            /**
             * created and id are the only item fields with setters, so they are the two that can
             * be rewritten in place while the rest keep their first values.
             */
            public void setCreated(String created) {
                this.created = created;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getAmount() {
                return amount;
            }

            public int getCoupon_amount() {
                return coupon_amount;
            }

            public int getBook_id() {
                return book_id;
            }
        }
    }
}
