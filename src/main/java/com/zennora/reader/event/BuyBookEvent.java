/*
 * Holds one book id, which is set through setBookId.
 */
package com.zennora.reader.event;

public class BuyBookEvent {

    private int bookId;

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }
}
