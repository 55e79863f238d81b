package com.zennora.reader.jinshu.module_reader.database.entities;

/**
 * A bookmark: the chapter and the place in its text where it was set, the chapter's name and the
 * words it starts with.
 */
public class BookMarkEntity {
    public int book_id;
    public int chapter_id;
    public int chapter_offset;
    public String chapter_name;
    public String content;
}
