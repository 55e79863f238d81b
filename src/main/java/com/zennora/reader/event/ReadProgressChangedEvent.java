package com.zennora.reader.event;

import com.zennora.reader.database.model.BookReadStatusModel;

/**
 * Read position of a book changed; from and to name the sending and the receiving page.
 */
public class ReadProgressChangedEvent extends BaseEvent<BookReadStatusModel> {

    private String from;

    private String to;

    private int bookid;

    public ReadProgressChangedEvent(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }
}
