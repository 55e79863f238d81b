/*
 * Does not extend BaseRespBean; it wraps only data, whose sole field is the is_login int.
 */
package com.zennora.reader.mvp.model.RespBean;

public class ApplyCancelAccountBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int is_login;

        public int getIs_login() {
            return is_login;
        }
    }
}
