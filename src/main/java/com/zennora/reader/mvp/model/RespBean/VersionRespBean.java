/*
 * Holds an offered app version: download url, info text, md5 string and an int version code, each
 * read through a getter.
 */
package com.zennora.reader.mvp.model.RespBean;

public class VersionRespBean extends BaseRespBean<VersionRespBean.DataBean> {


    public static class DataBean {

        private String url;
        private String info;
        /**
         * md5 is kept exactly as given; nothing here checks it.
         */
        private String md5;
        /** The version code offered. */
        private int version;

        public String getUrl() {
            return url;
        }

        public String getInfo() {
            return info;
        }

        public String getMd5() {
            return md5;
        }

        public int getVersion() {
            return version;
        }
    }
}
