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
    /** The chapter read furthest, and the audiobook's chapter and offset where listening stopped. */
    public int read_chapter_id;
    public int ting_chapter_id;
    public long ting_chapter_offset;
    /** Where the reader stood when it was left, as reported to the shelf (not stored). */
    public int last_chapter_seq_id;
    public int max_chapter_seq_id;
    public int last_chapter_inner_index;
    public int last_chapter_page_count;
    /** Read progress in percent with decimals, e.g. 2.5. */
    private float progress;

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
