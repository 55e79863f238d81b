package com.zennora.reader.bean;

/**
 * Which chapter a chapter download answers: its id and seq_id.
 */
public class ChapterIdentityBean {
    private int chapterId;
    private int seqId;

    public ChapterIdentityBean(int chapterId, int seqId) {
        this.chapterId = chapterId;
        this.seqId = seqId;
    }
}
