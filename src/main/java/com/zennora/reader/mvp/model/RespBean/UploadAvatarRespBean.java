/*
 * Payload holding a single avatar string, read with getAvatar; null if absent.
 */
package com.zennora.reader.mvp.model.RespBean;

public class UploadAvatarRespBean extends BaseRespBean<UploadAvatarRespBean.DataBean> {


    public static class DataBean {

        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
