package com.zennora.reader.event;

/**
 * Login progress: status 0 started, 1 finished with code (0 = success).
 */
public class LoginEvent {

    private int status;

    private int code;

    public LoginEvent(int status, int code) {
        this.status = status;
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }
}
