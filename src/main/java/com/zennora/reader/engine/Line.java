/*
 * Holds one laid-out text line with flags marking whether it belongs to the chapter title or ends
 * a paragraph; the no-arg constructor leaves the content null.
 */
package com.zennora.reader.engine;

public class Line {
    public String lineContent = null;
    public boolean isChapterTitle = false;
    public boolean isParagraphEnd = false;

    public Line() {
    }

    public Line(String lineContent, boolean isChapterTitle, boolean isParagraphEnd) {
        this.lineContent = lineContent;
        this.isChapterTitle = isChapterTitle;
        this.isParagraphEnd = isParagraphEnd;
    }
}
