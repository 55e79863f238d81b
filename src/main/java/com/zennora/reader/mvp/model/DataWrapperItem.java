package com.zennora.reader.mvp.model;

/**
 * A list row of a mixed list: the row kind (type) and the object it shows (data).
 */
public class DataWrapperItem {
    public int type;
    public Object data;

    public DataWrapperItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
