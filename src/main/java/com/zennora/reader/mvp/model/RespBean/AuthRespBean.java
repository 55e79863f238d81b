/*
 * Maps the authentication response: its data carries device and session strings, a host list,
 * customer-service contact fields and the account's user object. Every field is private and has
 * only a getter, so values come from reflective JSON parsing. A key the server leaves out keeps
 * the Java default: null for objects, lists and strings, 0 for the int. The nested types are plain
 * holders with no behavior of their own.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class AuthRespBean extends BaseRespBean<AuthRespBean.DataBean> {


    public static class DataBean {

        private String device_id;
        private String key;
        private String token;
        /**
         * The list is kept as received: empty, null or duplicate entries pass through, and nothing
         * here checks them.
         */
        private List<String> host;
        private AuthRespBean.DataBean.CustomerService customer_service;
        /**
         * Typed as AccountInfoRespBean's DataBean, so the user part shares that response's shape.
         */
        private AccountInfoRespBean.DataBean user;

        public String getDevice_id() {
            return device_id;
        }

        public String getKey() {
            return key;
        }

        public String getToken() {
            return token;
        }

        public List<String> getHost() {
            return host;
        }

        public AuthRespBean.DataBean.CustomerService getCustomer_service() {
            return customer_service;
        }

        public AccountInfoRespBean.DataBean getUser() {
            return user;
        }

        public static class MobileAgreementModel {

            private String message;
            private String protocol;
            private String url;

            public String getMessage() {
                return message;
            }

            public String getProtocol() {
                return protocol;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class CustomerService {

            private String service;
            private String service_name;
            private String service_account;
            private String service_url;

            public String getService() {
                return service;
            }

            public String getService_name() {
                return service_name;
            }

            public String getService_account() {
                return service_account;
            }

            public String getService_url() {
                return service_url;
            }
        }

        /**
         * Nests two MobileAgreementModel values and an int; either object is null and the int 0
         * when its key is absent.
         */
        public static class MobileAutoConfig {

            private AuthRespBean.DataBean.MobileAgreementModel china_mobile;
            private AuthRespBean.DataBean.MobileAgreementModel china_unicom;
            private int server_shortcut;

            public AuthRespBean.DataBean.MobileAgreementModel getChina_mobile() {
                return china_mobile;
            }

            public AuthRespBean.DataBean.MobileAgreementModel getChina_unicom() {
                return china_unicom;
            }

            public int getServer_shortcut() {
                return server_shortcut;
            }
        }
    }
}
