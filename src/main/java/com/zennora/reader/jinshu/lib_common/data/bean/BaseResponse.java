package com.zennora.reader.jinshu.lib_common.data.bean;

/**
 * A server answer: code 0 is success, message says why not, data is the answer itself.
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;
    /** The server's clock (seconds) when it answered. */
    private long server_time;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public long getServer_time() {
        return server_time;
    }
}
