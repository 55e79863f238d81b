/*
 * Start-of-reward report payload holding one token string, null when unassigned.
 */
package com.zennora.reader.mvp.model.RespBean;

public class RewardStartReportResp extends BaseRespBean<RewardStartReportResp.DataBean> {


    public static class DataBean {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
