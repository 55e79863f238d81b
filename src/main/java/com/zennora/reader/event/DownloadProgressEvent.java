package com.zennora.reader.event;

/**
 * Download progress of a book in percent; -1 when it was aborted.
 */
public class DownloadProgressEvent extends BaseEvent<Object> {

    private int bookId;

    private int progress;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
