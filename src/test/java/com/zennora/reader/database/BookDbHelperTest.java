/*
 * Tests the per-book cache database for book 501 through the helper the factory returns. It covers
 * chapter order and navigation by seq_id, buy status, book detail, bookmarks and CSV chapter
 * import. setUp clears the tables so every test starts empty, and tearDown closes every book
 * database the factory opened.
 */
package com.zennora.reader.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennora.reader.config.StorageManager;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.database.model.BookDetailModel;
import com.zennora.reader.database.model.BookmarkModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookDbHelperTest {

    private static final int BOOK_ID = 501;
    private BookDbHelper db;

    @Before
    public void setUp() {
        StorageManager.initAndCheckWorkDirectory(false);
        db = BookDbFactory.getBookDb(BOOK_ID);
        db.clearData();
    }

    @After
    public void tearDown() {
        BookDbFactory.closeAllBookDb();
    }

    /**
     * Builds a chapter named after its seq_id; for example, chapter(20, 2, 0, 0) gives id 20,
     * seq_id 2, the name Chapter 2, no VIP flag and not bought.
     */
    private static BookChapterModel chapter(int id, int seqId, int vip, int buy) {
        BookChapterModel m = new BookChapterModel();
        m.id = id;
        m.seq_id = seqId;
        m.name = "Chapter " + seqId;
        m.vip = vip;
        m.buy = buy;
        return m;
    }

    @Test
    public void chaptersAreReadBackInSeqOrder() {
        // The chapters are inserted out of order (30, 10, 20), so reading back ids 10, 20, 30
        // shows the list is sorted by seq_id and not by insertion.
        db.insertOrReplaceChapter(chapter(30, 3, 0, 0));
        db.insertOrReplaceChapter(chapter(10, 1, 0, 0));
        db.insertOrReplaceChapter(chapter(20, 2, 0, 0));

        List<BookChapterModel> chapters = db.getChapters();
        assertEquals(3, db.getChapterCount());
        assertEquals(10, chapters.get(0).id);
        assertEquals(20, chapters.get(1).id);
        assertEquals(30, chapters.get(2).id);
        assertEquals("Chapter 2", db.getChapter(20).name);
    }

    @Test
    public void nextAndPreviousChapterFollowSeqId() {
        db.insertOrReplaceChapter(chapter(10, 1, 0, 0));
        db.insertOrReplaceChapter(chapter(20, 2, 0, 0));
        db.insertOrReplaceChapter(chapter(30, 3, 0, 0));

        // The neighbours of seq_id 2 are ids 30 and 10, and nothing follows the last seq_id, 3.
        assertEquals(30, db.getNextChapterBySeqId(2).id);
        assertEquals(10, db.getPreChapterBySeqId(2).id);
        assertNull(db.getNextChapterBySeqId(3));
    }

    @Test
    public void buyingChaptersMovesTheFirstUnboughtVipChapter() {
        db.insertOrReplaceChapter(chapter(10, 1, 0, 0));
        db.insertOrReplaceChapter(chapter(20, 2, 1, 0));
        db.insertOrReplaceChapter(chapter(30, 3, 1, 0));
        // Chapter 10 is free, so the first VIP chapter not yet bought is 20.
        assertEquals(20, db.getFirstUnBoughtVipChapter(1).id);

        db.updateBuyStatus(Arrays.asList(20), 1);

        assertEquals(30, db.getFirstUnBoughtVipChapter(1).id);
        // After the purchase, free chapter 10 and bought chapter 20 are counted, but VIP chapter
        // 30 is not, which gives two.
        assertEquals(2, db.getFreeAndSubscribedChapters(0, 0).size());
    }

    @Test
    public void bookDetailIsStoredAndReadBack() {
        BookDetailModel detail = new BookDetailModel();
        detail.id = BOOK_ID;
        detail.name = "Harbour Lights";
        detail.author_name = "M. Reed";
        detail.rank = 8.5f;
        detail.vip = 1;
        db.insertOrReplaceBookDetail(detail);

        BookDetailModel read = db.getBookDetail(BOOK_ID);
        assertNotNull(read);
        assertEquals("Harbour Lights", read.name);
        assertEquals("M. Reed", read.author_name);
        // Floats are compared within 0.001.
        assertEquals(8.5f, read.rank, 0.001f);
        assertEquals(1, read.vip);
    }

    @Test
    public void bookmarkIsFoundOnItsPageUntilDeleted() {
        BookmarkModel mark = new BookmarkModel();
        mark.book_id = BOOK_ID;
        mark.chapter_id = 20;
        mark.offset = 150;
        mark.content = "the lights came on";
        mark.create_dt = "2024-01-02 10:00:00";
        db.insert(mark);

        // Offset 150 lies in the range 100 to 200, so the mark is found there and not in the range
        // 0 to 99.
        assertEquals("the lights came on", db.getPageBookmark(20, 100, 200).content);
        assertNull(db.getPageBookmark(20, 0, 99));

        db.updateBookmarkDelete(BOOK_ID, 20, 150, 1);

        // Once flagged as deleted, the mark drops out of both the book's list and the chapter's
        // list.
        assertEquals(0, db.getBookmarks().size());
        assertEquals(0, db.getChapterBookmarks(20).size());
    }

    @Test
    public void bookmarkKeepsANumericChapterNameAsWritten() {
        BookmarkModel mark = new BookmarkModel();
        mark.book_id = BOOK_ID;
        mark.chapter_id = 20;
        mark.chapter_name = "007";
        mark.offset = 150;
        db.insert(mark);

        // The name is stored and read back as the text 007, not the number 7.
        assertEquals("007", db.getPageBookmark(20, 100, 200).chapter_name);
    }

    @Test
    public void chapterListImportedFromCsvReplacesRowsAndDeletesTheFile() throws Exception {
        db.insertOrReplaceChapter(chapter(30, 3, 0, 0));
        File csv = new File(StorageManager.getCacheStoragePath("chapters_" + BOOK_ID + ".csv"));
        String header = "type,id,name,volume_id,vip,downloaded,price,updated,word_count,read_count,seq_id,version,publish_time,buy,isdel\n";
        // By type, the rows are: a type 1 row for volume 900, two type 0 chapters in that volume,
        // and a row for chapter 30 with isdel set to 1.
        String rows = "1,900,Volume One,,0,,,50,1000,,1,1,,,0\n"
                + "0,10,Arrival,900,0,0,0,50,500,0,1,1,2024-01-01,0,0\n"
                + "0,20,Harbour,900,1,0,12,60,500,0,2,1,2024-01-02,0,0\n"
                + "0,30,,,,,,,,,,,,,1\n";
        try (FileOutputStream out = new FileOutputStream(csv)) {
            out.write((header + rows).getBytes(StandardCharsets.UTF_8));
        }

        // The deleted row removes the chapter 30 inserted above. That leaves Arrival and Harbour
        // (price 12) in seq_id order and one volume, and the CSV file is gone after the import.
        assertTrue(db.importChapterFromCsv(BOOK_ID, csv.getPath(), false));

        List<BookChapterModel> chapters = db.getChapters();
        assertEquals(2, chapters.size());
        assertEquals("Arrival", chapters.get(0).name);
        assertEquals(12, chapters.get(1).price);
        assertEquals(1, db.getVolumeCount());
        assertFalse(csv.exists());
    }
}
