package com.zennora.reader.database.model;

/**
 * One row of a book's bookmark table (BookContract.BookmarkEntry).
 */
public class BookmarkModel {
    public int id;
    public int book_id;
    public int chapter_id;
    public String chapter_name;
    /** the text at the marked place */
    public String content;
    /** character offset of the mark in the chapter */
    public int offset;
    public int deleted;
    /** "yyyy-MM-dd HH:mm:ss" */
    public String create_dt;
    public String sync_dt;
}
