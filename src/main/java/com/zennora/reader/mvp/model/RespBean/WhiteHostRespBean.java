/*
 * Payload holding a list of host strings; getHosts returns null when none were given.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class WhiteHostRespBean extends BaseRespBean<WhiteHostRespBean.DataBean> {


    public static class DataBean {

        private List<String> hosts;

        public List<String> getHosts() {
            return hosts;
        }
    }
}
