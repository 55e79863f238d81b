/*
 * Payload with one is_signin int that has a setter but no getter, so this class never hands it
 * back.
 */
package com.zennora.reader.mvp.model.RespBean;

public class SignInChkdayRespBean extends BaseRespBean<SignInChkdayRespBean.DataBean> {


    public static class DataBean {

        private int is_signin;

        public void setIs_signin(int is_signin) {
            this.is_signin = is_signin;
        }
    }
}
