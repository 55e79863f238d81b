package com.zennora.reader.engine.config;

import com.zennora.reader.config.User;
import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.database.model.BookDetailModel;

/**
 * How ads go with one book. Download ad type 1: a download is offered for a rewarded video; 2: it
 * goes without an ad, for a VIP reader or for a book the server does not let be downloaded.
 */
public class BookAdConfig {
    private final int bookId;

    public BookAdConfig(int bookId) {
        this.bookId = bookId;
    }

    public int getDownloadAdType() {
        User.UserAccount account = User.get().getUserAccount();
        if (account != null && account.isVip()) {
            return 2;
        }
        BookDetailModel detail = BookDbFactory.getBookDb(bookId).getBookDetail(bookId);
        if (detail != null && detail.disable_dl != 0) {
            return 2;
        }
        return 1;
    }
}
