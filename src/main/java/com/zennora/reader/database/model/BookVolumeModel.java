package com.zennora.reader.database.model;

/**
 * One row of a book's volume table (BookContract.VolumeEntry).
 */
public class BookVolumeModel {
    public int id;
    public String name;
    public int vip;
    public int updated;
    public int word_count;
    public int chapter_count;
    public int seq_id;
    public int version;
}
