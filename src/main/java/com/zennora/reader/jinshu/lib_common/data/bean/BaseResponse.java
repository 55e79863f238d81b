package com.zennora.reader.jinshu.lib_common.data.bean;

/**
 * A server answer: code 0 is success, message says why not, data is the answer itself.
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
