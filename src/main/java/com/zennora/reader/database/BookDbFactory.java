/*
 * Hands out one BookDbHelper per book id from a cache of at most six, creating it on first request
 * with the book's storage path and the shared schema version. A helper pushed out of the cache, or
 * cleared by closeAllBookDb, has closeDb called on it, so a reference kept from an earlier call
 * may already have been closed.
 */
package com.zennora.reader.database;

import android.util.LruCache;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.StorageManager;

public class BookDbFactory {
    private static final String TAG = "BookDbFactory";
    private static LruCache<Integer, BookDbHelper> dbHelperLruCache = new LruCache<Integer, BookDbHelper>(6) {
        @Override
        protected void entryRemoved(boolean evicted, Integer key, BookDbHelper oldValue,
                                    BookDbHelper newValue) {
            if (oldValue != null) {
                oldValue.closeDb();
            }
        }
    };

    /**
     * synchronized so two threads asking for the same uncached id get one helper, not two.
     */
    public static synchronized BookDbHelper getBookDb(int bookId) {
        BookDbHelper bookDbHelper = dbHelperLruCache.get(bookId);
        if (bookDbHelper == null) {
            bookDbHelper = new BookDbHelper(
                    WKRApplication.get(), StorageManager.getBookDbStoragePath(bookId), DBConstant.VERSION);
            dbHelperLruCache.put(bookId, bookDbHelper);
        }
        return bookDbHelper;
    }

    public static synchronized void closeAllBookDb() {
        dbHelperLruCache.evictAll();
    }
}
