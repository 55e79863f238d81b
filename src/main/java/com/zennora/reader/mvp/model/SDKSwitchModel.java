package com.zennora.reader.mvp.model;

import com.zennora.reader.mvp.model.RespBean.BaseRespBean;

/**
 * Server switches for the outside SDKs.
 */
public class SDKSwitchModel extends BaseRespBean<SDKSwitchModel.DataBean> {

    public static class DataBean {
        /** 1 when the one-tap sign-in is offered at start */
        private int auto_login;

        public int getAuto_login() {
            return auto_login;
        }
    }
}
