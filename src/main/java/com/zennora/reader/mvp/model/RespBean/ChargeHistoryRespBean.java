/*
 * Reply payload for a charge history page: a list of records, each with a creation time as a
 * string, an amount, a coupon amount, an id and a comment.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class ChargeHistoryRespBean extends BaseRespBean<ChargeHistoryRespBean.DataBean> {


    public static class DataBean {

        private List<ChargeHistoryRespBean.DataBean.ItemsBean> items;

        public List<ChargeHistoryRespBean.DataBean.ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            /**
             * Kept as the string the reply sends; no date parsing happens here.
             */
            private String created;
            private int amount;
            private int coupon_amount;
            private int id;
            private String comment;

            public String getCreated() {
                return created;
            }

            /**
             * Only created and id have setters, so a caller can rewrite the time text or the id in
             * place; the other fields are read-only.
             */
            public void setCreated(String created) {
                this.created = created;
            }

            public int getAmount() {
                return amount;
            }

            public int getCoupon_amount() {
                return coupon_amount;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public String getComment() {
                return comment;
            }
        }
    }
}
