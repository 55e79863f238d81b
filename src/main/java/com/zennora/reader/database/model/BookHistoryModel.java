package com.zennora.reader.database.model;

/**
 * One row of the book_history table (UserContract.BookHistoryEntry).
 */
public class BookHistoryModel {
    public int book_id;
    public String book_name;
    public String author_name;
    public String cover;
    public String description;
    public String cate1_name;
    public String cate2_name;
    public String word_count;
    /** seconds since the epoch of the last visit */
    public int time;
}
