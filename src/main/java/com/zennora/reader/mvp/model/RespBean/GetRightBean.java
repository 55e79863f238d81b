/*
 * Standalone bean, not a BaseRespBean subclass, holding a message string and a DataBean that
 * declares no fields.
 */
package com.zennora.reader.mvp.model.RespBean;

public class GetRightBean {

    private DataBean data;
    private String message;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {

    }
}
