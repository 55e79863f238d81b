package com.zennora.reader.mvp.model.ReqBean;

/**
 * One shelf book as sent in a shelf sync: the server keeps the newer version and the deleted
 * flag.
 */
public class BookShelfReqBean {
    private int book_id;
    private int version;
    private int deleted;

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }
}
