package com.zennora.reader.jinshu.lib_common.response;

/**
 * How a request ended: the server's code, whether it succeeded, and its message.
 */
public class ResponseStatus {
    private final String responseCode;
    private final boolean success;
    private final String message;

    public ResponseStatus(String responseCode, boolean success, String message) {
        this.responseCode = responseCode;
        this.success = success;
        this.message = message;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
