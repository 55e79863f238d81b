package com.zennora.reader.event;

/**
 * Auto-buy was switched (1 on) for a book.
 */
public class AutoBuyChangeEvent {

    private int autoBuy;

    private int bookId;

    public AutoBuyChangeEvent(int autoBuy, int bookId) {
        this.autoBuy = autoBuy;
        this.bookId = bookId;
    }
}
