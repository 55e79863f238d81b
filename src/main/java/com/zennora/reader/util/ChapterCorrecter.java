package com.zennora.reader.util;

import com.zennora.reader.bean.BookChapterIdList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chapters being bought whose bought state is not confirmed yet, per book. Ids are added before
 * a purchase request and removed once the server's state is synced, so a failed sync can be
 * retried later.
 */
public class ChapterCorrecter {

    private static final ChapterCorrecter instance = new ChapterCorrecter();

    private final Map<Integer, BookChapterIdList> pending = new HashMap<>();

    public static ChapterCorrecter getInstance() {
        return instance;
    }

    public synchronized void add(int bookId, List<Integer> chapterIds) {
        if (bookId <= 0 || chapterIds == null || chapterIds.isEmpty()) {
            return;
        }
        BookChapterIdList list = pending.get(bookId);
        if (list == null) {
            list = new BookChapterIdList(bookId);
            pending.put(bookId, list);
        }
        list.getChapterIdSet().addAll(chapterIds);
    }

    public synchronized void remove(int bookId, List<Integer> chapterIds) {
        BookChapterIdList list = pending.get(bookId);
        if (list == null || chapterIds == null) {
            return;
        }
        list.getChapterIdSet().removeAll(chapterIds);
        if (list.getChapterIdSet().isEmpty()) {
            pending.remove(bookId);
        }
    }

    /**
     * A copy of the pending ids of a book, null when none.
     */
    public synchronized BookChapterIdList get(int bookId) {
        BookChapterIdList list = pending.get(bookId);
        if (list == null) {
            return null;
        }
        BookChapterIdList copy = new BookChapterIdList(bookId);
        copy.getChapterIdSet().addAll(list.getChapterIdSet());
        return copy;
    }
}
