/*
 * Drives Book directly, with Helper standing in for the reader view: Helper supplies two bitmap
 * canvases and the page size, and records chapter changes. Opening and turning pages both finish
 * later, so waitForChapter idles the main looper until Helper reports the wanted seq_id. The setup
 * runs the app's start steps against the stub server in order, first device auth and then the
 * global config, before the Book is built. The book is closed in finally.
 */
package com.zennora.reader.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;

import com.zennora.reader.activity.ReadBookActivity;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.ReportBaseModel;
import com.zennora.reader.config.Setting;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.network.service.AccountService;
import com.zennora.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The online reader's engine against the server replacement: Book.open(101) downloads the detail,
 * the chapter list and chapter 1's text, and lays it out on a small page. Every line must fit the
 * text width, the pages must cover the chapter's offsets without gaps, and joining the lines must
 * give back the chapter's paragraphs in order under the title. nextPage walks the pages and, past
 * the last one, opens chapter 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WKRApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookPageTurnTest {

    /**
     * This page size is used for the canvases, for getPageWidth and getPageHeight, and for the
     * text width check.
     */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 640;

    /** Chapter 1 of book 101 as the server replacement ships it, one entry per paragraph. */
    private static final String[] CHAPTER_1 = {
            "Vell was a town built on stilts, and at night it belonged to the lanterns.",
            "Old Bram had lit them for forty years. He knew which ones flickered when the wind came from the east, "
                    + "and which ones sang a little when the oil was low.",
            "On the night he could not climb the ladder, he handed Ada the long brass hook and said only, "
                    + "\"Start at the bridge. Finish at the bell.\"",
            "She lit sixty-one lanterns that night. The sixty-second would not take the flame at all."};

    /**
     * Only onChapterChanged keeps state, and the other callbacks do nothing. The fields are
     * volatile because waitForChapter reads them in a loop on the test thread while the engine
     * sets them.
     */
    static class Helper implements Book.ViewHelper {
        final Canvas shown = new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));
        final Canvas animation = new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));
        volatile int chapterSeqId;
        volatile int chapterCount;

        @Override public String extSourceId() { return null; }
        @Override public String pageCode() { return "wkr25"; }
        @Override public void onLoadingBegin() { }
        @Override public void onLoadingEnd() { }
        /**
         * count is written before seqId, so once waitForChapter sees the seqId it waits for, that
         * chapter's count is already in place.
         */
        @Override public void onChapterChanged(int seqId, int count) { chapterCount = count; chapterSeqId = seqId; }
        @Override public void onBookDetailLoaded(int count, int seqId) { }
        @Override public void onTouchEnable(boolean enable) { }
        @Override public void onScrollEnable(boolean enable) { }
        @Override public void onPreChapterLastPageLoaded() { }
        @Override public void showPaySuccessDialog() { }
        @Override public void onAutoLogin() { }
        @Override public void onBackgroundChanged(int color) { }
        @Override public void showRewardBack() { }
        @Override public Canvas getShownCanvas() { return shown; }
        @Override public Canvas getAnimationCanvas() { return animation; }
        @Override public int getPageWidth() { return WIDTH; }
        @Override public int getPageHeight() { return HEIGHT; }
        @Override public void invalidate() { }
        @Override public void invalidate(Rect rect) { }
        @Override public boolean needFitNotch() { return false; }
        @Override public ReportBaseModel getReportBaseModel() { return null; }
        @Override public void hiddenBanner() { }
        @Override public void showBanner() { }
    }

    private static void waitForChapter(Helper helper, int seqId) throws InterruptedException {
        // Polls for up to 20 seconds, idling the main looper every 50 ms so posted callbacks run;
        // the final idle and the assertion handle the case where the deadline passes.
        long end = System.currentTimeMillis() + 20000;
        while (helper.chapterSeqId != seqId && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("chapter not opened", seqId, helper.chapterSeqId);
    }

    /** The chapter title at the top of a page, which may take more than one line. */
    private static String titleOf(Page page) {
        StringBuilder title = new StringBuilder();
        // Title lines come first on a page. The loop stops at the first other line and joins the
        // title lines without separators, so a wrapped title reads as one string.
        for (Line line : page.lines) {
            if (!line.isChapterTitle) {
                break;
            }
            title.append(line.lineContent);
        }
        return title.toString();
    }

    @Test
    public void chapterIsSplitIntoPagesThatTurnIntoTheNextChapter() throws Exception {
        // The server address is set before any request is made, so device auth, the config and the
        // book download all reach the stub server.
        System.setProperty(Setting.KEY_API_BASE_URL, StubServer.start(0));
        // A new install: no device, read position or settings left by an earlier test in this
        // process (the book must open at its first page).
        com.zennora.reader.fragment.TabsTestSupport.closeApp();
        // The work directories, as the app makes them once privacy consent is given.
        WKRApplication.get().startupInit();
        // Code 0 means success here, as it does for the config below.
        assertEquals(0, AccountPresenter.getInstance().deviceAuth().getCode());
        // The global config, as the app loads it at start; the chapter-end area reads it.
        ConfigRespBean config = AccountService.getInstance().getConfig();
        assertEquals(0, config.getCode());
        GlobalConfigManager.getInstance().setConfig(config.getData());

        Helper helper = new Helper();
        final List<Boolean> lastChapter = new ArrayList<>();
        // The listener records each onLastChapter call; none is expected when chapter 1 of 4 turns
        // into chapter 2.
        Book book = new Book(101, null, helper, new ReadBookActivity.OnWatchBookListener() {
            @Override
            public void onLastChapter(boolean finished) {
                lastChapter.add(finished);
            }
        });
        try {
            // open loads in the background; the wait returns once chapter 1 is reported.
            book.open(0, 0, false);
            waitForChapter(helper, 1);
            assertEquals(4, helper.chapterCount);

            Chapter chapter = book.getCurrentChapter();
            assertNotNull(chapter);
            List<Page> pages = chapter.getPages();
            assertTrue("a 480x640 page must not hold the whole chapter, got " + pages.size(), pages.size() >= 2);

            assertEquals("Chapter 1: The Last Lantern", titleOf(pages.get(0)));

            Paint textPaint = book.getPaint(8);
            // The text width is the page width less the horizontal spacing on both sides; for
            // example, a spacing of 20 would leave 440.
            float textWidth = WIDTH - 2 * book.getHorizontalPageSpacing(true);
            StringBuilder text = new StringBuilder();
            int paragraphStarts = 0;
            Line last = null;
            for (int i = 0; i < pages.size(); i++) {
                Page page = pages.get(i);
                // Page indexes count from 1, and every page carries the chapter's page count.
                assertEquals(i + 1, page.pageIndex);
                assertEquals(pages.size(), page.pageCount);
                assertTrue(page.lines.size() > 0);
                if (i > 0) {
                    // end is inclusive: a page ending at offset 199 must be followed by one
                    // beginning at 200, so no text is skipped or repeated between pages.
                    assertEquals("pages must follow each other", pages.get(i - 1).end + 1, page.begin);
                }
                for (Line line : page.lines) {
                    if (line.isChapterTitle) {
                        continue;
                    }
                    // The 0.5 px allows for float rounding in measureText.
                    assertTrue("line wider than the page: " + line.lineContent,
                            textPaint.measureText(line.lineContent) <= textWidth + 0.5f);
                    // Each paragraph starts on a new line, indented with two full-width spaces.
                    if (line.lineContent.startsWith("\u3000\u3000")) {
                        paragraphStarts++;
                    }
                    text.append(line.lineContent);
                    last = line;
                }
            }
            StringBuilder expected = new StringBuilder();
            for (String paragraph : CHAPTER_1) {
                expected.append("\u3000\u3000").append(paragraph);
            }
            // Joining all non-title lines without separators must give back each paragraph with
            // its two-space indent, in order, so wrapping has lost, doubled or reordered no text.
            assertEquals(expected.toString(), text.toString());
            // There must be four indented lines for four paragraphs, so a wrapped continuation
            // line never starts with the indent.
            assertEquals(CHAPTER_1.length, paragraphStarts);
            // The chapter's final line closes a paragraph.
            assertTrue(last.isParagraphEnd);

            for (int i = 1; i < pages.size(); i++) {
                assertTrue(book.hasNextPage());
                book.nextPage();
                // assertSame requires each turn to return the very Page objects laid out earlier,
                // not a new layout.
                assertSame(pages.get(i), book.getCurrentPage());
            }
            assertTrue(book.hasNextPage());
            // Turning past the last page loads chapter 2 in the background, and its first page
            // opens with chapter 2's title.
            book.nextPage();
            waitForChapter(helper, 2);
            Page first = book.getCurrentPage();
            assertEquals(1, first.pageIndex);
            assertEquals("Chapter 2: A Visitor from the Marsh", titleOf(first));
            assertTrue(lastChapter.isEmpty());
        } finally {
            // The book is closed in finally so it is released even when an assertion fails.
            book.close();
        }
    }
}
