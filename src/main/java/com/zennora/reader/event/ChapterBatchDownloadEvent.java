package com.zennora.reader.event;

/**
 * End of a batch chapter download: code 0 done, -1 failed, -2 nothing free or bought to download.
 */
public class ChapterBatchDownloadEvent extends BaseEvent<Object> {

    private int bookId;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }
}
