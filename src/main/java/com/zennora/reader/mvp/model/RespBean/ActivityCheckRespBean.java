/*
 * Response whose payload is a list of DataBean. Each entry names a package (pkg) and carries a
 * remove flag, a coupon int and a message.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class ActivityCheckRespBean extends BaseRespBean<List<ActivityCheckRespBean.DataBean>> {


    public static class DataBean {

        private String pkg;
        private boolean remove;
        private int coupon;
        private String message;

        public String getPkg() {
            return pkg;
        }

        public boolean isRemove() {
            return remove;
        }

        public int getCoupon() {
            return coupon;
        }

        public String getMessage() {
            return message;
        }
    }
}
