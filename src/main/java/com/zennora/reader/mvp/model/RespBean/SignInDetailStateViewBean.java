package com.zennora.reader.mvp.model.RespBean;

public class SignInDetailStateViewBean {

    /** Whether the sign-in detail request that this state follows succeeded. */
    private final boolean success;

    public SignInDetailStateViewBean(boolean success) {
        this.success = success;
    }
}
