package com.zennora.reader.jinshu.module_reader.database.entities;

/**
 * A chapter of a book as this version keeps it: its id, its place in the book and its name.
 */
public class ChapterEntity {
    public int chapter_id;
    public int seq_id;
    public String name;

    public ChapterEntity(int chapterId, int seqId, String name) {
        this.chapter_id = chapterId;
        this.seq_id = seqId;
        this.name = name;
    }

    public int getChapter_id() {
        return chapter_id;
    }
}
