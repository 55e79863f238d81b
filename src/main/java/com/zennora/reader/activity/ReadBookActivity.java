package com.zennora.reader.activity;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.zennora.reader.bean.ReportBaseModel;
import com.zennora.reader.config.Setting;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.engine.Book;
import com.zennora.reader.girl.R;
import com.zennora.reader.stat.PageCode;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.ReadView;
import com.zennora.reader.view.animation.AnimationProvider;

/**
 * The online reader: engine.Book loads the book's chapters from the server and draws its pages on
 * the read view's canvases; the read view turns them. Opened with the extras book_id and, when
 * given, chapter_id, chapter_offset, Book_shelf_model and the recommend ids (upack/cpack or
 * upack_rec_id/cpack_uni_rec_id).
 */
public class ReadBookActivity extends BaseActivity implements Book.ViewHelper, ReadView.Helper {

    /**
     * Listens to what the reader watches in a book; handed to the engine with the book.
     */
    public interface OnWatchBookListener {
        /** The reader turned past the last chapter; finished tells whether the book is complete. */
        void onLastChapter(boolean finished);
    }

    private int bookId;
    private int chapterId;
    private int chapterOffset;
    private BookShelfModel bookShelfModel;

    private ReadView readView;
    private ProgressBar loadingView;
    private Book book;
    private boolean touchEnabled = true;

    @Override
    protected void initContent() {
        bookId = getIntent().getIntExtra("book_id", -1);
        if (bookId < 1) {
            ToastUtils.show(getString(R.string.screens_book_not_found));
            finish();
            return;
        }
        chapterId = getIntent().getIntExtra("chapter_id", 0);
        chapterOffset = getIntent().getIntExtra("chapter_offset", 0);
        bookShelfModel = (BookShelfModel) getIntent().getSerializableExtra("Book_shelf_model");
        setContentView(R.layout.screens_read_book);
        readView = (ReadView) findViewById(R.id.readView);
        loadingView = (ProgressBar) findViewById(R.id.pb_load);
        readView.setHelper(this);
        readView.setPageMode(Setting.get().getPageMode());
        readView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The engine paginates against the view's size, so the book opens once the view
                // has one, and re-paginates on the view's new canvases when the size changes.
                if (readView.getMeasuredWidth() <= 0 || readView.getMeasuredHeight() <= 0) {
                    return;
                }
                if (book == null) {
                    openBook();
                } else if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    book.onViewSizeChanged();
                }
            }
        });
    }

    private void openBook() {
        book = new Book(bookId, bookShelfModel, this, null);
        String upack = getIntent().hasExtra("upack") ? getIntent().getStringExtra("upack") : getIntent().getStringExtra("upack_rec_id");
        String cpack = getIntent().hasExtra("cpack") ? getIntent().getStringExtra("cpack") : getIntent().getStringExtra("cpack_uni_rec_id");
        book.setRecId(upack, cpack);
        book.open(chapterId, chapterOffset, false);
    }

    @Override
    protected void onDestroy() {
        if (book != null) {
            book.close();
            book = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean keepScreenOn() {
        return true;
    }

    @Override
    protected int getBookId() {
        return bookId;
    }

    @Override
    protected String getPageCode() {
        return PageCode.READ;
    }

    // ---- Book.ViewHelper: called by the engine, often from its worker threads ----

    @Override
    public String extSourceId() {
        return getExtSourceId();
    }

    @Override
    public String pageCode() {
        return getPageCode();
    }

    @Override
    public void onLoadingBegin() {
        setLoadingVisible(true);
    }

    @Override
    public void onLoadingEnd() {
        setLoadingVisible(false);
    }

    private void setLoadingVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onChapterChanged(int chapterSeqId, int chapterCount) {
    }

    @Override
    public void onBookDetailLoaded(int bookChapterCount, int chapterSeqId) {
    }

    @Override
    public void onTouchEnable(boolean enable) {
        touchEnabled = enable;
    }

    @Override
    public void onScrollEnable(boolean enable) {
    }

    @Override
    public void onPreChapterLastPageLoaded() {
    }

    @Override
    public void showPaySuccessDialog() {
    }

    @Override
    public void onAutoLogin() {
    }

    @Override
    public void onBackgroundChanged(final int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                readView.setCornerFillColor(color);
            }
        });
    }

    @Override
    public void showRewardBack() {
    }

    @Override
    public Canvas getShownCanvas() {
        return readView.getShownCanvas();
    }

    @Override
    public Canvas getAnimationCanvas() {
        return readView.getAnimationCanvas();
    }

    @Override
    public int getPageWidth() {
        return readView.getMeasuredWidth();
    }

    @Override
    public int getPageHeight() {
        return readView.getMeasuredHeight();
    }

    @Override
    public void invalidate() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            readView.invalidate();
        } else {
            readView.postInvalidate();
        }
    }

    @Override
    public void invalidate(Rect rect) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            readView.invalidate(rect);
        } else {
            readView.postInvalidate(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    public boolean needFitNotch() {
        return false;
    }

    @Override
    public ReportBaseModel getReportBaseModel() {
        return new ReportBaseModel(extSourceId(), pageCode(), query());
    }

    @Override
    public void hiddenBanner() {
    }

    @Override
    public void showBanner() {
    }

    // ---- ReadView.Helper: the read view asks for and turns pages ----

    public boolean hasPrevious() {
        return book != null && touchEnabled && book.hasPrePage();
    }

    public boolean hasNext() {
        return book != null && touchEnabled && book.hasNextPage();
    }

    public boolean isEndPage() {
        return book != null && !book.hasNextPage();
    }

    /**
     * A turn forward begins: the engine draws the current page on the animation canvas and the
     * next one on the shown canvas, which the read view then animates between.
     */
    public boolean onDrawNext(Canvas shownCanvas, Canvas animCanvas) {
        if (book == null) {
            return false;
        }
        book.nextPage();
        return true;
    }

    public boolean onDrawPrevious(Canvas shownCanvas, Canvas animCanvas) {
        if (book == null) {
            return false;
        }
        book.prePage();
        return true;
    }

    public void onPageDrawn(Canvas shownCanvas, Canvas animCanvas, boolean isTurnPageAnim) {
    }

    /**
     * The turn forward ended on the new page, which the engine has already drawn and saved.
     */
    public void onTurnNextPage(Canvas shownCanvas, Canvas animCanvas, int from) {
    }

    public void onTurnPreviousPage(Canvas shownCanvas, Canvas animCanvas, int from) {
    }

    public void onTurnStart(AnimationProvider.Direction direction, boolean touchedBefore) {
    }

    public boolean onTouchUp(MotionEvent e, boolean touchedBefore) {
        return false;
    }

    /**
     * A turn let go before it finished puts the old page back.
     */
    public void onTurnCanceled() {
        if (book != null) {
            book.cancelTurnPage();
        }
    }

    public void onTurnEnd(boolean cancelled, AnimationProvider.Direction direction) {
        if (cancelled) {
            onTurnCanceled();
        }
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onTouchDown(MotionEvent event) {
    }

    public boolean onTap(float x, float y) {
        return false;
    }

    public void onCenterClick(float x, float y) {
    }

    public boolean onDoubleTap(float x, float y) {
        return false;
    }

    public boolean onLongPress(float x, float y) {
        return false;
    }

    public void onLongPressMove(float x, float y) {
    }

    public boolean isPageTurnEnabled() {
        return touchEnabled;
    }

    public boolean isSelecting() {
        return false;
    }

    public boolean shouldShowGuide() {
        return false;
    }
}
