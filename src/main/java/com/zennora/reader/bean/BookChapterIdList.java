package com.zennora.reader.bean;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Chapter ids of one book that were bought but whose bought state still has to be synced from
 * the server.
 */
public class BookChapterIdList {
    private int bookId;
    private Set<Integer> chapterIdSet = new LinkedHashSet<>();

    public BookChapterIdList(int bookId) {
        this.bookId = bookId;
    }

    public int getBookId() {
        return bookId;
    }

    public Set<Integer> getChapterIdSet() {
        return chapterIdSet;
    }

    /**
     * True when there is a book and at least one chapter id to sync.
     */
    public boolean isValid() {
        return bookId > 0 && !chapterIdSet.isEmpty();
    }
}
