package com.zennora.reader.mvp.model.ReqBean;

/**
 * Sign-in with the auth code an outside app (app) handed back.
 */
public class AccountLoginReqBean {
    private String app;
    private String authCode;
    private boolean is_auto;

    public void setApp(String app) {
        this.app = app;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setIs_auto(boolean is_auto) {
        this.is_auto = is_auto;
    }
}
