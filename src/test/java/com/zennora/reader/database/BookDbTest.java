/*
 * Checks the book cache schema. A new database at version 11 holds the book, chapter, volume and
 * bookmark tables, and a book table written at version 1 gains a provider column when opened at
 * version 11.
 */
package com.zennora.reader.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookDbTest {

    @Test
    public void newDatabaseHoldsTheFourCacheTables() {
        BookDb db = new BookDb(RuntimeEnvironment.getApplication(), "book_test.db", 11);
        SQLiteDatabase sql = db.getWritableDatabase();
        // sqlite_master lists the tables; all four names must be present, so the count is 4.
        try (Cursor c = sql.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN "
                + "('book', 'chapter', 'volume', 'bookmark')", null)) {
            assertEquals(4, c.getCount());
        }
        db.close();
    }

    @Test
    public void versionOneDatabaseUpgradesWithOneProviderColumn() {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("book_v1.db").getPath();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE book (id integer primary key, name text)");
        // The stored version 1 is below the 11 that BookDb is opened with below, which is what
        // makes this an upgrade.
        old.setVersion(1);
        old.close();

        BookDb db = new BookDb(RuntimeEnvironment.getApplication(), path, 11);
        // LIMIT 0 returns no rows but still carries the column names.
        try (Cursor c = db.getWritableDatabase().rawQuery("SELECT * FROM book LIMIT 0", null)) {
            assertTrue(c.getColumnIndex("provider") >= 0);
        }
        db.close();
    }
}
