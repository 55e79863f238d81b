package com.zennora.reader.localBook.reader;

import com.zennora.reader.engine.Line;

import java.util.ArrayList;
import java.util.List;

/**
 * One laid-out page of a local txt chapter: its lines and the character range
 * [startOffset, endOffset) it covers in the chapter text.
 */
public class PageData {
    /** Page types as the reader checks them: 1 text, 13 end of book. */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_END = 13;

    public List<Line> lines = new ArrayList<>();
    public int startOffset;
    public int endOffset;
    public int type = TYPE_TEXT;
    public int pageIndex;
    public int pageCount;
    private final int chapterId;

    public PageData(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterId() {
        return chapterId;
    }

    /** Local files have no paid chapters, so nothing is ever locked behind a page. */
    public int getLockedCount() {
        return 0;
    }
}
