/*
 * Response type whose BaseRespBean payload is the nested DataBean, which carries order_id and
 * slot_id strings, both null until set.
 */
package com.zennora.reader.mvp.model.RespBean;

public class RewardOrderIdRespBean extends BaseRespBean<RewardOrderIdRespBean.DataBean> {



    public static class DataBean
    {
        private String order_id;
        private String slot_id;


        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getSlot_id() {
            return slot_id;
        }

        public void setSlot_id(String slot_id) {
            this.slot_id = slot_id;
        }
    }
}
