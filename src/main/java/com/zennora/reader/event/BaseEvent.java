package com.zennora.reader.event;

/**
 * Common shape of the events the presenters post: a result code (0 = success), an optional
 * message, the payload and the caller's tag, which tells subscribers which request it answers.
 */
public class BaseEvent<T> {

    private int code;
    private String message;
    private T data;
    private Object tag;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
