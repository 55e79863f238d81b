/*
 * Write-only request for one bookmark change, set field by field. Unset ints stay 0 and strings
 * stay null. An action left at 0 is neither add nor delete.
 */
package com.zennora.reader.mvp.model.ReqBean;

/**
 * Upload of one bookmark: action 1 adds it, 2 deletes it.
 */
public class BookMarkReqBean {
    private int book_id;
    private int chapter_id;
    /**
     * Named chapter_offset here but offset in BookMarkBean, so values have to be copied across by
     * hand.
     */
    private int chapter_offset;
    private int action;
    private String chapter_name;
    private String short_chapter;
    private String add_dt;

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setChapter_offset(int chapter_offset) {
        this.chapter_offset = chapter_offset;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public void setShort_chapter(String short_chapter) {
        this.short_chapter = short_chapter;
    }

    public void setAdd_dt(String add_dt) {
        this.add_dt = add_dt;
    }
}
