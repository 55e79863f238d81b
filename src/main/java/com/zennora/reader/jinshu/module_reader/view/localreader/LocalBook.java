/*
 * Wraps a ReaderEngine that is built in init(). The engine reads canvases and the page size
 * through the ViewHelper, and its loading, redraw, progress and tap-enable events are passed on to
 * the helper. Calls that reach the engine without a null check need init() to have run first. A
 * page turn takes two steps that share pendingTurn: a has…Page check records the direction, then
 * afterAnimationDraw or resetAnimationType uses it up. Bookmarks move between BookMarkEntity and
 * the engine's BookmarkModel by copying five fields each way.
 */
package com.zennora.reader.jinshu.module_reader.view.localreader;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.database.model.BookmarkModel;
import com.zennora.reader.jinshu.module_reader.data.bean.ChapterVideoBean;
import com.zennora.reader.jinshu.module_reader.database.entities.BookDetailEntity;
import com.zennora.reader.jinshu.module_reader.database.entities.BookMarkEntity;
import com.zennora.reader.jinshu.module_reader.database.entities.ChapterEntity;
import com.zennora.reader.localBook.reader.ChapterData;
import com.zennora.reader.localBook.reader.PageData;
import com.zennora.reader.localBook.reader.ReaderEngine;
import com.zennora.reader.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A .txt book on the device, read, split into chapters and laid out into pages by the main
 * version's local reader engine, and drawn on the reader page's canvases. A turn asks for the page
 * beside the current one (hasNextPage / hasPrevPage); it becomes the current page when the turn's
 * animation has ended (afterAnimationDraw) and stays where it was when the turn is taken back
 * (resetAnimationType). The page of a file carries no ads, logins, videos or lists: every tap
 * check for those finds nothing.
 */
public class LocalBook {

    /** What the book needs from the page that shows it. */
    public interface ViewHelper {
        /**
         * The engine gets the two canvases and the view size through the callback built in init();
         * the book does not keep them.
         */
        Canvas getAnimationCanvas();

        Canvas getShownCanvas();

        int getViewHeight();

        int getViewWidth();

        String getSourceId();

        void setCornerFillColor(int color);

        /**
         * Receives the first argument of the engine's invalidateRect as chapterId, together with
         * the dirty rectangle.
         */
        void invalidateChapter(int chapterId, Rect dirtyRect);

        void invalidate();

        /**
         * Called by release() with the milliseconds since readStartTime.
         */
        void onReadDuration(long duration);

        void requestRefresh();

        void reloadReader();

        void onLoadingStart();

        void onLoadingEnd();

        /**
         * Fed by the engine's onPageProgress: its offset arrives as curChapterSchedule and its
         * length as totalChapterSchedule.
         */
        void onChapterProgress(int curChapterSchedule, int totalChapterSchedule);

        /**
         * Called only from afterAnimationDraw after a recorded turn, with direction 1 for forward
         * or -1 for back.
         */
        void onPageChanged(LocalChapter chapter, LocalPage page, int direction);

        /**
         * Fed by the engine's onChapterInfoChanged: length arrives as pageCount and offset as
         * loadLastSum.
         */
        void onChapterChanged(int pageCount, int loadLastSum);

        void setInteractive(boolean enable);

        void setTapEnabled(boolean enable);

        ChapterEntity getChapterBySeqId(int chapterSeqId);

        ChapterEntity getChapterById(int chapterId);

        ChapterEntity findChapterBySeqId(int chapterSeqId);

        void onBottomSpace(float difValue, float curY, boolean isBottom, LocalPage localPage);
    }

    private final String path;
    private final ViewHelper helper;
    /**
     * Null until init() runs; methods that call it without a null check throw before then.
     */
    private ReaderEngine engine;
    /**
     * Returned only while the engine is not ready. It starts empty, so getChapterList gives an
     * empty list until setChapterList or readiness.
     */
    private List<ChapterEntity> chapterList = new ArrayList<>();
    /** 1 while a forward turn runs, -1 while a backward turn runs, 0 otherwise. */
    private int pendingTurn;
    /**
     * Set at construction unless setReadStartTime replaces it; release() measures the read time
     * from here.
     */
    private long readStartTime = System.currentTimeMillis();
    /**
     * A cached wrapper of the engine's current PageData, reused while the engine still hands out
     * that same object.
     */
    private LocalPage currentPage;

    /** The engine names the book by its file: bookId and bookName are the page's. */
    public LocalBook(int bookId, String bookName, String path, ViewHelper helper) {
        this.path = path;
        this.helper = helper;
    }

    public void init() {
        // The callback only forwards: engine requests for canvases and size become helper reads,
        // and engine events become helper calls.
        engine = new ReaderEngine(path, new ReaderEngine.Callback() {
            @Override
            public Canvas getShownCanvas() {
                return helper.getShownCanvas();
            }

            @Override
            public Canvas getAnimationCanvas() {
                return helper.getAnimationCanvas();
            }

            @Override
            public int getPageWidth() {
                return helper.getViewWidth();
            }

            @Override
            public int getPageHeight() {
                return helper.getViewHeight();
            }

            @Override
            public void showLoading() {
                helper.onLoadingStart();
            }

            @Override
            public void hideLoading() {
                helper.onLoadingEnd();
            }

            @Override
            public void invalidate() {
                helper.invalidate();
            }

            @Override
            public void invalidateRect(int page, Rect dirtyRect) {
                helper.invalidateChapter(page, dirtyRect);
            }

            @Override
            public void onChapterInfoChanged(int length, int offset) {
                helper.onChapterChanged(length, offset);
            }

            @Override
            public void onPageProgress(int offset, int length) {
                helper.onChapterProgress(offset, length);
            }

            @Override
            public void setCornerFillColor(int color) {
                helper.setCornerFillColor(color);
            }

            @Override
            public void setTapEnabled(boolean enabled) {
                helper.setTapEnabled(enabled);
            }
        }, null);
    }

    public boolean isReady() {
        // False before init() and while the engine reports it is not ready. The broadcast receiver
        // drops battery and time updates during that time.
        return engine != null && engine.isReady();
    }

    /** The engine reads the file on its own worker when a chapter is opened: nothing to do ahead. */
    public void prepareInBackground() {
    }

    public void openChapter(int chapterId, int offset, boolean reread) {
        // This and the other engine calls below that have no null check require init() first.
        engine.open(chapterId, offset, reread);
    }

    public void jumpToChapter(int chapterId, int offset) {
        engine.openChapter(chapterId, offset);
    }

    public LocalPage getCurrentPage() {
        PageData page = engine == null ? null : engine.getCurrentPage();
        if (page == null) {
            return null;
        }
        // This is an identity check. A new LocalPage is made only when the engine returns a
        // different PageData object, so two calls between turns return the same wrapper.
        if (currentPage == null || currentPage.data != page) {
            currentPage = new LocalPage(page);
        }
        return currentPage;
    }

    public LocalChapter getCurrentChapter() {
        ChapterData chapter = engine == null ? null : engine.getCurrentChapterData();
        // Makes a new wrapper on every call, with the chapter count as it is at that moment.
        return chapter == null ? null : new LocalChapter(chapter, engine.getChapterCount());
    }

    public ChapterEntity getCurrentChapterEntity() {
        BookChapterModel chapter = engine == null ? null : engine.getCurrentChapter();
        return chapter == null ? null : new ChapterEntity(chapter.id, chapter.seq_id, chapter.name);
    }

    public int getChapterCount() {
        return engine.getChapterCount();
    }

    /** The chapters the file was split into, or until then the list the page last gave. */
    public List<ChapterEntity> getChapterList() {
        if (!isReady()) {
            // This is the same list object that setChapterList stored, not a copy.
            return chapterList;
        }
        // Once the engine is ready, each call builds a new list, so changes to it never reach the
        // engine or chapterList.
        List<ChapterEntity> out = new ArrayList<>();
        for (BookChapterModel c : engine.getChapters()) {
            out.add(new ChapterEntity(c.id, c.seq_id, c.name));
        }
        return out;
    }

    public void setChapterList(List<ChapterEntity> chapters) {
        chapterList = chapters;
    }

    public boolean hasNextChapter() {
        return engine.hasNextChapter();
    }

    public boolean hasPrevChapter() {
        return engine.hasPreviousChapter();
    }

    public void toNextChapter() {
        engine.nextChapter();
    }

    public void toPrevChapter() {
        engine.previousChapter();
    }

    public boolean hasNextPage() {
        boolean has = engine != null && engine.hasNextPage();
        // Besides answering, this records the turn: 1 if a next page exists, otherwise 0. It
        // overwrites whatever hasPrevPage recorded, so the last check before the animation decides
        // the direction.
        pendingTurn = has ? 1 : 0;
        return has;
    }

    public boolean hasPrevPage() {
        boolean has = engine != null && engine.hasPreviousPage();
        // Records -1 if a previous page exists, otherwise 0. For example, a true result here makes
        // afterAnimationDraw call onPreviousPageShown and report direction -1.
        pendingTurn = has ? -1 : 0;
        return has;
    }

    /** The page in view is the one the turn leaves: nothing to draw before it starts. */
    public void beforeAnimationDraw() {
    }

    /** The turn's animation has ended: the page it went to is now the current one. */
    public void afterAnimationDraw() {
        // The turn is read and cleared first, so a second call without a new check neither moves
        // the engine nor reports a change again.
        int turn = pendingTurn;
        pendingTurn = 0;
        if (turn > 0) {
            engine.onNextPageShown();
        } else if (turn < 0) {
            engine.onPreviousPageShown();
        }
        // This runs even when no turn was pending, and it then only updates the cached wrapper to
        // the engine's page.
        LocalPage page = getCurrentPage();
        // No report is made if the engine has no current page after the turn.
        if (turn != 0 && page != null) {
            helper.onPageChanged(getCurrentChapter(), page, turn);
        }
    }

    /** The turn was taken back: the current page stays. */
    public void resetAnimationType() {
        // Clearing the turn keeps a later afterAnimationDraw from applying the turn that was taken
        // back.
        pendingTurn = 0;
        engine.restorePage();
    }

    public void setFontSize(int fontSizeSp) {
        // The engine takes pixels, so callers pass sp and sp2px converts them here.
        engine.setFontSize(ScreenUtils.sp2px(fontSizeSp));
    }

    public void updateLineSpace() {
        // Line spacing changes and refreshLayout both lead to the same full relayout.
        engine.relayout();
    }

    public void updateTheme(boolean force) {
        // force goes straight to the engine; refreshBackground always forces a redraw and refresh
        // never does.
        engine.redraw(force);
    }

    public void refreshLayout() {
        engine.relayout();
    }

    public void refreshBackground() {
        engine.redraw(true);
    }

    public void refresh() {
        engine.redraw(false);
    }

    public void updateBattery(int level, int scale, boolean charging) {
        // Level and scale go to the engine separately as the battery broadcast gives them, for
        // example 45 out of 100.
        engine.updateBattery(level, scale, charging);
    }

    public void updateTime() {
        engine.updateTime();
    }

    public void setReadStartTime(long time) {
        readStartTime = time;
    }

    public void release() {
        // The duration is reported before the engine is released. For example, a readStartTime of
        // 1,000 and a release at 61,000 reports 60,000 ms.
        helper.onReadDuration(System.currentTimeMillis() - readStartTime);
        engine.release();
    }

    // ---------- bookmarks ----------

    public boolean hasBookMark() {
        return engine != null && engine.hasBookmark();
    }

    /** A bookmark at the start of the current page; null before a page is shown. */
    public BookMarkEntity createBookMark() {
        // The engine gives null before a page is shown. Otherwise five fields are copied, with the
        // model's offset stored as chapter_offset.
        BookmarkModel model = engine.createBookmark();
        if (model == null) {
            return null;
        }
        BookMarkEntity mark = new BookMarkEntity();
        mark.book_id = model.book_id;
        mark.chapter_id = model.chapter_id;
        mark.chapter_offset = model.offset;
        mark.chapter_name = model.chapter_name;
        mark.content = model.content;
        return mark;
    }

    public void addBookMark(BookMarkEntity mark) {
        // This mirrors createBookMark: only these five fields reach the engine's model.
        BookmarkModel model = new BookmarkModel();
        model.book_id = mark.book_id;
        model.chapter_id = mark.chapter_id;
        model.offset = mark.chapter_offset;
        model.chapter_name = mark.chapter_name;
        model.content = mark.content;
        engine.addBookmark(model);
    }

    public void removeBookMark(int chapterId, int startPosition, int endPosition, boolean redraw) {
        // The chapter, the position range and the redraw flag are passed to the engine unchanged.
        engine.removeBookmark(chapterId, startPosition, endPosition, redraw);
    }

    // ---------- taps on parts of a page that a file's page has not got ----------

    public int checkVideoEntranceClick(LocalPage page, float x, float y) {
        // -1 is the answer when no entrance was hit; page, x and y are not read.
        return -1;
    }

    public boolean checkVideoTagClick(LocalPage page, float x, float y) {
        return false;
    }

    public ChapterVideoBean getClickedChapterVideo(LocalPage page, float x, float y) {
        // null here and in the getters below means nothing was hit at that point.
        return null;
    }

    public int getClickedItemIndex(LocalPage page, float x, float y) {
        return -1;
    }

    public BookDetailEntity getClickedBookDetail(LocalPage page, float x, float y) {
        return null;
    }

    public Object getClickedView(LocalPage page, float x, float y) {
        return null;
    }

    public boolean checkLoginClick(LocalPage page, float x, float y) {
        // Each boolean check from here on returns false for any point, so none of them takes the
        // tap.
        return false;
    }

    public boolean checkRewardClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkRecommendClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkPermissionButtonClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkPermissionTextClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkMoreClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkTitleClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkBackClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkReloadBookClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkOpenPermissionClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkOpenSettingsClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkRetryClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkReimportClick(LocalPage page, float x, float y) {
        return false;
    }

    /**
     * The ad checks return false like the others, whatever the point.
     */
    public boolean checkAdCloseClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkAdClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkAdButtonClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkAdImageClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkAdTitleClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkAdLogoClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkBannerClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkBannerCloseClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkBookDetailClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkRefreshClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkBookStoreClick(LocalPage page, float x, float y) {
        return false;
    }

    /**
     * The cover checks also return false, so a tap on a file's page never counts as a cover tap.
     */
    public boolean checkCoverClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkCoverReadClick(LocalPage page, float x, float y) {
        return false;
    }

    public boolean checkCoverShelfClick(LocalPage page, float x, float y) {
        return false;
    }
}
