package com.zennora.reader.mvp.model.ReqBean;

import java.util.List;

/**
 * Purchase of chapters of a book. last_sync_time is the time of the last chapter list sync.
 */
public class BuyBookReqBean {
    private int book_id;
    private int type;
    private List<Integer> chapter_ids;
    private int last_sync_time;

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChapter_ids(List<Integer> chapter_ids) {
        this.chapter_ids = chapter_ids;
    }

    public void setLast_sync_time(int last_sync_time) {
        this.last_sync_time = last_sync_time;
    }
}
