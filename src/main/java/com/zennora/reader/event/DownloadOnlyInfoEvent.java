package com.zennora.reader.event;

/**
 * How many chapters of a book are already local and how many are not.
 */
public class DownloadOnlyInfoEvent {

    private int bookId;

    private int hasLocal;

    private int noLocalCount;

    public DownloadOnlyInfoEvent(int bookId, int hasLocal, int noLocalCount) {
        this.bookId = bookId;
        this.hasLocal = hasLocal;
        this.noLocalCount = noLocalCount;
    }

    public int getBookId() {
        return bookId;
    }

    public int getHasLocal() {
        return hasLocal;
    }

    public int getNoLocalCount() {
        return noLocalCount;
    }
}
