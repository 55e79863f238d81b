/*
 * Holds a server-side bookmark. book_id, chapter_id and offset have setters and can be rewritten
 * locally, while chapter_name, content and add_dt can only be read.
 */
package com.zennora.reader.mvp.model;

/**
 * A bookmark as the server keeps it.
 */
public class BookMarkBean {
    private int book_id;
    private int chapter_id;
    private String chapter_name;
    /**
     * Position inside the chapter named by chapter_id; it means nothing without that chapter.
     */
    private int offset;
    private String content;
    /** "yyyy-MM-dd HH:mm:ss" when the mark was added */
    private String add_dt;

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_dt() {
        return add_dt;
    }
}
