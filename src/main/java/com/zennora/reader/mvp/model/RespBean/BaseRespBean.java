package com.zennora.reader.mvp.model.RespBean;

// JSON convention of every RespBean: {"code":0,"message":"...","data":...}, code 0 = success; JSON keys are exactly the Java field names, which follow the getter names (getBook_id -> "book_id", getBookId -> "bookId").
public class BaseRespBean<T> {

    private int code;
    private String message;
    private T data;

    /**
     * Set by the caller that posts this response, to tell which request it answers. Not sent by the server.
     */
    private transient Object tag;
    /**
     * Local object that went with the request (e.g. the book being added). Not sent by the server.
     */
    private transient Object customData;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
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

    public boolean hasData() {
        return data != null;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getCustomData() {
        return customData;
    }

    public void setCustomData(Object customData) {
        this.customData = customData;
    }
}
