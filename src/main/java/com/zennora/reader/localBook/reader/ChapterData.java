package com.zennora.reader.localBook.reader;

import com.zennora.reader.database.model.BookChapterModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter of a local txt file with its text and the pages it was laid out into.
 */
public class ChapterData {
    final BookChapterModel chapter;
    final String text;
    final List<PageData> pages = new ArrayList<>();

    ChapterData(BookChapterModel chapter, String text) {
        this.chapter = chapter;
        this.text = text;
    }

    public List<PageData> getPages() {
        return pages;
    }

    public int getSeqId() {
        return chapter.seq_id;
    }
}
