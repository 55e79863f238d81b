/*
 * About page response: BaseRespBean wraps a DataBean of website, service link, business id, email
 * and phone. All five are strings with getters only.
 */
package com.zennora.reader.mvp.model.RespBean;

public class AboutRespBean extends BaseRespBean<AboutRespBean.DataBean> {


    public static class DataBean {

        private String website;
        private String service_url;
        private String business_id;
        private String email;
        /**
         * A String, so the number keeps whatever spacing or symbols it arrives with.
         */
        private String service_tel;

        public String getWebsite() {
            return website;
        }

        public String getService_url() {
            return service_url;
        }

        public String getBusiness_id() {
            return business_id;
        }

        public String getEmail() {
            return email;
        }

        public String getService_tel() {
            return service_tel;
        }
    }
}
