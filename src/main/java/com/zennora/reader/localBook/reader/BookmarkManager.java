package com.zennora.reader.localBook.reader;

import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.database.model.BookmarkModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the bookmarks of local books in the book's own database, where the bookmark list reads them.
 */
public class BookmarkManager {
    private static final BookmarkManager INSTANCE = new BookmarkManager();

    public static BookmarkManager getInstance() {
        return INSTANCE;
    }

    public void addBookmark(int bookId, int chapterId, int offset, String chapterName, String content) {
        BookmarkModel model = new BookmarkModel();
        model.book_id = bookId;
        model.chapter_id = chapterId;
        model.offset = offset;
        model.chapter_name = chapterName;
        model.content = content;
        model.create_dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        BookDbFactory.getBookDb(bookId).insert(model);
    }

    /** Deletes every bookmark inside the page range [startOffset, endOffset]; tag names who asked. */
    public void deleteBookmark(int bookId, int chapterId, int startOffset, int endOffset, String tag) {
        BookmarkModel model;
        while ((model = BookDbFactory.getBookDb(bookId).getPageBookmark(chapterId, startOffset, endOffset)) != null) {
            if (BookDbFactory.getBookDb(bookId).deleteBookmark(bookId, chapterId, model.offset) <= 0) {
                break;
            }
        }
    }
}
