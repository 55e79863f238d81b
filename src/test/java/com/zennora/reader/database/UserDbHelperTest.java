/*
 * Tests the user database singleton, which setUp empties so each test starts with no rows. It
 * covers the bookshelf with its newest-first order and delete flag, read progress tied to shelf
 * books, reading history ordered by time, and search keywords.
 */
package com.zennora.reader.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zennora.reader.config.StorageManager;
import com.zennora.reader.database.model.BookHistoryModel;
import com.zennora.reader.database.model.BookReadStatusModel;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.database.model.SearchHistoryModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserDbHelperTest {

    private UserDbHelper db;

    @Before
    public void setUp() {
        StorageManager.initAndCheckWorkDirectory(false);
        db = UserDbHelper.getInstance();
        db.clearData();
    }

    /**
     * Fills a shelf row from its id; for example, book(7, ...) gives the author Author 7 and last
     * update chapter 70.
     */
    private static BookShelfModel book(int id, String name, int created) {
        BookShelfModel m = new BookShelfModel();
        m.book_id = id;
        m.book_name = name;
        m.author_name = "Author " + id;
        m.last_update_chapter_id = id * 10;
        m.last_update_chapter_name = "Chapter " + id;
        m.created = created;
        return m;
    }

    @Test
    public void bookAddedToShelfIsReadBack() {
        db.insertOrReplaceBookshelfBook(book(7, "Winter Road", 100));

        BookShelfModel read = db.getBookshelfBook(7);
        assertNotNull(read);
        assertEquals("Winter Road", read.book_name);
        assertEquals("Author 7", read.author_name);
        assertEquals(70, read.last_update_chapter_id);
        // A new shelf row is not flagged as deleted.
        assertEquals(0, read.deleted);
    }

    @Test
    public void shelfListsNewestAddedFirst() {
        // With created values of 100 and 200, the list is ordered by created, largest first.
        db.insertOrReplaceBookshelfBook(book(1, "Old", 100));
        db.insertOrReplaceBookshelfBook(book(2, "New", 200));

        List<BookShelfModel> books = db.getBookshelfBooks();
        assertEquals(2, books.size());
        assertEquals(2, books.get(0).book_id);
        assertEquals(1, books.get(1).book_id);
    }

    @Test
    public void bookMarkedDeletedStaysOnlyInTheFullList() {
        db.insertOrReplaceBookshelfBook(book(1, "Kept", 100));
        db.insertOrReplaceBookshelfBook(book(2, "Removed", 200));

        // Flags book 2 as deleted and returns one changed row; the row itself stays, so only the
        // undeleted list drops it.
        assertEquals(1, db.markBookshelfBookDelete(2, 1));

        List<BookShelfModel> shown = db.getUnDeleteBookshelfBooks();
        assertEquals(1, shown.size());
        assertEquals(1, shown.get(0).book_id);
        assertEquals(2, db.getBookshelfBooks().size());
    }

    @Test
    public void removingBookFromShelfDropsItsReadProgress() {
        db.insertOrReplaceBookshelfBook(book(3, "Gone", 100));
        BookReadStatusModel status = new BookReadStatusModel();
        status.book_id = 3;
        status.chapter_id = 31;
        db.insertOrReplaceBookReadStatus(status);

        // Removing book 3 from the shelf takes its read progress with it, so both lookups give
        // null.
        assertEquals(1, db.deleteBookshelfBook(3));
        assertNull(db.getBookshelfBook(3));
        assertNull(db.getBookReadStatus(3));
    }

    @Test
    public void readProgressIsSavedAndReplaced() {
        BookReadStatusModel status = new BookReadStatusModel();
        status.book_id = 4;
        status.chapter_id = 41;
        status.chapter_offset = 120;
        status.percent = 10;
        db.insertOrReplaceBookReadStatus(status);
        status.chapter_id = 42;
        status.chapter_offset = 5;
        status.percent = 20;
        // Storing the same object again for book 4 replaces the row instead of adding a second
        // one.
        db.insertOrReplaceBookReadStatus(status);

        BookReadStatusModel read = db.getBookReadStatus(4);
        assertEquals(42, read.chapter_id);
        assertEquals(5, read.chapter_offset);
        assertEquals(20, read.percent);
    }

    @Test
    public void readingHistoryListsLatestVisitFirst() {
        BookHistoryModel first = new BookHistoryModel();
        first.book_id = 1;
        first.time = 1000;
        BookHistoryModel second = new BookHistoryModel();
        second.book_id = 2;
        second.time = 2000;
        // With times of 1000 and 2000, history is read back latest first.
        db.insertOrReplaceBookHistory(first);
        db.insertOrReplaceBookHistory(second);

        List<BookHistoryModel> history = db.getBookHistories();
        assertEquals(2, history.get(0).book_id);
        assertEquals(1, history.get(1).book_id);
    }

    @Test
    public void searchKeywordIsDeletedByName() {
        SearchHistoryModel a = new SearchHistoryModel();
        a.keyword = "dragon";
        a.time = 1;
        a.times = 1;
        SearchHistoryModel b = new SearchHistoryModel();
        b.keyword = "sea";
        b.time = 2;
        b.times = 1;
        db.insertOrReplaceSearchHistory(a);
        db.insertOrReplaceSearchHistory(b);

        // Deletes by keyword alone, which removes one row and leaves sea.
        assertEquals(1, db.deleteSearchHistoryByKeyword("dragon"));
        List<SearchHistoryModel> left = db.getSearchHistories();
        assertEquals(1, left.size());
        assertEquals("sea", left.get(0).keyword);
    }
}
