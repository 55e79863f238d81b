package com.zennora.reader.mvp.model.ReqBean;

/**
 * Sign-in with the auth code an outside app (app) handed back.
 */
public class AccountLoginReqBean {
    private String app;
    private String authCode;
    private boolean is_auto;
    /** Signed in from the splash (page wkr26), and which entry of its page asked. */
    private boolean is_launch;
    private int from_type;

    public void setApp(String app) {
        this.app = app;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setIs_auto(boolean is_auto) {
        this.is_auto = is_auto;
    }

    public void setIs_launch(boolean is_launch) {
        this.is_launch = is_launch;
    }

    public void setFrom_type(int from_type) {
        this.from_type = from_type;
    }
}
