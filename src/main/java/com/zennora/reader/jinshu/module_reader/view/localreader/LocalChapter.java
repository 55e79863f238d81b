package com.zennora.reader.jinshu.module_reader.view.localreader;

import com.zennora.reader.localBook.reader.ChapterData;

/**
 * A chapter of a local book as the reader page sees it: its place in the book and the last place.
 */
public class LocalChapter {
    final ChapterData data;
    private final int chapterCount;

    LocalChapter(ChapterData data, int chapterCount) {
        this.data = data;
        this.chapterCount = chapterCount;
    }

    public int getSeqId() {
        return data.getSeqId();
    }

    public int getMaxSeqId() {
        return chapterCount;
    }
}
