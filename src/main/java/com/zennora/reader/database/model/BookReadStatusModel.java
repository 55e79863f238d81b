package com.zennora.reader.database.model;

/**
 * One row of the book_read_status table (UserContract.BookReadStatusEntry): where the user stopped
 * reading a book.
 */
public class BookReadStatusModel {
    public int book_id;
    public int chapter_id;
    public int chapter_offset;
    public String chapter_name;
    public int percent;
    public int auto_buy;
    public int auto_remind_update;
    public String last_read_time;
}
