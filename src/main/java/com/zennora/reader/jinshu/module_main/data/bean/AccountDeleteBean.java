package com.zennora.reader.jinshu.module_main.data.bean;

/**
 * The server's answer to an account deletion request: the message to show.
 */
public class AccountDeleteBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
