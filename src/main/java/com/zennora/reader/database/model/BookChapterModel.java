package com.zennora.reader.database.model;

/**
 * One row of a book's chapter table (BookContract.ChapterEntry). Chapter lists also hold volume
 * header rows built from BookVolumeModel: those have type 1, chapters type 0.
 */
public class BookChapterModel {
    public int id;
    public String name;
    public int volume_id;
    public int vip;
    public int downloaded;
    public int price;
    public int updated;
    public int word_count;
    public int read_count;
    public int seq_id;
    public int version;
    public String publish_time;
    public int buy;
    /** 1 when the chapter can be listened to */
    public int is_audio_chapter;

    /** 0: chapter, 1: volume header in a chapter list */
    public int type;
    /** neighbours by seq_id, filled by BookPresenter when the chapter is looked up */
    public int next_chapter_id;
    public int prev_chapter_id;
}
