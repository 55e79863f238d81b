/*
 * Reply payload for a charge activity list: a title, a subtitle and a list of ChargeActiveBean
 * items; the list stays null if nothing ever fills it.
 */
package com.zennora.reader.mvp.model.RespBean;

import com.zennora.reader.bean.ChargeActiveBean;
import java.util.List;

public class ChargeActvitiesRespBean extends BaseRespBean<ChargeActvitiesRespBean.DataBean> {


    public static class DataBean {

        private String charge_title;
        private String charge_sub_title;
        private List<ChargeActiveBean> items;

        public String getCharge_title() {
            return charge_title;
        }

        public String getCharge_sub_title() {
            return charge_sub_title;
        }

        public List<ChargeActiveBean> getItems() {
            return items;
        }
    }
}
