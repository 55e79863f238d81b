/*
 * Payload of a type string and an end reward that reuses SignInDetailRespBean.DataBean.EndBean, so
 * both responses share the same coupon and streak fields.
 */
package com.zennora.reader.mvp.model.RespBean;

public class SignInIndexRespBean extends BaseRespBean<SignInIndexRespBean.DataBean> {


    public static class DataBean {

        private String type;
        private SignInDetailRespBean.DataBean.EndBean end;

        public String getType() {
            return type;
        }

        public SignInDetailRespBean.DataBean.EndBean getEnd() {
            return end;
        }
    }
}
