/*
 * Runs a paginated reader for one book. It loads the book detail, the chapter list and the saved
 * reading position from the network or the local database, takes chapter text from a local file or
 * from a chapter download, lays that text out into Page objects sized to the view, and draws them
 * onto the two canvases the view supplies. Every navigation call first draws a loading page, then
 * builds the target chapter on a new thread that holds the readChapterID monitor. readChapterID
 * also records the chapter most recently asked for, so a result whose chapter id no longer matches
 * it is thrown away. As the Page.DrawHelper, the same object hands pages their paints, metrics and
 * bitmaps, and it stores the reading position after each page change. open must run before the
 * navigation calls; close clears viewHelper, which every background step checks before it goes on.
 */
package com.zennora.reader.engine;

import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennora.reader.R;
import com.zennora.reader.activity.ReadBookActivity;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.BookChapterIdList;
import com.zennora.reader.bean.ReportBaseModel;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.StorageManager;
import com.zennora.reader.config.User;
import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.database.BookDbHelper;
import com.zennora.reader.database.UserDbHelper;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.database.model.BookDetailModel;
import com.zennora.reader.database.model.BookReadStatusModel;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.database.model.BookmarkModel;
import com.zennora.reader.engine.ad.Ad;
import com.zennora.reader.engine.ad.AdFactory;
import com.zennora.reader.engine.ad.PageSingleAd;
import com.zennora.reader.engine.ad.PageSingleAdBySdk;
import com.zennora.reader.engine.ad.helper.ChapterEndRecommendHelper;
import com.zennora.reader.engine.ad.helper.PageAdHelper;
import com.zennora.reader.engine.ad.helper.RewardAdHelper;
import com.zennora.reader.engine.ad.helper.TxtLinkHelper;
import com.zennora.reader.event.ChapterListIncUpdatedEvent;
import com.zennora.reader.event.ChapterListNoFoundEvent;
import com.zennora.reader.mda.MDAHelper;
import com.zennora.reader.mvp.model.BookReadModel;
import com.zennora.reader.mvp.model.RespBean.BookReadRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterCountRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterListDownloadRespBean;
import com.zennora.reader.mvp.model.RespBean.CheckChapterRespBean;
import com.zennora.reader.mvp.model.RespBean.RecommendSimilarRespBean;
import com.zennora.reader.mvp.model.RewardAdInfo;
import com.zennora.reader.mvp.model.RewardAdUnlockFreeModel;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.presenter.BookDownloadPresenter;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.mvp.presenter.ChapterBannerPresenter;
import com.zennora.reader.mvp.presenter.ChapterPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.stat.Stat;
import com.zennora.reader.stat.StatHelper;
import com.zennora.reader.util.BitmapUtils;
import com.zennora.reader.crypto.Rsa;
import com.zennora.reader.util.ChapterCorrecter;
import com.zennora.reader.util.ChapterPreLoader;
import com.zennora.reader.util.JChineseConverter;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Fields here are written from the calling thread, from decode threads, from EventBus callbacks
 * and from the main-thread handler. The only lock is the readChapterID monitor, which the
 * chapter-building threads hold, so readers elsewhere may see values that are partly updated.
 */
public class Book implements Page.DrawHelper
{
    private static final String TAG = "Book";

    /**
     * Pixels added per line-spacing step: lineSpacing = 6 * (index - 1), so index 1 gives 0 px and
     * index 3 gives 12 px. updateReadSettings uses the same formula.
     */
    private static final float LINE_SPACE_UNIT = 6f;

    /**
     * Wraps the chapter name into a marker line that splitChapterPages puts before the body text,
     * so the reader loop can tell the title line apart from a body line that only happens to start
     * with the same words.
     */
    private static final String CHAPTER_TITLE_FORMAT = "{chapter_name:%s}";
    /**
     * Recognises the marker line made with CHAPTER_TITLE_FORMAT. isChapterTitle uses find(), so
     * the marker may sit anywhere in a line, and [\S\s]+ lets the name hold any character,
     * including spaces.
     */
    private static final String CHAPTER_TITLE_REGEX = "\\{chapter_name:[\\S\\s]+\\}";

    /**
     * Posts work to the main looper. Because the field is static, close's
     * removeCallbacksAndMessages(null) drops everything queued on it, including runnables posted
     * for any other Book instance.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Single background worker shared by every instance. Each constructor quits the previous
     * looper and installs its own. changeFontSize posts font work to it and restarts it if its
     * thread has died.
     */
    private static Handler workHandler = null;
    /**
     * Looper created by this instance. close compares it with the static handler's looper so that
     * it only clears the queue while that worker still belongs to this Book.
     */
    private Looper workLooper;

    /**
     * Direction last passed to decodeChapter (the callers use 1 for forward and -1 for backward).
     * splitChapterPages stores it on the chapter-end ad page, and AutoPageTurnRunnable2 uses it to
     * choose between the next and the previous chapter.
     */
    private int directionShelfRemoved;

    /**
     * Timestamp pattern for readStatus.last_read_time. The Locale.CHINA locale fixes the digit and
     * calendar conventions whatever the device locale is.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Page size in pixels, taken from the view. updateBackground falls back to the real screen
     * size when either value is not positive, and onViewSizeChanged refreshes both.
     */
    private int screenWidth;
    private int screenHeight;
    private int bookId;
    private BookShelfModel bookShelf;
    private int bookChapterCount;
    private int minSeqId;
    /**
     * Full-page RGB_565 bitmap of the current paper or colour. It is created once and redrawn in
     * place, and onViewSizeChanged or close recycles it. Pages read it through getBackground, and
     * getFadeBitmap passes it on.
     */
    private Bitmap background;
    private Paint paint;
    /**
     * Style flags the shared paint was last set up for. transformPaint returns at once when asked
     * for the same value, which saves rebuilding the style but also means a colour change only
     * reaches the paint after a different config is requested.
     */
    private int paintConfig;
    private Paint splitPaint;
    /**
     * Separate cache for splitPaint, so measuring text during page splitting never changes the
     * typeface, size or alignment of the paint used for drawing.
     */
    private int splitPaintConfig;
    /**
     * Canvas whose bitmap the view shows now. currentPage is drawn here. close sets it to null,
     * and most redraw paths check for that first.
     */
    private Canvas shownCanvas;
    /**
     * Canvas the page-turn animation reads. The outgoing oldPage is drawn here before currentPage
     * replaces the shown canvas.
     */
    private Canvas animationCanvas;
    private ViewHelper viewHelper;
    @ColorInt
    private int textFontColor;
    @ColorInt
    private int infoFontColor;
    /**
     * Limits of the text size range. calculateChapterTitleSpacing maps textFontSize within these
     * limits onto the title-spacing range.
     */
    private float minTextFontSize;
    private float maxTextFontSize;
    private float textFontSize;
    private float unBoughtTextFontSize;
    /**
     * Lower and upper title-to-text gap; chapterTitleSpacing is interpolated between them.
     */
    private float minChapterTitleSpacing;
    private float maxChapterTitleSpacing;
    private float chapterTitleFontHeight;
    private float chapterTitleSpacing;
    private float textFontHeight;
    /**
     * Heights for pages of chapters not yet bought. They come from unBoughtTextFontSize, a fixed
     * 15 sp that the reader's font-size setting does not change.
     */
    private float unBoughtChapterTitleFontHeight;
    private float unBoughtTextFontHeight;
    private float infoFontSize;
    private float infoFontHeight;
    private float statusBarHeight;
    private float lineSpacing;
    private float paragraphSpacing;
    private float minHorizontalPageSpacing;
    /**
     * Left and right padding for bought text, widened so the text width is a whole number of
     * full-width spaces; unBoughtHorizontalPageSpacing does the same for the fixed preview font.
     */
    private float horizontalPageSpacing;
    private float unBoughtHorizontalPageSpacing;
    private float verticalPageSpacing;
    private float verticalTextPageSpacing;
    /**
     * Height available to text lines: the page height minus top and bottom text padding, and minus
     * the status bar when the reader is not full screen or the view needs notch fitting.
     */
    private float drawAreaHeight;
    private float drawAreaWidth;
    /**
     * Text width for chapters not yet bought, measured with the fixed preview font.
     */
    private float unBoughtDrawAreaWidth;
    private float failedTipFontSize;

    private float batteryBorderWidth;
    private float batterWidth;
    private float batteryHeight;
    /**
     * Bitmaps decoded once from drawable resources in the constructor; pages fetch them through
     * the DrawHelper getters.
     */
    private Bitmap bookmarkIcon;
    private Bitmap downloadIcon;

    private Bitmap subscribeTypeRecommendIcon;
    private Bitmap adRightBgIcon;
    private Bitmap adRightCloseIcon;
    private Bitmap arrowBitmap;//推荐图片箭头
    private Bitmap chargeLogoBitmap;//充值图片箭头

    private boolean isFirstTryLoadBookShelf = false;

    /**
     * Battery state that pages draw. It is created lazily and filled by updateBatteryInfo.
     */
    private BatteryInfo batteryInfo;

    /**
     * Colour pages use to fill around the page corner: the plain background colour, or a resource
     * colour when the textured paper is used.
     */
    @ColorInt
    private int cornerFillColor;

    /**
     * Book metadata for the open book. open fills it, and the download path updates free_end_time
     * and auto_buy on it; isLimitFree and the Chapter builders read it.
     */
    private BookDetailModel bookDetail;
    /**
     * Saved reading position and auto-buy choice. open loads or creates it, and saveReadStatus
     * rewrites it from the shown page.
     */
    private BookReadStatusModel readStatus;

    // Cache for chapter content, cache only one chapter now, convenient to call remove() / clear() method
    private SparseArray<ChapterContent> cacheChapterContent = new SparseArray<>();
    /**
     * Id of the chapter most recently asked for; every navigation path sets it before decoding
     * starts. Background decodes compare their chapter with it after each slow step and drop stale
     * results. The same object serves as the monitor that serialises chapter loading.
     */
    private final AtomicInteger readChapterID = new AtomicInteger(0);
    /**
     * Database row of the chapter being shown or loaded; the reload paths (settings, font size,
     * view size) decode it again.
     */
    private BookChapterModel currentDbChapter = null;
    /**
     * Chapter and page on the shown canvas. The navigation calls swap them into oldChapter and
     * oldPage before loading, so cancelTurnPage can put them back.
     */
    private Chapter currentChapter;
    /**
     * Chapter and page shown before the last turn, drawn on the animation canvas.
     * releaseOldChapter frees the previous oldChapter before it is replaced.
     */
    private Chapter oldChapter;
    private Page currentPage;
    private Page oldPage;
    /**
     * Handshake for background redraws. A thread sets it to true, calls drawChapter, then spins
     * until onDrawEnd, or drawChapter's early return, clears it again.
     */
    private final AtomicBoolean paintLocked = new AtomicBoolean(false);

    /**
     * Similar-book recommendations with decoded covers, rebuilt by getSimilarRecommendList and
     * drawn on the chapter-end page.
     */
    private List<SimilarBookInfo> similarBookList = new ArrayList<>();

    /**
     * Set by handleChapterListNoFoundEvent. Once true, open and decodeChapter return the
     * shelf-removed page instead of content.
     */
    private boolean bookNotFound = false;
    /**
     * Direction reported to pages through getPageDirection. Only prePage assigns it, setting it to
     * -1.
     */
    private int pageDirecion = 0;

    /**
     * One recommended book, whose cover bitmap is owned by this list; releaseSimilarBookList
     * recycles the covers before the list is rebuilt.
     */
    class SimilarBookInfo {
        int bookId;
        String authorName;
        String bookName;
        Bitmap bmCover;
        int mark;

        public SimilarBookInfo(int id, String author, String name, Bitmap cover, int mark){
            bookId = id;
            authorName = author;
            bookName = name;
            bmCover = cover;
            this.mark = mark;
        }
    }

    /**
     * Pending jump to a nearby chapter, scheduled by open when the saved chapter is missing from
     * the database; resetAutoShelfRemovedRunnable cancels it on any manual chapter change.
     */
    private AutoPageTurnRunnable autoPageTurnRunnable = null;
    private AutoPageTurnRunnable2 autoPageTurnRunnable2 = null;

    /**
     * Tell AutoPageTurnRunnable which neighbour open chose. checkPreFlag opens that chapter on its
     * last page, and checkNextFlag opens the next one at offset 0.
     */
    private boolean checkNextFlag = false;
    private boolean checkPreFlag = false;

    /**
     * Receives onLastChapter from checkChapterCount when the server reports no newer chapters.
     */
    private ReadBookActivity.OnWatchBookListener onWatchBookListener;

    /**
     * Chapter-list sync time read from ChapterPresenter. Server timestamps larger than this one
     * trigger an incremental chapter-list download.
     */
    private long mLastUpdateTime = 0;
    /**
     * Chapter on which the user closed the bottom banner; decodeChapter keeps the banner hidden
     * while that chapter is shown.
     */
    private int closeBannerChpaterId;

    /**
     * Orders the compensation TreeMap from the largest key down, so getChapterEndAdCompensation
     * hands the biggest shift to the earliest pages: keys 180 and 120 come out as 180 first.
     */
    private Comparator<Float> descendingCompartor = new Comparator<Float>() {
        @Override
        public int compare(Float o1, Float o2) {
            if (o1 > o2) {
                return -1;
            } else if (o1 < o2) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Callbacks into the hosting view. Background threads call many of them directly, so
     * implementations must cope with being called off the main thread.
     */
    public interface ViewHelper extends StatHelper {
        void onLoadingBegin();

        void onLoadingEnd();

        void onChapterChanged(int chapterSeqId, int chapterCount);

        void onBookDetailLoaded(int bookChapterCount, int chapterSeqId);

        void onTouchEnable(boolean enable);
        /**
         * @param enable 是否可以滑动
         */
        void onScrollEnable(boolean enable);

        void onPreChapterLastPageLoaded();

        void showPaySuccessDialog();

        void onAutoLogin();

        void onBackgroundChanged(@ColorInt int color);

        // 展现视频激励弹窗
        void showRewardBack();

        Canvas getShownCanvas();
        Canvas getAnimationCanvas();

        int getPageWidth();
        int getPageHeight();
        void invalidate();
        void invalidate(Rect rect);

        boolean needFitNotch();

        ReportBaseModel getReportBaseModel();

        void hiddenBanner();

        void showBanner();
    }

    /**
     * Records which chapter's banner was closed; it takes effect the next time decodeChapter
     * finishes a chapter.
     */
    public void setCloseBannerChpaterId(int closeBannerChpaterId) {
        this.closeBannerChpaterId = closeBannerChpaterId;
    }
    /**
     * The view's canvases and size must be ready when this runs. viewHelper is assigned before
     * updateBackground, which calls onBackgroundChanged, and updateBackground runs before the
     * paint setup because it picks textFontColor, which transformPaint copies into the paint.
     */
    public Book(int bookId, BookShelfModel bookShelf,
                ViewHelper viewHelper,  ReadBookActivity.OnWatchBookListener onWatchBookListener) {
        this.bookId = bookId;
        shownCanvas = viewHelper.getShownCanvas();
        animationCanvas = viewHelper.getAnimationCanvas();
        this.viewHelper = viewHelper;
        this.onWatchBookListener = onWatchBookListener;
        this.bookShelf = bookShelf;

        // Quits the worker of an earlier Book, so at most one book_work_handler thread is left
        // behind by this class.
        if (workHandler != null) {
            workHandler.getLooper().quit();
        }
        HandlerThread thread = new HandlerThread("book_work_handler");
        thread.start();
        workHandler = new Handler(thread.getLooper());
        workLooper = thread.getLooper();

        // The page size may still be 0 if the view has not been measured yet; updateBackground
        // then uses the real screen size.
        screenWidth = viewHelper.getPageWidth();
        screenHeight = viewHelper.getPageHeight();

        updateBackground(false);
        // initPaint and initSplitPaint must run before initReadSetting, whose transformPaint calls
        // and margin measuring use both paints.
        initPaint();
        initSplitPaint();
        initReadSetting();
        // Icons used by pages. A drawable that is not a BitmapDrawable would make the cast throw,
        // so these resources have to be bitmaps.
        BitmapDrawable bookmarkDrawable = (BitmapDrawable) WKRApplication.get().getResources().getDrawable(
                R.drawable.ic_bookmark_corner);
        if (bookmarkDrawable != null) {
            bookmarkIcon = bookmarkDrawable.getBitmap();
        }

        BitmapDrawable downloadDrawable = (BitmapDrawable) WKRApplication.get().getResources().getDrawable(
                R.drawable.ic_page_batch_subscribe);
        if (downloadDrawable != null) {
            downloadIcon = downloadDrawable.getBitmap();
        }

        BitmapDrawable recommendDrawable = (BitmapDrawable) WKRApplication.get().getResources().getDrawable(
                R.drawable.ic_subscribe_type_recommend);
        if (recommendDrawable != null) {
            subscribeTypeRecommendIcon = recommendDrawable.getBitmap();
        }

        BitmapDrawable adRightBgDrawable = (BitmapDrawable) WKRApplication.get().getResources().getDrawable(
                R.drawable.ad_page_right_bg);
        if (adRightBgDrawable != null) {
            adRightBgIcon = adRightBgDrawable.getBitmap();
        }

        BitmapDrawable adRightCloseDrawable = (BitmapDrawable) WKRApplication.get().getResources().getDrawable(
                R.drawable.ad_page_right_close);
        if (adRightCloseDrawable != null) {
            adRightCloseIcon = adRightCloseDrawable.getBitmap();
        }
    }

    /**
     * Builds all layout metrics from resources and Setting: sizes, font heights, the drawing area,
     * spacings and margins. The font heights depend on the sizes set just above, so the order of
     * the statements matters.
     */
    private void initReadSetting() {
        Resources res = WKRApplication.get().getResources();

        minHorizontalPageSpacing = res.getDimension(R.dimen.read_min_horizontal_padding);
        verticalTextPageSpacing = res.getDimension(R.dimen.read_vertical_padding);
        verticalPageSpacing = res.getDimension(R.dimen.read_status_margin_vertical);
        minChapterTitleSpacing = res.getDimension(R.dimen.read_chapter_title_spacing_min);
        maxChapterTitleSpacing = res.getDimension(R.dimen.read_chapter_title_spacing_max);
        minTextFontSize = res.getDimension(R.dimen.reading_min_text_size);
        maxTextFontSize = res.getDimension(R.dimen.reading_max_text_size);
        // Only the body text follows the user's font setting; the preview, info and failure-tip
        // sizes are fixed sp values.
        textFontSize = ScreenUtils.sp2pxByScale(Setting.get().getFontSPSize());
        unBoughtTextFontSize = ScreenUtils.sp2px(WKRApplication.get(), 15f);
        infoFontSize = ScreenUtils.sp2px(WKRApplication.get(), 12f);
        failedTipFontSize = ScreenUtils.sp2px(WKRApplication.get(), 18f);

        // 12 is bold plus bought, so the title height is measured at textFontSize * 1.5. Bit 1
        // matches no branch in transformPaint, so 5 measures the bold preview title at 15 sp * 1.5
        // and 1 measures plain 15 sp preview text.
        transformPaint(12);
        chapterTitleFontHeight = getFontHeight(paint);

        transformPaint(5);
        unBoughtChapterTitleFontHeight = getFontHeight(paint);

        transformPaint(8);
        textFontHeight = getFontHeight(paint);

        transformPaint(1);
        unBoughtTextFontHeight = getFontHeight(paint);

        transformPaint(16);
        // 16 (0x10) selects the info font used for the header and footer lines.
        infoFontHeight = getFontHeight(paint);

        // Example: page height 1920, text padding 40 gives 1840 in full screen; with a 72 px
        // status bar shown it gives 1768, and notch fitting takes another 72 away.
        statusBarHeight = ScreenUtils.getStatusHeight(WKRApplication.get());
        if (Setting.get().isFullScreenRead()) {
            drawAreaHeight = screenHeight - verticalTextPageSpacing * 2;
        } else {
            drawAreaHeight = screenHeight - statusBarHeight - verticalTextPageSpacing * 2;
        }
        if (viewHelper != null && viewHelper.needFitNotch()) {
            drawAreaHeight -= getStatusBarHeight();
        }
        // Needs textFontSize and the title spacing limits, which are both set above.
        calculateChapterTitleSpacing();
        // paragraphSpacing always equals lineSpacing here and in updateReadSettings, so paragraphs
        // get no extra gap.
        lineSpacing = (float) (LINE_SPACE_UNIT * (Setting.get().getLineSpaceIndex() - 1));
        paragraphSpacing = lineSpacing;

        // The margin grows 10 px per step above the minimum; step 3 gives min + 20.
        float width = minHorizontalPageSpacing + ((Setting.get().getPageMarginIndex() - 1) * 10);

        measureMarginWidth(width);
        measureVipMarginWidth(width);

        // Battery icon size, 20 by 10 dp, with its border width taken from resources.
        batteryBorderWidth = res.getDimension(R.dimen.reading_board_battery_border_width);
        batterWidth = ScreenUtils.dp2px(WKRApplication.get(), 20);
        batteryHeight = ScreenUtils.dp2px(WKRApplication.get(), 10);


    }

    /**
     * Drawing paint with anti-aliasing and sub-pixel text. Its typeface, size, alignment and
     * colour are set later by transformPaint.
     */
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setDither(true);
        paint.setSubpixelText(true);
    }
    /**
     * Measuring-only paint, so no colour and no anti-alias flag are set; only typeface and size
     * matter for breakText.
     */
    private void initSplitPaint() {
        splitPaint = new Paint();
        splitPaint.setTextAlign(Paint.Align.LEFT);
        splitPaint.setDither(true);
        splitPaint.setSubpixelText(true);
    }

    /**
     * Repaints the background bitmap for the current night mode and background index and
     * recomputes textFontColor and infoFontColor. When redrawAllow is true, the current page is
     * drawn again at once.
     */
    public void updateBackground(boolean redrawAllow) {
        // The bitmap is reused while it is alive. onViewSizeChanged and close recycle it, which
        // makes this branch allocate a new one at the current size.
        if (background == null || background.isRecycled()) {
            if(screenWidth<=0){
                screenWidth = ScreenUtils.getScreenWidth(WKRApplication.get());
            }
            if(screenHeight<=0) {
                screenHeight = ScreenUtils.getScreenHeight(WKRApplication.get());
            }
            background = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        }

        // Drawing onto the existing bitmap changes what pages holding it see, without their
        // needing a new reference.
        Canvas c = new Canvas(background);

        // Integer.MIN_VALUE + 1 marks the default paper background
        @ColorInt int color;
        if (Setting.get().isNightMode()) {
            color = ContextCompat.getColor(WKRApplication.get(), R.color.reader_bg_night);
            textFontColor = ContextCompat.getColor(WKRApplication.get(), R.color.reader_font_night);
            // Night mode makes the info text darker than the body by 50 per channel, for example
            // (200,200,200) becomes (150,150,150). Day mode makes it lighter by 75 per channel.
            infoFontColor = Color.rgb(Color.red(textFontColor) - 50, Color.green(textFontColor) - 50, Color.blue(textFontColor) - 50);
        } else {
            // Any index without its own case, 0 included, falls through to the textured paper
            // default.
            switch (Setting.get().getBookBackground()) {
                case 1:
                    color = WKRApplication.get().getResources().getColor(R.color.reader_bg_1);
                    textFontColor = WKRApplication.get().getResources().getColor(R.color.reader_font_1);
                    break;
                case 2:
                    color = WKRApplication.get().getResources().getColor(R.color.reader_bg_2);
                    textFontColor = WKRApplication.get().getResources().getColor(R.color.reader_font_2);
                    break;
                case 4:
                    color = WKRApplication.get().getResources().getColor(R.color.reader_bg_4);
                    textFontColor = WKRApplication.get().getResources().getColor(R.color.reader_font_4);
                    break;
                case 3:
                    color = WKRApplication.get().getResources().getColor(R.color.reader_bg_3);
                    textFontColor = WKRApplication.get().getResources().getColor(R.color.reader_font_3);
                    break;
                case 6:
                    color = WKRApplication.get().getResources().getColor(R.color.reader_bg_6);
                    textFontColor = WKRApplication.get().getResources().getColor(R.color.reader_font_6);
                    break;
                default://默认背景
                    color = Integer.MIN_VALUE + 1;
                    textFontColor = WKRApplication.get().getResources().getColor(R.color.reader_font_default);
            }
            infoFontColor = Color.rgb(Color.red(textFontColor) + 75, Color.green(textFontColor) + 75, Color.blue(textFontColor) + 75);
        }
        // The paper is decoded at about screen size, scaled to fill the page, and recycled at once
        // because its pixels are now copied into background.
        if (color == Integer.MIN_VALUE + 1) {
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(
                    WKRApplication.get().getResources(), R.drawable.paper, screenWidth, screenHeight);
            c.drawBitmap(bitmap, null, new Rect(0, 0, screenWidth, screenHeight), null);
            bitmap.recycle();
            cornerFillColor = WKRApplication.get().getResources().getColor(R.color.default_corner_fill_color);
        }else{
            c.drawColor(color);
            cornerFillColor = color;
        }

        // The view receives cornerFillColor rather than the raw colour, so the paper case reports
        // a real colour.
        viewHelper.onBackgroundChanged(cornerFillColor);

        // transformPaint(0) moves the shared paint to the plain preview-text style before the page
        // is drawn again with draw type 9.
        if (redrawAllow && currentPage != null && viewHelper != null) {
            transformPaint(0);
            currentPage.draw(shownCanvas, false, 9, false);
            viewHelper.invalidate();
        }
    }

    /**
     * Sets the shared paint for a style bit mask. The first matching bit wins in this order: 4
     * bold title, 0x10 info, 0x20 centred failure tip, 0x40 centred preview, 8 bought body, then
     * plain preview. Bit 8 also picks the size inside the bold branch: 12 gives a bold title at
     * textFontSize * 1.5, while 4 alone uses the 15 sp preview size * 1.5.
     */
    private void transformPaint(int config) {
        if (paintConfig == config) {
            return;
        }
        paintConfig = config;
        if ((paintConfig & 4) > 0) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextAlign(Paint.Align.LEFT);
            if ((paintConfig & 8) > 0) {
                paint.setTextSize(textFontSize * 1.5f);
            } else {
                paint.setTextSize(unBoughtTextFontSize * 1.5f);
            }
            paint.setColor(textFontColor);
        } else if ((paintConfig & 0x10) > 0) {
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(infoFontSize);
            paint.setColor(infoFontColor);
        } else if ((paintConfig & 0x20) > 0) {
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(failedTipFontSize);
            paint.setColor(textFontColor);
        } else if ((paintConfig & 0x40) > 0) {
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(unBoughtTextFontSize);
            paint.setColor(textFontColor);
        } else if ((paintConfig & 8) > 0) {
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(textFontSize);
            paint.setColor(textFontColor);
        } else {
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(unBoughtTextFontSize);
            paint.setColor(textFontColor);
        }
    }
    /**
     * Same bit meanings as transformPaint minus 0x40, so splitting measures with exactly the sizes
     * drawing later uses, without touching the drawing paint's colour or alignment.
     */
    private void transformSplitPaint(int config) {
        if (splitPaintConfig == config) {
            return;
        }
        splitPaintConfig = config;
        if ((splitPaintConfig & 4) > 0) {
            splitPaint.setTypeface(Typeface.DEFAULT_BOLD);
            splitPaint.setTextAlign(Paint.Align.LEFT);
            if ((splitPaintConfig & 8) > 0) {
                splitPaint.setTextSize(textFontSize * 1.5f);
            } else {
                splitPaint.setTextSize(unBoughtTextFontSize * 1.5f);
            }
        } else if ((splitPaintConfig & 0x10) > 0) {
            splitPaint.setTypeface(Typeface.DEFAULT);
            splitPaint.setTextAlign(Paint.Align.LEFT);
            splitPaint.setTextSize(infoFontSize);
        } else if ((splitPaintConfig & 0x20) > 0) {
            splitPaint.setTypeface(Typeface.DEFAULT);
            splitPaint.setTextAlign(Paint.Align.CENTER);
            splitPaint.setTextSize(failedTipFontSize);
        } else if ((splitPaintConfig & 8) > 0) {
            splitPaint.setTypeface(Typeface.DEFAULT);
            splitPaint.setTextAlign(Paint.Align.LEFT);
            splitPaint.setTextSize(textFontSize);
        } else {
            splitPaint.setTypeface(Typeface.DEFAULT);
            splitPaint.setTextAlign(Paint.Align.LEFT);
            splitPaint.setTextSize(unBoughtTextFontSize);
        }
    }

    /**
     * Line height is the integer metrics' bottom minus top; top -38 and bottom 10 give 48 px, more
     * than ascent plus descent alone.
     */
    private float getFontHeight(Paint paint) {
        Paint.FontMetricsInt fmInt = paint.getFontMetricsInt();
        return fmInt.bottom - fmInt.top;
    }

    /**
     * Linear interpolation: with spacing limits 20 and 40, font limits 14 and 30, and font 22, the
     * spacing is 20 + 8 * 20 / 16 = 30.
     */
    private void calculateChapterTitleSpacing() {
        chapterTitleSpacing = minChapterTitleSpacing
                + (textFontSize - minTextFontSize) * (maxChapterTitleSpacing - minChapterTitleSpacing) / (maxTextFontSize - minTextFontSize);
        Log.d("ssx", "---chapterTitleSpacing-->" + chapterTitleSpacing);
    }

    /**
     * Works out how much extra gap to add to each line so a full page's text reaches the bottom of
     * the draw area. It counts how many text lines fit after the title and the ad, then shares the
     * unused height among the gaps between those lines.
     */
    private float calculateExtraLineSpace(Page page, int adStartLine, float adVerticalTextOffset, float chapterEndAdCompensation) {
        // 标题行数
        int pageTitleLineCount = 0;

        // Only the title lines at the start of the page count; the first body line ends the scan.
        if(page != null && page.lines!=null){
            for (Line l : page.lines) {
                if (l.isChapterTitle) {
                    pageTitleLineCount++;
                } else {
                    break;
                }
            }
        }

        // 标题和广告占用的高度
        float nowHeight = adVerticalTextOffset;
        // Example: 2 title lines of 72 px, 10 px spacing and 30 px title gap add 10 + 144 + 30 =
        // 184 px.
        if (pageTitleLineCount > 0) {
            nowHeight += (pageTitleLineCount - 1) * lineSpacing + pageTitleLineCount * chapterTitleFontHeight
                    + chapterTitleSpacing;
        }

        // 标题和广告占用的行数
        int maxLineCount = pageTitleLineCount + adStartLine;
        // Lines stop fitting at drawAreaHeight minus the compensation, but the result divides the
        // full drawAreaHeight. A page given compensation therefore holds fewer lines, and the
        // reserved height turns into wider gaps instead of blank space.
        float heightRemaining = drawAreaHeight - chapterEndAdCompensation;// 剩余文本可用高度
        boolean isExitforloop = false;
        while (true) {
            nowHeight += textFontHeight;
            if (!(nowHeight <= heightRemaining)) {
                isExitforloop = true;
                break;
            }
            maxLineCount++;
            // An exact fit leaves no leftover height: the loop exits without the overflow flag,
            // and baseHeight is the filled height.
            if (nowHeight == heightRemaining) {
                break;
            }
            if (nowHeight < heightRemaining) {
                nowHeight += lineSpacing;
            }
        }

        float baseHeight = isExitforloop ? nowHeight - (textFontHeight + lineSpacing) : nowHeight;
        // One fewer than the number of lines is the number of gaps the leftover is spread over.
        maxLineCount--;

        return (drawAreaHeight - baseHeight) / maxLineCount;
    }

    /**
     * Widens the side margins so the text width is a whole number of full-width spaces. Example:
     * width 1080 and margin 40 leave 1000 px; with a 48 px character, 1000 % 48 = 40, so each
     * margin becomes 60 and drawAreaWidth is 960, exactly 20 characters.
     */
    private void measureMarginWidth(float dimen) {
        transformPaint(8);
        horizontalPageSpacing = dimen + (((float) (screenWidth - 2 * dimen)) % paint.measureText("　")) / 2;
        drawAreaWidth = screenWidth - 2 * horizontalPageSpacing;
    }

    /**
     * 没购买
     */
    private void measureVipMarginWidth(float dimen) {
        // Measures with the preview font. transformPaint(0) is skipped when the paint is already
        // in config 0, which already is that style.
        transformPaint(0);
        unBoughtHorizontalPageSpacing = dimen + (((float) (screenWidth - 2 * dimen)) % paint.measureText("　")) / 2;
        unBoughtDrawAreaWidth = screenWidth - 2 * unBoughtHorizontalPageSpacing;
    }

    /**
     * Opens the book on a new thread. It loads the detail (from the network when connected, else
     * the local DB), the chapter list, the read status and the start chapter, then draws it.
     * chapterId 0 means the saved chapter, falling back to seq 1. fistOnly true skips the
     * EventBus.getDefault().register(this) call and the incremental chapter-list check; reload passes true.
     */
    public void open(final int chapterId, final int offset, final boolean fistOnly) {
        // The monitor is not held yet, so this only catches a Book already closed before the call.
        if (viewHelper == null) {
            return; // May be close was called, return
        }
        // Shows the empty background right away, so the old page does not stay visible while
        // loading.
        shownCanvas.drawBitmap(background, 0, 0, null);
        viewHelper.invalidate();

        // reload passes true, so the subscriber is registered only once; registering the same
        // object twice makes EventBus throw.
        if (!fistOnly) {
            EventBus.getDefault().register(this);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Holding the readChapterID monitor makes this wait for any navigation or settings
                // thread already decoding, so two chapter builds never overlap.
                synchronized (readChapterID) {
                    if (viewHelper != null) {
                        viewHelper.onLoadingBegin();
                    } else {
                        return;
                    }
                    // Connected devices always fetch fresh detail; offline the detail stored in
                    // the book database is used.
                    if (NetUtils.isConnected(WKRApplication.get())) {
                        bookDetail = BookPresenter.getInstance().getBookDetailSync(bookId);
                    } else {
                        BookDbHelper bookDbHelper = BookDbFactory.getBookDb(bookId);
                        bookDetail = bookDbHelper.getBookDetail(bookId);
                    }

                    if (bookDetail != null && bookDetail.book_category == 1 && viewHelper != null) {
                        PageAdHelper.getInstance().createBannerByWxSDk(extSourceId(), bookId, readChapterID.get(), 1014);
                    }
                    // Starts loading reward ads for each reading slot present in the global
                    // config, so they are ready before a page offers them.
                    if (viewHelper != null && GlobalConfigManager.getInstance().getRvConfig() != null) {
                        RewardAdHelper.getInstance().setReportBaseModel(viewHelper.getReportBaseModel());
                        if (GlobalConfigManager.getInstance().getRvConfig().getRead_page() != null) {
                            RewardAdHelper.getInstance().loadAds("read_page");
                        }

                        if (GlobalConfigManager.getInstance().getRvConfig().getRead_page_pay() != null) {
                            RewardAdHelper.getInstance().loadAds("read_page_pay");
                        }
                        if (GlobalConfigManager.getInstance().getRvConfig().getRead_page_unlock_free() != null) {
                            RewardAdHelper.getInstance().loadAds("read_page_unlock_free");
                        }

                    }

                    if (bookShelf == null && isFirstTryLoadBookShelf) {
                        bookShelf = UserDbHelper.getInstance().getBookshelfBook(bookId);
                    }
                    // A missing detail or an id below 1 counts as a failure. A known not-found
                    // book gets the shelf-removed page with scrolling off; otherwise one more
                    // network fetch is tried, and offline goes straight to the failure page.
                    if (bookDetail == null || bookDetail.id < 1) {
                        if (bookNotFound){
                            currentChapter = buildShelfRemovedPageChapter(null, chapterId, true);
                            viewHelper.onScrollEnable(false);
                            drawChapter(currentChapter, 0);
                            viewHelper.onTouchEnable(true);
                            viewHelper.onLoadingEnd();
                            viewHelper.onBookDetailLoaded(1, 1);

                            return;
                        }
                        if (NetUtils.isConnected(WKRApplication.get())) {
                            bookDetail = BookPresenter.getInstance().getBookDetailSync(bookId);

                        } else {
                            if (viewHelper != null) {
                                currentChapter = buildFailedPageChapter(null, chapterId);

                                drawChapter(currentChapter, 0);
                                viewHelper.onTouchEnable(true);
                                viewHelper.onLoadingEnd();
                            }
                            return;
                        }
                        if (viewHelper != null) {
                            if (bookDetail == null || bookDetail.id < 1) {
                                currentChapter = buildFailedPageChapter(null, chapterId);

                                drawChapter(currentChapter, 0);
                                viewHelper.onTouchEnable(true);
                                viewHelper.onLoadingEnd();
                                return;
                            }
                        } else {
                            return;
                        }
                    }

                    BookPresenter.getInstance().addViewHistory(bookId);

                    // A local count below 1 means no chapter list is stored yet, so the list is
                    // downloaded and counted again; a failed download shows the shelf-removed
                    // page.
                    bookChapterCount = BookPresenter.getInstance().getChapterCountLocalSync(bookId);
                    LogUtils.e(TAG, "book.open:bookChapterCount:"+bookChapterCount);
                    if (bookChapterCount < 1) {
                        if (NetUtils.isConnected(WKRApplication.get())) {
                            ChapterListDownloadRespBean bookReadRespBean = BookDownloadPresenter.getInstance().downloadChapterListSync(bookId);

                            if (viewHelper == null) {
                                return;
                            }
                            if (bookReadRespBean == null || bookReadRespBean.getCode() != 0) {
                                currentChapter = buildShelfRemovedPageChapter(null, chapterId,true);
                                drawChapter(currentChapter, 0);
                                viewHelper.onTouchEnable(true);
                                viewHelper.onLoadingEnd();
                                viewHelper.onBookDetailLoaded(1, 1);

                                return;
                            }
                            // correctChapters and updateChapterSeqIdRange need the chapter rows,
                            // so they run only after the list exists.
                            bookChapterCount = BookPresenter.getInstance().getChapterCountLocalSync(bookId);
                            correctChapters();
                            updateChapterSeqIdRange();
                        } else {
                            currentChapter = buildFailedPageChapter(null, chapterId);

                            drawChapter(currentChapter, 0);
                            viewHelper.onTouchEnable(true);
                            viewHelper.onLoadingEnd();
                            viewHelper.onBookDetailLoaded(1, 1);

                            return;
                        }
                    } else {
                        correctChapters();
                        updateChapterSeqIdRange();
                        // A full open also checks the server for chapters added since the last
                        // list sync; the check runs on its own thread, so it does not delay
                        // opening.
                        if (!fistOnly) {
                            checkChapterListIncSync();
                        }
                    }

                    readStatus = BookPresenter.getInstance().getLocalBookReadStatus(bookId);

                    if (viewHelper == null) {
                        return;
                    }
                    if (readStatus == null) {
                        readStatus = new BookReadStatusModel();
                        readStatus.book_id = bookId;
                    }
                    // An explicit chapter wins over the saved one. A different chapter starts at
                    // offset 0 unless a positive offset is passed. Example: saved chapter 10 at
                    // offset 500; open(12, 0) gives chapter 12 at 0, while open(10, 0) keeps 500.
                    if (chapterId > 0) {
                        if (readStatus.chapter_id != chapterId) {
                            readStatus.chapter_offset = 0;
                        }
                        readStatus.chapter_id = chapterId;
                        if (offset > 0) {
                            readStatus.chapter_offset = offset;
                        }
                        readChapterID.set(chapterId);
                    } else if (readStatus.chapter_id > 0) {
                        readChapterID.set(readStatus.chapter_id);
                    } else {
                        // With no explicit and no saved chapter, reading starts at sequence 1; if
                        // that row is missing, the failure page is shown.
                        BookChapterModel chapter = BookPresenter.getInstance().getChapterBySeqId(bookId, 1);
                        if (viewHelper == null) {
                            return;
                        }
                        if (chapter == null) {
                            LogUtils.e(TAG, "book.open:chapter:null");
                            currentChapter = buildFailedPageChapter(null, chapterId);

                            drawChapter(currentChapter, 0);
                            viewHelper.onTouchEnable(true);
                            viewHelper.onLoadingEnd();
                            viewHelper.onBookDetailLoaded(1, 1);

                            return;
                        }
                        readChapterID.set(chapter.id);
                    }
                    if (viewHelper == null) {
                        return;
                    }
                    // The detail's auto_buy is overwritten with the one stored in the read status,
                    // so the two agree from here on.
                    bookDetail.auto_buy = readStatus.auto_buy;

                    currentDbChapter = BookPresenter.getInstance().getChapterById(bookId, readChapterID.get());


                    // The wanted chapter is not in the database: the shelf-removed page is drawn,
                    // the server is asked which neighbour to use, and AutoPageTurnRunnable is
                    // scheduled to open it after 2 seconds.
                    if (currentDbChapter == null) {
                        if (autoPageTurnRunnable != null) {
                            UI_HANDLER.removeCallbacks(autoPageTurnRunnable);
                            autoPageTurnRunnable = null;
                        }

                        currentChapter = buildShelfRemovedPageChapter(null, readChapterID.get(), false);
                        drawChapter(currentChapter, 0);
                        viewHelper.onTouchEnable(true);
                        viewHelper.onLoadingEnd();
                        viewHelper.onBookDetailLoaded(1, 1);

                        CheckChapterRespBean checkChapterRespBean = BookDownloadPresenter.getInstance().checkChapter(bookId, readChapterID.get());

                        if (checkChapterRespBean != null && checkChapterRespBean.getCode() == 0 && checkChapterRespBean.getData() != null) {

                            // The previous chapter is preferred; the next one is only tried when
                            // the server reports no previous sequence.
                            if (checkChapterRespBean.getData().getPrev_seq_id() > 0) {
                                currentDbChapter = BookPresenter.getInstance().getChapterBySeqId(bookId, checkChapterRespBean.getData().getPrev_seq_id());
                                if (currentDbChapter != null) {
                                    checkPreFlag = true;
                                }
                            } else if (checkChapterRespBean.getData().getNext_chapter_id() > 0) {
                                currentDbChapter = BookPresenter.getInstance().getChapterBySeqId(bookId, checkChapterRespBean.getData().getNext_seq_id());
                                if (currentDbChapter != null) {
                                    checkNextFlag = true;
                                }
                            }

                            // The runnable is posted to the main handler but moves itself onto a
                            // new thread, because decoding blocks.
                            if (currentDbChapter != null) {
                                autoPageTurnRunnable = new AutoPageTurnRunnable();
                                UI_HANDLER.postDelayed(autoPageTurnRunnable, 2 * 1000L);
                            }
                        }
                        return;
                    } else {

                        if (viewHelper != null) {
                            viewHelper.onBookDetailLoaded(bookChapterCount, currentDbChapter.seq_id);
                        } else {
                            return;
                        }
                    }
                    Chapter chapter = Book.this.decodeChapter(currentDbChapter,1);
                    // Another navigation may have changed readChapterID while decoding ran; a
                    // mismatching result is dropped and the loading state is ended.
                    if (viewHelper != null && chapter != null && readChapterID.get() == chapter.chapterId) {
                        currentChapter = chapter;

                        drawChapter(currentChapter, 0);

                        if (viewHelper != null && currentChapter != null) {
                            viewHelper.onTouchEnable(true);
                            viewHelper.onLoadingEnd();
                            viewHelper.onChapterChanged(currentChapter.getChapterSeqId(), bookChapterCount);
                            // Stores the opened position and starts fetching the following
                            // chapter.
                            saveReadStatus();
                            preloadNextChapter();
                        }
                    } else if (viewHelper != null) {
                        viewHelper.onTouchEnable(true);
                        viewHelper.onLoadingEnd();
                    }
                }
            }
        }).start();
    }

    /**
     * Opens a chapter without buying, with subscribe type 0 and no dialogs or reward flags.
     */
    public void openChapter(BookChapterModel chapter, boolean allowNewPage,int direction) {
        openChapter(chapter, allowNewPage, false, 0, direction);
    }

    public void openChapter(BookChapterModel chapter, boolean allowNewPage, boolean buy, int
            subscribeType, int direction) {
        openChapter(chapter, allowNewPage, buy, subscribeType, direction,false,false);
    }

    public void openChapter(BookChapterModel chapter, boolean allowNewPage, boolean buy, int
            subscribeType, int direction, boolean needShowBackDialog,boolean rvBack) {
       openChapter(chapter, allowNewPage, buy, subscribeType, direction, needShowBackDialog, rvBack, false);
    }

    /**
     * Loads a chapter row on a new thread. buy and subscribeType go to the download request,
     * needShowBackDialog shows the pay-success dialog on a good response, rvBack forces a server
     * fetch, and ad_flag lays the chapter out as reward-free.
     */
    public void openChapter(BookChapterModel chapter, boolean allowNewPage, boolean buy, int
            subscribeType, int direction, boolean needShowBackDialog,boolean rvBack, boolean ad_flag) {
        if (chapter == null || viewHelper == null) {
            return;
        }
        // No read status means open has not got far enough, so a lighter open for this chapter is
        // done instead.
        if (readStatus == null) {
            open(chapter.id, 0, true);
            return;
        }
        // Set before the thread starts, so any decode already running sees the new id and gives
        // up.
        readChapterID.set(chapter.id);
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (readChapterID) {
                    // Pending chapter corrections are synced first, so the row read next is
                    // current.
                    correctChapters();
                    currentDbChapter = BookPresenter.getInstance().getChapterById(bookId, readChapterID.get());

                    if (currentDbChapter == null) {
                        currentChapter = buildFailedPageChapter(null, readChapterID.get());
                        drawChapter(currentChapter, 0);

                        if (viewHelper != null) {
                            viewHelper.onTouchEnable(true);
                            viewHelper.onLoadingEnd();
                            viewHelper.onBookDetailLoaded(1, 1);

                        }
                    } else {

                        Chapter chapter = Book.this.decodeChapter(currentDbChapter,  buy, subscribeType,direction,needShowBackDialog,rvBack, ad_flag);

                        if (viewHelper == null) {
                            return;
                        }
                        if (viewHelper != null && chapter != null && readChapterID.get() == chapter.chapterId) {
                            currentChapter = chapter;
                            // allowNewPage or a change of chapter resets the offset to 0, so
                            // drawChapter shows the first page; otherwise the saved offset selects
                            // the page.
                            if (allowNewPage || readStatus.chapter_id != currentChapter.chapterId) {
                                readStatus.chapter_id = currentChapter.chapterId;
                                readStatus.chapter_offset = 0;
                                readStatus.chapter_name = currentDbChapter.name;
                            }

                            drawChapter(currentChapter, 0);
                            viewHelper.onLoadingEnd();
                            viewHelper.onChapterChanged(currentChapter.getChapterSeqId(), bookChapterCount);
                            saveReadStatus();
                            preloadNextChapter();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Syncs chapters that ChapterCorrecter queued for this book. The account info is refreshed
     * first, and the queue entries are removed only when the sync returns code 0, so failures stay
     * queued for the next call. It blocks on network calls, so it runs on worker threads.
     */
    @WorkerThread
    private void correctChapters() {

        BookChapterIdList beans = ChapterCorrecter.getInstance().get(bookId);
        if(beans == null || !beans.isValid()){
            return;
        }
        AccountPresenter.getInstance().getInfoSync(null);

        List<Integer> ids = new ArrayList<>();
        ids.addAll(beans.getChapterIdSet());
        int code = BookDownloadPresenter.getInstance().syncChapters(beans.getBookId(), ids);
        if(code == 0){
            ChapterCorrecter.getInstance().remove(beans.getBookId(), ids);
        }

    }

    /**
     * Draws the page containing the saved offset, skipping single-ad pages. If none matches, a
     * leading failed or loading page is used, else the last page.
     * paintLocked is cleared on the early return so a waiting thread is released.
     */
    private void drawChapter(Chapter chapter, int drawType) {
        // paintLocked is cleared here because no draw happens, so onDrawEnd would never run and a
        // thread spinning on the flag would wait forever.
        if (viewHelper == null || chapter == null || chapter.getPages() == null
                || chapter.getPages().isEmpty()) {
            paintLocked.set(false);
            return;
        }
        int offset;
        if (readStatus == null) {
            offset = 0;
        } else {
            offset = readStatus.chapter_offset;
        }
        Page page = null;
        for (Page p : chapter.getPages()) {
            // Ranges are inclusive. With pages 0..300 and 301..620, offset 301 selects the second
            // page. Pages whose ad is a single-page ad are skipped even when the offset falls
            // inside them.
            if (offset >= p.begin && offset <= p.end && !( p.getAd() instanceof PageSingleAd) && !( p.getAd() instanceof PageSingleAdBySdk)) {
                page = p;
                break;
            }
        }

        // Type -1 is the failure page and type 0 the loading page made by the builders below;
        // either is shown as it is when it comes first.
        if (page == null) {
            Page tempPage = chapter.getPages().get(0);
            if(tempPage != null &&( tempPage.pageType == -1 ||
                    tempPage.pageType == 0 ) ){
                page = tempPage;
            }
        }
        if (page == null) {

            int size = chapter.getPages().size();
            page = chapter.getPages().get(size - 1);
        }
        currentPage = page;
        if (currentPage != null && viewHelper != null && shownCanvas != null) {
            currentPage.draw(shownCanvas, true, drawType, false);
            viewHelper.invalidate();
        }
    }

    /**
     * rvBack is true for category-1 books, so those chapters always go through the server download
     * path.
     */
    private Chapter decodeChapter(BookChapterModel chapter,int direction) {
        return decodeChapter(chapter, false, 0, direction,false,bookDetail==null?false:(bookDetail.book_category == 1) ? true : false);
    }

    private Chapter decodeChapter(BookChapterModel chapter, boolean buy, int subscribeType, int direction,boolean needShowBackDialog,boolean rvBack) {
        return decodeChapter(chapter, buy, subscribeType, direction, needShowBackDialog, rvBack, false);
    }
    /**
     * Produces a laid-out Chapter for a row, or null when the request became stale or the Book was
     * closed. Local content is used when possible; otherwise the chapter is downloaded, and a
     * status page is returned for error codes.
     */
    private Chapter decodeChapter(BookChapterModel chapter, boolean buy, int subscribeType, int
           direction, boolean needShowBackDialog, boolean rvBack, boolean use_ad) {
        // decodeChapterContent is called with preload false, so the cache is cleared unless this
        // chapter is already in it.
        ChapterContent chapterContent = decodeChapterContent(chapter, false, false, new BookReadModel());
        this.directionShelfRemoved = direction;
        boolean decodeSuccess = true;
        // Local content is not enough when the book is in a limited free period, when rvBack asks
        // for the server, when the content is empty, or when the chapter needs buying and auto-buy
        // is on. Auto-buy lets the server charge on download.
        if ( ( isLimitFree() || rvBack || TextUtils.isEmpty(chapterContent.content) || (
                chapterContent.needBuy && readStatus.auto_buy == 1))) {
            decodeSuccess = false;
        }
        if (viewHelper == null) {
            return null;
        }
        // Bails out when a newer navigation has moved readChapterID on.
        if (chapter == null || readChapterID.get() != chapter.id) {
            return null;
        }

        BookReadRespBean bookReadRespBean = null;
        int use_ad_or_rv_back = 0;
        RewardAdInfo reward_ad_info = null;
        RewardAdUnlockFreeModel reward_ad_unlock_free = null;
        if (!decodeSuccess || buy) {
            viewHelper.onLoadingBegin();

            Stat.getInstance().chapterDownload(bookId, chapter.id, chapter.buy);
            // The download runs on its own thread while this one polls every 300 ms, so it can
            // return as soon as the user moves to another chapter or the Book is closed. An
            // abandoned download still completes, but its result is ignored.
            DownloadChapterRunnable downloadChapterRunnable = new DownloadChapterRunnable(buy, subscribeType);
            new Thread(downloadChapterRunnable).start();
            // Poll until the download thread delivers a response
            while (true) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {

                }
                if (viewHelper == null || readChapterID.get() != chapter.id) {
                    return null;
                }
                bookReadRespBean = downloadChapterRunnable.getBookReadRespBean();
                if (bookReadRespBean != null) {
                    break;
                }
            }
            if (viewHelper == null || readChapterID.get() != chapter.id) {
                return null;
            }

            // The not-found flag may have been set by an event during the download, and it takes
            // priority over the response.
            if (bookNotFound){
                viewHelper.onScrollEnable(false);
                viewHelper.onTouchEnable(true);
                return buildShelfRemovedPageChapter(chapter, chapter.id, true);
            }

            // Code 0 carries content. The free period end becomes now + free_left_time in seconds:
            // 1000 + 3600 gives 4600. The chapter count is refreshed from the response.
            if (bookReadRespBean.getCode() == 0) {
                if (needShowBackDialog && viewHelper != null) {
                    viewHelper.showPaySuccessDialog();
                }
                BookReadModel bookReadModel = bookReadRespBean.getData();
                use_ad_or_rv_back = bookReadModel.getUse_ad();
                int subscribe_type = bookReadModel.getSubscribe_type();
                String ad_book_from = bookReadModel.getAd_book_from();
                List flow_ids = bookReadModel.getFlow_id();

                reward_ad_info = bookReadModel.getReward_ad_info();
                // 免看广告
                reward_ad_unlock_free = bookReadModel.getReward_ad_unlock_free();
                bookReadModel.getPage_ad_info();
                bookReadModel.getChapter_ad_info();
                LogUtils.i(TAG, "{" +
                        "bookId: " + bookId + ", " +
                        "boughtByAd: " + use_ad_or_rv_back + ", " +
                        "subscribeType: " + subscribe_type + ", " +
                        "adBookFrom: " + ad_book_from + ", " +
                        "flowId: " + flow_ids +
                        "}");
                if (bookDetail != null) {
                    bookDetail.free_end_time = (int)(System.currentTimeMillis() / 1000 + bookReadModel.getFree_left_time());
                    bookChapterCount = bookReadModel.getChapter_count();
                }

                // When buying is not required the row is marked downloaded, and bought if it is
                // VIP, in memory only; decodeChapterContent and isBought then treat it as
                // readable.
                if (!bookReadModel.isBuy_required()) {
                    chapter.downloaded = 1;
                    if(chapter.vip>0){
                        chapter.buy = 1;//章节vip且不需要购买,设置为已经购买
                    }
                }
                // After buying or a reward return, any cached preview for this chapter is dropped
                // so the file is read again.
                if (buy || rvBack) {
                    cacheChapterContent.remove(chapter.id);
                }
                // isFromServer true makes decodeChapterContent read the file even for an unbought
                // VIP row, decrypting when the response allows it.
                chapterContent = decodeChapterContent(chapter, false, true, bookReadModel);


            } else if (bookReadRespBean.getCode() == 101024) {
                // Code 101024 restarts the whole open; null tells the caller to ignore this
                // attempt.
                reload();
                return null;
            } else if (bookReadRespBean.getCode() == 201001 || bookReadRespBean.getCode() == 201007 || bookReadRespBean.getCode() == 201008) {
                // Chapter offline
                ToastUtils.showToast("该章节已经下架", false);

                // Scrolling stays enabled so the reader can move past this chapter, while a code
                // 201000 book disables scrolling.
                updateChapterSeqIdRange();
                viewHelper.onScrollEnable(true);

                viewHelper.onTouchEnable(true);
                return buildShelfRemovedPageChapter(chapter, chapter.id, true);
            } else if (bookReadRespBean.getCode() == 201000) {
                // Book removed from bookshelf
                viewHelper.onScrollEnable(false);
                viewHelper.onTouchEnable(true);
                return buildShelfRemovedPageChapter(chapter, chapter.id, true);
            } else {

                // Any other non-zero code yields the failure page.
                return buildFailedPageChapter(chapter, chapter.id);
            }
        } else {
            // Local content was enough. If the row is free, or VIP and bought, it is marked
            // downloaded, and bought for VIP, in the book database.
            if (chapter.downloaded == 0 && (chapter.vip == 0 || ((chapter.vip > 0) && (chapter.buy > 0)))) {
                ContentValues values = new ContentValues();
                values.put("downloaded", 1);
                if (chapter.vip > 0) {
                    values.put("buy", 1);
                }

                BookDbFactory.getBookDb(bookId).updateChapter(chapter.id, values);

            }
        }
        if (viewHelper == null || readChapterID.get() != chapter.id) {
            return null;
        }

        // Even after a good download the content can be empty, for example when decryption fails;
        // the failure page is shown then.
        if (TextUtils.isEmpty(chapterContent.content)) {
            return buildFailedPageChapter(chapter, chapter.id);
        }

        // ad_flag makes the chapter lay out as bought through a reward: rewardFree counts as
        // bought in splitChapterPages.
        if (use_ad) {
            chapterContent.boughtByAd = 0;
            chapterContent.rewardFree = true;
        }

        Chapter ret = splitChapterPages(chapter, chapterContent, directionShelfRemoved);

        if (ret != null && viewHelper != null) {
            // The banner is shown only when the chapter asks for it and the user has not closed it
            // on this chapter.
            if (ret.isShowNativeBanner() && ret.chapterId!=closeBannerChpaterId) {
                viewHelper.showBanner();
            } else {
                viewHelper.hiddenBanner();
            }
        }

        if (ret  == null) {
            return null;
        } else {
            // Reward info from the download response is attached; both are null when the chapter
            // came from local content.
            ret.setRewardAdUnlockFreeModel(reward_ad_unlock_free);
            ret.setReward_ad_info(reward_ad_info);
        }
        // Checked once more because layout can be slow and the user may have moved on.
        if (viewHelper == null || readChapterID.get() != chapter.id) {
            return null;
        }
        return ret;
    }

    /**
     * Drops queued downloads of kind 2, then fetches the next chapter ahead of time. Category-1
     * books and books in a limited free period are skipped.
     */
    private void preloadNextChapter() {
        BookDownloadPresenter.getInstance().clearDowntasks(2);
        if (bookDetail == null || bookDetail.book_category == 1) {
            return;
        }
        // ChapterPreLoader gets the next sequence number, whether or not a row for it exists.
        if(!isLimitFree()) {
            ChapterPreLoader.getInstance().preloadChapter(bookId, currentChapter.getChapterSeqId() + 1);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (currentChapter != null && !isLimitFree()) {
                    BookChapterModel nextChapterModel = getNextChapter();
                    // Java precedence reads this as: no next chapter, or (VIP and unbought and
                    // auto-buy off). Only those cases skip the download.
                    if (nextChapterModel == null
                            || (nextChapterModel.vip >= 1)
                            && (nextChapterModel.buy < 1)
                            && (readStatus.auto_buy == 0)) {
                        return;
                    }
                    // With auto-buy on, an unbought VIP chapter is downloaded only when balance
                    // plus coupons cover its price, so the preload does not attempt a purchase it
                    // cannot pay for.
                    if (nextChapterModel.vip >= 1 && nextChapterModel.buy < 1 && readStatus.auto_buy == 1
                            && nextChapterModel.price > User.get().getBalanceAndCoupon()) {
                        return;
                    }

                    // The tag lets handChapterPreload tell this response apart from others on the
                    // event bus.
                    BookDownloadPresenter.getInstance().downloadChapter(bookId, nextChapterModel.id, nextChapterModel.seq_id, readStatus == null ? 0 : readStatus.auto_buy
                            , "read_preload_download_chapter");
                }
            }
        }).start();
    }

    /**
     * Runs on an EventBus background thread. Only preload responses for this book with code 0
     * update the chapter count.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handChapterPreload(BookReadRespBean bookReadRespBean) {
        if (bookReadRespBean == null) {
            return;
        }
        String tag = bookReadRespBean.getTag();
        if (TextUtils.equals(tag, "read_preload_download_chapter")) {
            if (bookReadRespBean.getCode() == 0) {
                if (bookReadRespBean.hasData()) {
                    final BookReadModel chapter = bookReadRespBean.getData();
                    if (chapter != null && chapter.getBook_id() == bookId) {

                        bookChapterCount = chapter.getChapter_count();
                    }

                }
            }
        }
    }

    /**
     * True while the current chapter's sequence is below the known count. At the end (say sequence
     * 50 of 50) it returns false and starts checkChapterCount, which may download new chapters and
     * move forward by itself.
     */
    public boolean hasNextChapter() {
        boolean ret = false;
        if (bookDetail == null || bookChapterCount <= 0) {
            return ret;
        }
        if (currentChapter != null) {
            if (currentChapter.getChapterSeqId() < bookChapterCount) {
                ret = true;
            }
            if (!ret) {
                checkChapterCount();
            }
        } else {
            checkChapterCount();
        }
        return ret;
    }

    /**
     * Only looks at the sequence number; a missing row before it is handled by getPreChapter's
     * backward scan.
     */
    public boolean hasPreChapter() {
        boolean ret = false;
        if (bookDetail == null || bookChapterCount <= 0) {
            return ret;
        }
        if (currentChapter != null) {
            if (currentChapter.getChapterSeqId() > 1) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * pageIndex is 1-based here: the last page has pageIndex == pageCount. Only the last page of
     * the last known chapter returns false, and it also starts a server check for new chapters.
     */
    public boolean hasNextPage() {
        boolean ret = true;
        if (bookDetail == null || bookChapterCount < 1 || currentChapter == null || currentPage == null) {
            ret = false;
        } else {
            int totalPage = currentPage.pageCount;

            // Reaching the end starts checkChapterCount, which posts nextChapter itself if new
            // chapters arrive.
            if (currentPage.pageIndex >= totalPage && currentChapter.getChapterSeqId() >= bookChapterCount) {
                ret = false;
                checkChapterCount();
            }
        }
        return ret;
    }

    public boolean hasPrePage() {
        boolean ret = true;
        if (bookDetail == null || bookChapterCount < 1 || currentChapter == null || currentPage == null) {
            ret = false;
        } else {
            // Blocked only on the first page of sequence 1.
            if (currentPage.pageIndex <= 1 && currentChapter.getChapterSeqId() <= 1) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Moves to the next chapter's first page.
     */
    public void nextChapter() {
        nextChapter(false);
    }

    /**
     * Switches to the next chapter at once with a loading page, then decodes it in the background.
     */
    public void nextChapter(boolean isFirstChapter) {

        if (viewHelper == null || currentChapter == null) {
            return;
        }
        // Cancels a delayed jump left from open, so it cannot override this navigation.
        resetAutoShelfRemovedRunnable();
        ChapterBannerPresenter.getInstance().resetRequestCount();
        ChapterBannerPresenter.getInstance().setOpenByScroll(true);
        // The next existing row is found by scanning up from the current sequence; null means
        // nothing above, up to the highest sequence ChapterPresenter reports.
        currentDbChapter = getNextChapter();

        if (currentDbChapter == null) {
            Log.e("Book", "has next chapter, but can't get " + bookId + "||" + currentChapter.chapterId);
            return;
        }
        readChapterID.set(currentDbChapter.id);
        // Must run before oldChapter is replaced, so the previous oldChapter is released and the
        // current chapter survives as the new oldChapter.
        releaseOldChapter();
        oldChapter = currentChapter;
        oldPage = currentPage;
        //Before get next chapter content, build loading page
        currentChapter = buildLoadingPageChapter(currentDbChapter);
        // A loading chapter has exactly one page, so index 0 is always present.
        currentPage = currentChapter.getPages().get(0);

        // The old page goes to the animation canvas and the loading page to the shown one, so the
        // turn animation has both frames.
        oldPage.draw(animationCanvas, false, 0, false);
        currentPage.draw(shownCanvas, true, 0, false);
        viewHelper.invalidate();
        // Moving from bought to unbought content asks the view to log in automatically, ahead of
        // any purchase.
        if (oldChapter.isBought() && !currentChapter.isBought()) {
            viewHelper.onAutoLogin();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (readChapterID) {

                    Chapter chapter = decodeChapter(currentDbChapter,1);
                    if (viewHelper == null) {

                        return;
                    }
                    // A stale or failed decode leaves the loading page on screen.
                    if (viewHelper != null && chapter != null && readChapterID.get() == chapter.chapterId) {
                        currentChapter = chapter;
                        currentPage = currentChapter.getPages().get(0);

                        currentPage.draw(shownCanvas, true, 0, false);
                        viewHelper.invalidate();

                        viewHelper.onLoadingEnd();
                        saveReadStatus();
                        viewHelper.onChapterChanged(currentChapter.getChapterSeqId(), bookChapterCount);
                        preloadNextChapter();
                    }
                }
            }
        }).start();
    }


    /**
     * Same flow as nextChapter, but the result normally opens at its first page; only
     * checkPreFlag, set by AutoPageTurnRunnable2 or open's fallback, opens at the last page.
     */
    public void preChapter() {
        if (viewHelper == null || currentChapter == null) {
            return;
        }

        resetAutoShelfRemovedRunnable();
        ChapterBannerPresenter.getInstance().resetRequestCount();
        ChapterBannerPresenter.getInstance().setOpenByScroll(true);

        currentDbChapter = getPreChapter();

        if (currentDbChapter == null) {
            Log.e("Book", "has pre chapter, but can't get " + bookId + "||" + currentChapter.chapterId);
            return;
        }
        readChapterID.set(currentDbChapter.id);
        releaseOldChapter();
        oldChapter = currentChapter;
        oldPage = currentPage;
        //Before get pre chapter content, build loading page
        currentChapter = buildLoadingPageChapter(currentDbChapter);
        currentPage = currentChapter.getPages().get(0);

        oldPage.draw(animationCanvas, false, 0, false);
        currentPage.draw(shownCanvas, true, 0, false);
        viewHelper.invalidate();

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (readChapterID) {
                    Chapter chapter = Book.this.decodeChapter(currentDbChapter,-1);
                    if (viewHelper == null) {
                        return;
                    }
                    if (viewHelper != null && chapter != null && readChapterID.get() == chapter.chapterId) {
                        currentChapter = chapter;
                        // The last page's begin is saved as the offset, so saveReadStatus and
                        // later reloads keep the reader at the end.
                        if (checkPreFlag && currentChapter.getPages() != null && currentChapter.getPages().size() > 0) {
                            Page page = currentChapter.getPages().get(currentChapter.getPages().size() - 1);
                            if (page != null) {
                                readStatus.chapter_offset = page.begin;
                            }
                            currentPage = page;
                            checkPreFlag = false;
                        } else if (currentChapter.getPages() != null) {
                            currentPage = currentChapter.getPages().get(0);
                        }
                        if (currentPage != null) {
                            currentPage.draw(shownCanvas, true, 0, false);
                        }

                        viewHelper.invalidate();
                        viewHelper.onLoadingEnd();
                        saveReadStatus();
                        if (viewHelper == null || currentChapter == null) {
                            return;
                        }
                        viewHelper.onChapterChanged(currentChapter.getChapterSeqId(), bookChapterCount);
                        preloadNextChapter();
                    }
                }
            }
        }).start();
    }
    /**
     * Turns one page forward, crossing into the next chapter from the last page.
     */
    public void nextPage() {
        if (hasNextPage()) {
            int totalPage = currentPage.pageCount;

            // Last page of this chapter, so the next chapter loads with a loading page first, as
            // in nextChapter.
            if (currentPage.pageIndex >= totalPage) {

                resetAutoShelfRemovedRunnable();//取消首次没加载完，切换到下一章留下的任务
                ChapterBannerPresenter.getInstance().resetRequestCount();
                ChapterBannerPresenter.getInstance().setOpenByScroll(true);

                currentDbChapter = getNextChapter();

                if (currentDbChapter == null) {
                    LogUtils.e(TAG, "has next chapter, but can't get " + bookId + "||" + currentChapter.chapterId);
                    return;
                }
                readChapterID.set(currentDbChapter.id);
                releaseOldChapter();
                oldChapter = currentChapter;
                oldPage = currentPage;
                //Before get next chapter content, build loading page
                currentChapter = buildLoadingPageChapter(currentDbChapter);
                currentPage = currentChapter.getPages().get(0);

                oldPage.draw(animationCanvas, false, 0, false);
                currentPage.draw(shownCanvas, true, 0, false);
                viewHelper.invalidate();
                if (oldChapter.isBought() && !currentChapter.isBought()) {
                    viewHelper.onAutoLogin();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (readChapterID) {
                            Chapter chapter = decodeChapter(currentDbChapter,1);
                            if (viewHelper == null) {
                                return;
                            }
                            if (viewHelper != null && chapter != null && readChapterID.get() == chapter.chapterId) {
                                currentChapter = chapter;

                                currentPage = currentChapter.getPages().get(0);
                                currentPage.draw(shownCanvas, true, 0, false);
                                viewHelper.invalidate();
                                viewHelper.onLoadingEnd();
                                saveReadStatus();
                                if (viewHelper == null || currentChapter == null) {
                                    return;
                                }
                                viewHelper.onChapterChanged(currentChapter.getChapterSeqId(), bookChapterCount);

                                preloadNextChapter();
                            }
                        }
                    }
                }).start();
            } else {
                // Not the last page: with the 1-based pageIndex, the next page sits at list
                // position pageIndex.
                oldPage = currentPage;

                // Guards against a page count that does not match the list, for example while a
                // loading chapter is shown.
                if (currentPage.pageIndex < 0 || currentPage.pageIndex > currentChapter.getPages().size() - 1) {
                    return;
                }
                currentPage = currentChapter.getPages().get(currentPage.pageIndex);

                oldPage.draw(animationCanvas, false, 0, false);
                currentPage.draw(shownCanvas, true, 0, false);
                viewHelper.invalidate();
                saveReadStatus();
            }
        }
    }

    /**
     * Delivered on the posting thread; only the stored sync time is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleChapterListIncUpdatedEvent(ChapterListIncUpdatedEvent event) {
        updateChapterSeqIdRange();
    }

    /**
     * Only the last sync time is read; chapter sequence limits are fetched again whenever needed.
     */
    private void updateChapterSeqIdRange() {
        mLastUpdateTime = ChapterPresenter.getInstance().getLastSyncTime(bookId);
    }

    /**
     * Cancels both delayed chapter jumps on the main handler; it is called at the start of every
     * manual chapter change.
     */
    private void resetAutoShelfRemovedRunnable() {
        if (autoPageTurnRunnable != null) {
            UI_HANDLER.removeCallbacks(autoPageTurnRunnable);
            autoPageTurnRunnable = null;
        }
        if (autoPageTurnRunnable2 != null) {
            UI_HANDLER.removeCallbacks(autoPageTurnRunnable2);
            autoPageTurnRunnable2 = null;
        }
    }

    @Override
    public int getPageDirection() {
        return pageDirecion;
    }

    /**
     * Turns one page back, crossing into the previous chapter's last page from the first page.
     */
    public void prePage() {
        if (hasPrePage()) {
            pageDirecion = -1;
            // pageIndex is 1-based, so 1 or less is the first page of the chapter.
            if (currentPage.pageIndex <= 1) {
                resetAutoShelfRemovedRunnable();//取消首次没加载完，切换到下一章留下的任务
                ChapterBannerPresenter.getInstance().resetRequestCount();
                ChapterBannerPresenter.getInstance().setOpenByScroll(true);
                resetAutoShelfRemovedRunnable();//取消首次没加载完，切换到上一章留下的任务
                ChapterBannerPresenter.getInstance().resetRequestCount();
                ChapterBannerPresenter.getInstance().setOpenByScroll(true);
                currentDbChapter = getPreChapter();

                if (currentDbChapter == null) {
                    Log.e("Book", "has pre chapter, but can't get " + bookId + "||" + currentChapter.chapterId);
                    return;
                }
                readChapterID.set(currentDbChapter.id);
                releaseOldChapter();
                oldChapter = currentChapter;
                oldPage = currentPage;
                //Before get pre chapter content, build loading page
                currentChapter = buildLoadingPageChapter(currentDbChapter);
                currentPage = currentChapter.getPages().get(0);
                if (oldPage != null) {
                    oldPage.draw(animationCanvas, false, 0, false);
                }
                currentPage.draw(shownCanvas, true, 0, false);
                viewHelper.invalidate();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (readChapterID) {
                            Chapter chapter = decodeChapter(currentDbChapter,-1);
                            if (viewHelper == null) {
                                return;
                            }
                            if (viewHelper != null && chapter != null && readChapterID.get() == chapter.chapterId) {
                                currentChapter = chapter;
                                // Drops the result when the page count cannot index the list,
                                // instead of throwing on the get below.
                                if (currentChapter.getPageCount() < 1 || currentChapter.getPageCount() - 1 > currentChapter.getPages().size()) {
                                    return;
                                }
                                // pageCount - 1 is the last list position, so the reader arrives
                                // at the end of the previous chapter.
                                currentPage = currentChapter.getPages().get(currentChapter.getPageCount() - 1);
                                currentPage.draw(shownCanvas, true, 0, false);
                                viewHelper.invalidate();
                                viewHelper.onLoadingEnd();
                                // Lets the view react to arriving at the end of the previous
                                // chapter.
                                viewHelper.onPreChapterLastPageLoaded();
                                saveReadStatus();
                                if (viewHelper == null || currentChapter == null) {
                                    return;
                                }
                                viewHelper.onChapterChanged(currentChapter.getChapterSeqId(), bookChapterCount);

                                preloadNextChapter();
                            }
                        }
                    }
                }).start();
            } else {
                // Turning within a chapter is marked as not opened by scrolling, unlike every
                // chapter change above.
                ChapterBannerPresenter.getInstance().setOpenByScroll(false);
                int size = currentChapter.getPages().size();
                // With the 1-based pageIndex, the previous page sits at pageIndex - 2: page 3 is
                // at position 2, so page 2 is at position 1.
                int tempIndex = currentPage.pageIndex - 2;

                if (tempIndex > size - 1 || tempIndex < 0) {
                    return;
                }
                oldPage = currentPage;
                currentPage = currentChapter.getPages().get(currentPage.pageIndex - 2);
                oldPage.draw(animationCanvas, false, 0, false);
                currentPage.draw(shownCanvas, true, 0, false);
                viewHelper.invalidate();
                saveReadStatus();
            }

        }
    }

    /**
     * Recommendation ids set by the caller and sent with every turn-page statistic.
     */
    private String mUpackRecId;
    private String mCpackUniRecId;

    public void setRecId(String upackRecId, String cpackUniRecId) {
        mUpackRecId = upackRecId;
        mCpackUniRecId = cpackUniRecId;
    }

    /**
     * Saves the shown position to memory, the statistics and the local database. The offset is the
     * first character of the shown page.
     */
    private void saveReadStatus() {
        if (readStatus == null || currentChapter == null || currentPage == null){
            return;
        }
        // Ad pages are skipped, so the saved offset always points at text.
        if (currentPage.isADPage()) {
            return;
        }

        final int chapterId = currentChapter.chapterId;
        final int chapterOffset = currentPage.begin;
        // Progress is sequence over chapter count in percent: chapter 25 of 200 gives 12.5, stored
        // as 12 in percent.
        final float progress = currentChapter.getChapterSeqId() * 100f / bookChapterCount;
        final String chapterName = currentChapter.getChapterName();
        final Date lastReadTime = new Date();
        final String lastReadTimeStr = DATE_FORMAT.format(lastReadTime);

        // The in-memory status is updated before the viewHelper check, so it stays current even
        // after close; the database write below runs only while the view is attached.
        readStatus.chapter_id = chapterId;
        readStatus.chapter_offset = chapterOffset;
        readStatus.last_read_time = lastReadTimeStr;
        readStatus.book_id = bookId;
        readStatus.chapter_name = chapterName;
        readStatus.percent = (int) progress;

        if (viewHelper == null) {

            return;
        }

        // Statistic failures are caught so that the database write below still happens.
        try {
            JSONObject object = new JSONObject();
            object.put("progress", String.valueOf(progress).replace(",", "."));
            object.put("chapterid", chapterId);
            object.put("isvip", currentChapter.getVip());
            // 书籍购买状态  通过章节的购买状态获取
            object.put("buystatus", currentChapter.buyStatus());
            object.put("model", 0);
            object.put("upack", mUpackRecId);
            object.put("cpack", mCpackUniRecId);

            NewStat.getInstance().onCustomEvent(viewHelper.extSourceId(), viewHelper.pageCode(), null,
                    "wkr250101", bookId, null, System.currentTimeMillis(), object);
            MDAHelper.getInstance().onEvent("native", viewHelper.extSourceId(), viewHelper.pageCode(),
                    null, "wx_read_girl_turnpage_event", bookId, null, System.currentTimeMillis(), object);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Stat.getInstance().read(bookId, chapterId, String.valueOf(progress).replace(",", "."));
        BookPresenter.getInstance().updateLocalBookReadStatus(
                bookId, chapterId, chapterName, chapterOffset, (int)progress, lastReadTimeStr);
    }

    private BookChapterModel getNextChapter() {
        return getNextChapterBySeqId(currentChapter.getChapterSeqId());
    }

    /**
     * Scans up from seqId, skipping sequences with no row. From 10 with 11 missing and 12 present
     * it returns 12; at or above the maximum it returns null.
     */
    private BookChapterModel getNextChapterBySeqId(int seqId) {
        BookChapterModel chapterModel = null;
        int maxSeqId = ChapterPresenter.getInstance().getMaxChapterSeqId(bookId);
        while (seqId < maxSeqId && chapterModel == null) {
            chapterModel = BookPresenter.getInstance().getChapterBySeqId(bookId, ++seqId);
        }
        return chapterModel;
    }

    /**
     * Scans down to sequence 1, skipping sequences with no row; from 1 it returns null.
     */
    private BookChapterModel getPreChapter() {
        BookChapterModel chapterModel = null;
        int seqId = currentChapter.getChapterSeqId();
        while (seqId > 1 && chapterModel == null) {
            chapterModel = BookPresenter.getInstance().getChapterBySeqId(bookId, --seqId);
        }
        return chapterModel;
    }

    /**
     * Asks the server whether chapters were added after the current last one. Newer data is
     * downloaded and followed by a move to the next chapter; otherwise the listener hears that
     * this is the last chapter.
     */
    private void checkChapterCount() {
        if (!NetUtils.isConnected(WKRApplication.get())) {
            ToastUtils.show(R.string.network_exception_tips);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                viewHelper.onLoadingBegin();

                // A blocking call, which is why it runs on a new thread.
                ChapterCountRespBean respBean = BookPresenter.getInstance().getChapterCountSync(bookId);
                if (viewHelper != null) {
                    if (respBean.getCode() != 0) {
                        viewHelper.onLoadingEnd();
                        return;
                    }
                    ChapterCountRespBean.DataBean data = respBean.getData();
                    if (bookId != data.getBook_id()) {
                        viewHelper.onLoadingEnd();
                        return;
                    }
                    // A timestamp of 0 or less is treated as invalid and nothing changes.
                    long serverLastTimestamp = data.getLast_update_time();

                    if (serverLastTimestamp <= 0) {
                        // return a bad data
                        viewHelper.onLoadingEnd();
                        return;
                    }
                    // Chapters were added after the last sync: they are downloaded incrementally,
                    // and on success nextChapter is posted to the main thread.
                    if (serverLastTimestamp > mLastUpdateTime) {
                        ChapterListDownloadRespBean downloadRespBean = BookDownloadPresenter.getInstance().downloadChapterListIncSync(bookId);
                        updateChapterSeqIdRange();
                        if (viewHelper != null) {
                            if (downloadRespBean.getCode() == 0) {

                                UI_HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (hasNextChapter()) {
                                            nextChapter();

                                        }
                                    }
                                });
                            } else {
                                viewHelper.onLoadingEnd();
                            }
                        }
                    } else {
                        // A missing detail counts as finished, so the listener then gets true.
                        if (bookDetail == null || bookDetail.finish == 1) {
                            onWatchBookListener.onLastChapter(true);
                        } else {
                            onWatchBookListener.onLastChapter(false);
                        }
                        if (viewHelper != null) {
                            viewHelper.onLoadingEnd();
                        }

                    }
                }
            }
        }).start();
    }

    /**
     * Background check done once per full open. A server timestamp newer than the local one
     * downloads the added chapters, an older one is written back as the book's update time, and an
     * equal one changes nothing.
     */
    private void checkChapterListIncSync() {
        if (!NetUtils.isConnected(WKRApplication.get())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChapterCountRespBean respBean = BookPresenter.getInstance().getChapterCountSync(bookId);
                int code = respBean.getCode();
                // Code 201000 is handled as if a not-found event had arrived, but on this thread
                // instead of the main thread.
                if (code == 201000) {
                    handleChapterListNoFoundEvent(null);
                    return;
                }
                ChapterCountRespBean.DataBean data = respBean.getData();
                if (data == null || bookId != data.getBook_id()) {
                    return;
                }
                long serverLastTimestamp = data.getLast_update_time();

                if (serverLastTimestamp <= 0) {
                    // return a bad data
                    return;
                }
                if (serverLastTimestamp > mLastUpdateTime) {
                    BookDownloadPresenter.getInstance().downloadChapterListIncSync(bookId);
                    updateChapterSeqIdRange();
                } else if (serverLastTimestamp < mLastUpdateTime) {

                    // The local time is moved back to the server's, so the next comparison starts
                    // from the server's value.
                    BookDbHelper bookDbHelper = BookDbFactory.getBookDb(bookId);
                    bookDbHelper.updateChapterUpdatedTime(serverLastTimestamp);
                }
            }
        }).start();
    }

    /**
     * Marks the book as not found and reopens it, so open or decodeChapter shows the shelf-removed
     * page. The cache is cleared so no cached text is shown for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChapterListNoFoundEvent(ChapterListNoFoundEvent event) {
        if (cacheChapterContent != null && cacheChapterContent.size() >= 0) {
            cacheChapterContent.clear();
        }
        setBookNotFound(true);
        reload();
    }

    /**
     * Undoes a turn the user abandoned: the old page comes back, and the old chapter too if the
     * page belongs to it.
     */
    @MainThread
    public void cancelTurnPage() {
        if (shownCanvas == null || animationCanvas == null || viewHelper == null) {
            return;
        }
        currentPage = oldPage;

        if(currentPage != null && currentChapter != null) {
            // A chapter crossing had already replaced currentChapter, so the old chapter is put
            // back with its page.
            if (currentPage.getChapterId() != currentChapter.chapterId) {
                currentChapter = oldChapter;
            }
            if (currentChapter != null) {
                readChapterID.set(currentChapter.chapterId);
            } else if (currentDbChapter != null) {
                readChapterID.set(currentDbChapter.id);
            }
            // Type 0 means the old page was still a loading page, so the chapter is opened again
            // instead of drawing a page with no content.
            if (currentPage != null && currentPage.pageType == 0) {
                BookChapterModel chapter = BookPresenter.getInstance().getChapterById(bookId, readChapterID.get());
                openChapter(chapter, false, 1);
            } else if(currentPage != null){
                // Draw type 3 redraws the restored page, and the position is saved again.
                currentPage.draw(shownCanvas, false, 3, false);
                if (viewHelper != null) {
                    viewHelper.invalidate();
                    viewHelper.onLoadingEnd();
                    saveReadStatus();
                    if (viewHelper != null && currentChapter != null) {
                        viewHelper.onChapterChanged(currentChapter.getChapterSeqId(), bookChapterCount);
                    }
                }
            }

        }else{
            Log.e("Book", "current page and chapter are null");
        }
    }

    /**
     * First split for a chapter: no compensation map, and one recalculation pass is allowed.
     */
    private Chapter splitChapterPages(BookChapterModel chapterModel, ChapterContent chapterContent, int shelfRemoved) {
        return splitChapterPages(chapterModel, chapterContent, shelfRemoved, null, true);
    }
    /**
     * @param chapterModel 章节信息内容
     * @param chapterContent 章节内容
     * @param shelfRemoved 翻页方向
     * @param adjustExtraHeightMap 需要调整广告高度的页列表
     * @param needRecalculateAd 是否需要重新计算广告高度、底部文字之间的高度
     */
    private Chapter splitChapterPages(BookChapterModel chapterModel, ChapterContent chapterContent, int shelfRemoved,
                                      TreeMap<Float, Integer> adjustExtraHeightMap, boolean needRecalculateAd) {
        // Splits the text into pages line by line and places page ads. For bought chapters it
        // checks that the chapter-end recommendation fits under the last page; if not, it shifts
        // lines forward and splits again. Any exception deletes the chapter file and returns the
        // failure page.
        Chapter chapter;
        try {
            if (chapterContent.content.startsWith(chapterModel.name)) {
                // Text starting with the chapter name has that name and one more character
                // removed, so the title is not shown twice; the marker line below supplies it.
                chapterContent.content = chapterContent.content.substring(chapterModel.name.length() + 1);
            }

            StringBuilder pageData = new StringBuilder();
            // The marker line is followed by CRLF, which BufferedReader.readLine takes as one line
            // break.
            pageData.append(String.format(CHAPTER_TITLE_FORMAT, chapterModel.name)).append("\r\n");

            String content = pageData.append(chapterContent.content).toString();
            content = readLanguageConvert(content);
            BufferedReader reader = new BufferedReader(new StringReader(content));

            int pageBegin = 0;
            int pageEnd = 0;
            List<Page> pages = new ArrayList<>();
            List<Line> lines = new ArrayList<>();
            List<Line> lines1 = new ArrayList<>();
            // Takes this page's compensation from the map; on the first split there is none, so it
            // is 0.
            float splitPageBottomAdCompensation = getChapterEndAdCompensation(adjustExtraHeightMap);
            // isShowView forces the preview layout even for a bought chapter. Otherwise ad-bought
            // and reward-free chapters count as bought.
            boolean isBought = (chapterContent.isShowView()) ? false :
                    (isBought(chapterModel) || chapterContent.boughtByAd == 1 || chapterContent.rewardFree);
            @Nullable Ad ad = null;

            int subscribeType = 0;
            // subscribeType for ads: 2 for a bought VIP chapter, 1 for ad-bought chapters or ones
            // that are not reward-free, else 0.
            if (chapterModel.vip == 1
                    && chapterModel.buy == 1) {
                //本章节是购买的
                subscribeType = 2;
            } else if (chapterContent.boughtByAd == 1 || !chapterContent.rewardFree) {
                subscribeType = 1;
            }

            // The first page's ad is created only for ad-bought chapters; the page number passed
            // is pages.size() + 1.
            if (chapterContent.boughtByAd == 1 && AdFactory.hasPageAd(
                    chapterContent.pageAdInfo, chapterContent.subscribeType, pages.size() + 1)) {
                ad = AdFactory.createAd(chapterContent.pageAdInfo, chapterContent.subscribeType,
                        bookId, chapterModel.id, extSourceId(), chapterContent.adBookFrom, subscribeType, isLimitFree());
                ad.onMeasure(screenWidth, screenHeight, drawAreaWidth, drawAreaHeight);
            }

            float chapterTitleHeight = 0;
            float chapterEndAdCompensation = splitPageBottomAdCompensation;
            float lineContentHeight = 0;
            String line;
            int paragraphIndex = 0;

            // Each readLine is one source paragraph; its pieces become Line objects until the
            // paragraph is used up.
            while ((line = reader.readLine()) != null) {
                boolean isChapterTitle;
                isChapterTitle = isChapterTitle(line);
                // Only non-blank body lines are re-indented; the title marker is replaced by the
                // converted chapter name below.
                if (!isChapterTitle && line.trim().length() > 0) {
                    line = correctIndent(line);
                }

                if (isChapterTitle) {
                    line = readLanguageConvert(chapterModel.name != null ? chapterModel.name : "");
                }
                // Same bits as transformPaint: 4 for the title and 8 for bought text, so the
                // measuring sizes match drawing.
                byte fontSize = 0;
                if (isChapterTitle) {
                    fontSize = 4;
                }
                if (isBought) {
                    fontSize |= 8;
                }
                transformSplitPaint(fontSize);

                if (isChapterTitle) {
                    if(!isBought){
                        lineContentHeight = unBoughtChapterTitleFontHeight;
                    }else{
                        lineContentHeight = chapterTitleFontHeight;
                    }
                } else {
                    if(!isBought){
                        lineContentHeight = unBoughtTextFontHeight;
                    }else{
                        lineContentHeight = textFontHeight;
                    }
                }
                boolean isParagraphEnd;
                // An empty paragraph adds no Line and no height. A whitespace-only line made only
                // of full-width spaces becomes empty after correctIndent and is dropped the same
                // way.
                while (line.length() > 0) {

                    float availableWidth;
                    if (isBought) {
                        availableWidth = drawAreaWidth;
                    } else {
                        availableWidth = unBoughtDrawAreaWidth;
                    }
                    // On the first page the title's height is left out, so the ad side-room check
                    // only counts body text.
                    float chapterTitleFirstLineDeltaHeight = 0;
                    if (pages.size() == 0) {
                        chapterTitleFirstLineDeltaHeight = chapterTitleHeight;
                    }
                    float chapterRemainHeight = chapterEndAdCompensation - chapterTitleFirstLineDeltaHeight;
                    // While the body text so far is shorter than the ad, a body line may use extra
                    // width, so text can sit beside the ad.
                    if (ad != null && isBought && !isChapterTitle &&
                            chapterRemainHeight < ad.getHeightWithMargin()) {
                        availableWidth += ad.horizontalTextOffset();
                    }

                    // When the body line count reaches the ad's start line, the ad's vertical
                    // space, plus one line gap when it is not at the top, is added to the used
                    // height.
                    if (ad != null && ad.startLine() >= 0 && !isChapterTitle && paragraphIndex == ad.startLine()) {
                        //Apply existing ad
                        chapterEndAdCompensation += ad.verticalTextOffset();
                        if (ad.startLine() > 0) {
                            chapterEndAdCompensation += lineSpacing;
                        }
                    }

                    // breakText returns how many characters fit in the width. Title lines are
                    // measured bold, so they wrap at fewer characters.
                    int splitIndex = splitPaint.breakText(line, true, availableWidth, null);

                    // Page offsets count only characters placed into lines: indentation counts,
                    // while line breaks and stripped spaces do not. Saved offsets and bookmarks
                    // use this count.
                    pageEnd += splitIndex;
                    lines.add(new Line(line.substring(0, splitIndex), isChapterTitle, false));
                    if (!isChapterTitle) {
                        paragraphIndex++;
                    }
                    line = line.substring(splitIndex);
                    // isParagraphEnd drives the spacing below: a title end adds
                    // chapterTitleSpacing, a paragraph end adds paragraphSpacing, and a wrapped
                    // line adds lineSpacing.
                    isParagraphEnd = line.length() <= 0;
                    if (isChapterTitle && isParagraphEnd) {
                        chapterEndAdCompensation += lineContentHeight + chapterTitleSpacing;
                    } else {
                        if (isParagraphEnd) {
                            chapterEndAdCompensation += lineContentHeight + paragraphSpacing;
                        } else {
                            chapterEndAdCompensation += lineContentHeight + lineSpacing;
                        }
                    }
                    //New page
                    if (chapterEndAdCompensation + lineContentHeight > drawAreaHeight) {
                        // A page closes when one more line would not fit. Example: area 1000 with
                        // 960 used and a 50 px line gives 1010 > 1000. Type 2 is a text page.
                        Page p = new Page(lines, pageBegin, pageEnd, 0f, 2, 1, 1, 1, screenWidth, screenHeight,
                                chapterModel.id, bookId);

                        int adStartLine = 0;
                        float adVeritcalTextOffset = 0f;

                        // An ad below the first line also reserves one line gap and counts as one
                        // line for the spacing calculation.
                        if (ad != null) {
                            adVeritcalTextOffset = ad.verticalTextOffset();
                            if (ad.startLine() > 0) {
                                adVeritcalTextOffset += lineSpacing;
                                adStartLine = 1;
                            }
                        }

                        float extraLineSpace = calculateExtraLineSpace(p, adStartLine, adVeritcalTextOffset, splitPageBottomAdCompensation);

                        p.setExtraLineSpacing(extraLineSpace);

                        if (ad != null) {
                            // Ad style 4 puts the ad on a page of its own, with no lines and
                            // offset range begin..begin+1, added before the text page it belongs
                            // to.
                            if (ad != null && chapterContent.pageAdInfo.getAd_style() == 4) {
                                Page page1 = new Page(lines1, pageBegin, pageBegin + 1, 0f, 2, 1, 1, 1, screenWidth,
                                        screenHeight, chapterModel.id, bookId);
                                ad.layout(horizontalPageSpacing, verticalTextPageSpacing, 0);
                                page1.setAd(ad);
                                pages.add(page1);
                                ad = null;
                            } else {
                                // Otherwise the ad goes inside the text page. Its top comes from
                                // getAdTop, with a baseline shift of half of (-ascent - descent).
                                float topMove = getAdTop(p, ad, isBought, lineContentHeight,
                                        (-splitPaint.getFontMetrics().ascent - splitPaint.getFontMetrics().descent)/ 2f,
                                        lineSpacing, extraLineSpace);

                                ad.layout(horizontalPageSpacing, verticalTextPageSpacing, topMove);
                                p.setAd(ad);
                                ad = null;
                            }
                        } else {
                            // An ad-bought chapter whose page got no ad instead asks TxtLinkHelper
                            // to check inventory.
                            if (chapterContent.boughtByAd == 1) {
                                TxtLinkHelper.getInstance().checkInventory(bookId, chapterModel.id, 6);
                            }
                        }

                        pages.add(p);

                        // Ranges are inclusive, so a page ending at 300 is followed by one
                        // starting at 301.
                        pageBegin = pageEnd + 1;

                        // Each new page takes the next compensation value from the map, which is 0
                        // when the map is null or used up.
                        chapterEndAdCompensation = splitPageBottomAdCompensation
                                = getChapterEndAdCompensation(adjustExtraHeightMap);
                        lines = new ArrayList<>();
                        paragraphIndex = 0;
                        // The next page's ad is decided by its own page number, pages.size() + 1.
                        if (chapterContent.boughtByAd == 1
                                && AdFactory.hasPageAd(chapterContent.pageAdInfo,
                                chapterContent.subscribeType, pages.size() + 1)) {
                            ad = AdFactory.createAd(chapterContent.pageAdInfo, chapterContent
                                            .subscribeType, bookId, chapterModel.id,
                                    extSourceId(), chapterContent.adBookFrom, subscribeType, isLimitFree());
                            ad.onMeasure(screenWidth, screenHeight, drawAreaWidth,
                                    drawAreaHeight);
                        }
                    }
                }
                // Stores how much height the title took, so the first-page ad check can leave it
                // out.
                if (isChapterTitle) {
                    chapterTitleHeight = chapterEndAdCompensation - splitPageBottomAdCompensation;
                }
                if((lines != null )) {
                    if(lines.size() > 0) {
                        lines.get(lines.size() - 1).isParagraphEnd = true;
                    }
                }
                // Unbought chapters stop after their first page; only a preview page is laid out.
                if ((!isBought) && (pages.size() >= 1)) {
                    break;
                }

            }

            // The leftover lines form the last page, unless this is an unbought chapter that
            // already has its preview page.
            if (lines.size() > 0 && ((isBought) || (pages.size() < 1))) {
                Page p = new Page(lines, pageBegin, pageEnd, 0f, 2, 1, 1, 1, screenWidth, screenHeight,
                        chapterModel.id, bookId);
                int adStartLine = 0;
                float adVerticalTextOffset = 0f;
                if (ad != null) {
                    adVerticalTextOffset = ad.verticalTextOffset();
                    if (ad.startLine() > 0) {
                        adVerticalTextOffset += lineSpacing;
                        adStartLine = 1;
                    }
                }

                float extraLineSpace = calculateExtraLineSpace(p, adStartLine, adVerticalTextOffset, splitPageBottomAdCompensation);
                p.setExtraLineSpacing(extraLineSpace);
                if (ad != null) {
                    float topMove = getAdTop(p, ad, isBought, lineContentHeight,
                            (-splitPaint.getFontMetrics().ascent - splitPaint.getFontMetrics().descent)/ 2f,
                            lineSpacing, extraLineSpace);
                    ad.layout(horizontalPageSpacing, verticalTextPageSpacing, topMove);
                    p.setAd(ad);
                } else {
                    if (chapterContent.boughtByAd == 1) {
                        TxtLinkHelper.getInstance().checkInventory(bookId, chapterModel.id, 6);
                    }
                }

                pages.add(p);
            }

            // For bought chapters the last page's ad is taken off and kept, so the chapter-end
            // area is measured without it.
            Ad hiddenAd = null;
            if (isBought) {
                hiddenAd = removeChapterEndPageAd(pages, splitPageBottomAdCompensation);
            }

            // Runs once: the recursive call below passes false. It adds up the height the last
            // page uses to see whether the chapter-end recommendation still fits below it.
            if (needRecalculateAd && isBought && !pages.isEmpty()) {
                int size = pages.size();
                Page page = pages.get(size - 1);
                float heightUsed = 0f;
                for (Line l : page.lines) {
                    if (l.isChapterTitle) {
                        if (l.isParagraphEnd) {
                            heightUsed += chapterTitleFontHeight
                                    + page.extraLineSpacing
                                    + chapterTitleSpacing;
                        } else {
                            heightUsed += chapterTitleFontHeight
                                    + page.extraLineSpacing
                                    + lineSpacing;
                        }
                    } else {
                        if (l.isParagraphEnd) {
                            heightUsed += textFontHeight
                                    + page.extraLineSpacing
                                    + paragraphSpacing;
                        } else {
                            heightUsed += textFontHeight
                                    + page.extraLineSpacing
                                    + lineSpacing;
                        }
                    }
                }
                // A 16 dp gap is kept between the text and the chapter-end area.
                heightUsed += ScreenUtils.dp2pxf(16f);
                float heightLeft = drawAreaHeight - heightUsed;
                // Height of the chapter-end recommendation area, read from
                // ChapterEndRecommendHelper.
                float chapterEndHeight = ChapterEndRecommendHelper.getInstance().getRootRectHight();
                if (heightLeft < chapterEndHeight) {
                    float chapterEndAdHeight = 0f;
                    if(hiddenAd != null) {
                        chapterEndAdHeight += hiddenAd.verticalTextOffset();
                        if(hiddenAd.startLine() > 0) {
                            chapterEndAdHeight += lineSpacing * 2;
                        }
                    }

                    //修改页面高度
                    int totalLineCount = (int)(
                            Math.ceil((heightLeft - chapterEndAdHeight) / (textFontHeight + lineSpacing)) + 2);
                    // Lines to push forward are ceil((heightLeft - adHeight) / (line + spacing)) +
                    // 2, shared across all pages. Example: 300 px left, 60 px rows, no ad: 5 + 2 =
                    // 7 lines over 3 pages gives 2 each with 1 left over.
                    int everyPageLineCount = totalLineCount / size;
                    int reminderLineCount = totalLineCount % size;

                    // Continuing the example: {180: 1 page, 120: 2 pages}. Because of the
                    // descending order the first page gets 180 px, and the other two get 120 px
                    // each.
                    TreeMap<Float, Integer> map = new TreeMap<>(descendingCompartor);
                    if (everyPageLineCount > 0) {
                        map.put(everyPageLineCount * (textFontHeight + lineSpacing), size - reminderLineCount);
                    }
                    if (reminderLineCount > 0) {
                        map.put((everyPageLineCount + 1) * (textFontHeight + lineSpacing), reminderLineCount);
                    }
                    LogUtils.d("Book", "Left height can't layout chapter end ad, split pages again. \r\n{\r\n" +
                            "    chapter id: " + chapterModel.id + ",\r\n" +
                            "    page size: " + size + ",\r\n" +
                            "    left height: " + heightLeft + ",\r\n" +
                            "    chapter end height: " + chapterEndHeight + ",\r\n" +
                            "    chapter end ad compensation: " + map +
                            "\r\n}");
                    // Together with the one decrement in removeChapterEndPageAd, this undoes size
                    // page-number steps in AdFactory before the second split numbers the pages
                    // again.
                    for (int i = 0; i < size - 1; i++) {
                        AdFactory.decrementPageNumber();
                    }
                    return splitChapterPages(chapterModel, chapterContent, shelfRemoved, map, false);

                }

            }
            // The split is final at this point, so bitmaps PageAdHelper used while laying out ads
            // are released.
            PageAdHelper.getInstance().clearUsedBitmaps();

            // The chapter gets the content's ad and banner settings and this object as stat
            // helper; the pages are attached last.
            chapter = new Chapter(chapterModel, bookId, bookDetail == null ?
                    "" : bookDetail.name, isLimitFree(), bookChapterCount, true);
            chapter.setBoughtByAd(chapterContent.boughtByAd);
            chapter.setAdBookFrom(chapterContent.adBookFrom);
            chapter.setSubscribeType(chapterContent.subscribeType);

            chapter.setFlowId(chapterContent.flowId);
            chapter.setPageAdInfo(chapterContent.pageAdInfo);
            chapter.setChapterAdInfo(chapterContent.chapterAdInfo);
            chapter.setStatHelper(this);
            chapter.setRewardFree(chapterContent.rewardFree);
            chapter.setShowNativeBanner(chapterContent.showBottomBanner);


            // Ad-bought normal text chapters end with a type-4 page that holds only the chapter
            // ad.
            if (chapterContent.boughtByAd == 1 && AdFactory.hasChapterAd(chapterContent
                    .chapterAdInfo) && chapter.isNormalTextChapter()) {
                Page page;
                page = new Page(null, 0, 0, 0f, 4, 1, 1, 1, screenWidth, screenHeight, chapterModel.id, bookId);
                page.setExtraLineSpacing(calculateExtraLineSpace(page,
                        0, 0, 0));
                Ad ad1 = AdFactory.createChapterAd(bookId, chapterModel.id, chapterContent
                        .subscribeType, extSourceId(), chapterContent.adBookFrom, subscribeType, isLimitFree());
                ad1.fillAdBean(extSourceId(), chapterContent.adBookFrom, subscribeType);
                ad1.onMeasure(screenWidth, screenHeight, drawAreaWidth, drawAreaHeight);
                ad1.layout(horizontalPageSpacing, verticalTextPageSpacing, 0);

                page.setAd(ad1);

                // The direction of travel is stored on the ad page; reading forward into a VIP
                // chapter not yet bought makes it show subscribe text.
                page.setDirection(shelfRemoved);//方向
                boolean needShowSubscribeText = false;
                if (!isLimitFree() && shelfRemoved > 0) {
                    BookChapterModel nextChapterModel = getNextChapterBySeqId(chapter.getChapterSeqId());
                    if (nextChapterModel != null && nextChapterModel.vip == 1 && nextChapterModel.buy == 0) {
                        needShowSubscribeText = true;
                    }
                }
                page.setNeedShowSubscribeText(needShowSubscribeText);
                pages.add(page);
            }

            chapter.setPages(pages, this);

        } catch (Exception e) {
            // A file that breaks layout is deleted, so the next decode finds no local content and
            // downloads the chapter again.
            Log.e(TAG, "split pages exception", e);
            try {
                String filePath = getChapterFilePath(bookId, chapterModel.id);
                File file = new File(filePath);
                file.delete();
            } catch (Exception ex) {
            }
            chapter = buildFailedPageChapter(chapterModel, chapterModel.id);

        }
        return chapter;
    }

    /**
     * Returns the ad's top y: text padding, plus the title block, plus startLine full rows, plus
     * the baseline shift. Example: padding 40, title 166, startLine 2, rows 60 + 3 extra, baseline
     * 20 gives 40 + 166 + 126 + 20 = 352. startLine 0 returns 0.
     */
    private float getAdTop(Page page, Ad ad, boolean isBought, float lineContentHeight, float baseLine, float lineSpacing, float extraLineSpace) {
        float adTop = 0f;
        if (ad != null && page != null && ad.startLine() != 0) {

            float chapterTitleHeight = getChapterTitleTakeHeight(page, getChapterTitleFontHeight(isBought), lineSpacing, extraLineSpace);
            adTop = verticalTextPageSpacing + chapterTitleHeight;

            if (ad.startLine() > 0) {
                adTop += ad.startLine() * (lineContentHeight + lineSpacing + extraLineSpace);
            }
            adTop += baseLine;


        }
        return adTop;
    }

    /**
     * Height of the title lines at the top of the page: n lines, n - 1 gaps, the title gap and n
     * extra spacings. Two 60 px lines, 10 spacing, 30 title gap and 3 extra give 120 + 10 + 30 + 6
     * = 166.
     */
    private float getChapterTitleTakeHeight(Page page, float chapterTitleHeight, float lineSpacing, float extraLineSpace) {
        float chapterTitleHeightTemp = 0f;

        if(page != null && page.lines !=null){
            int pageTitleLineCount = 0;
            for (Line l : page.lines) {
                if (l.isChapterTitle) {
                    pageTitleLineCount++;
                } else {
                    break;
                }
            }

            if (pageTitleLineCount <= 0) {
                return chapterTitleHeightTemp;
            }
            chapterTitleHeightTemp = pageTitleLineCount * chapterTitleHeight
                    + (pageTitleLineCount - 1) * lineSpacing + chapterTitleSpacing
                    + pageTitleLineCount * extraLineSpace;
        }

        return chapterTitleHeightTemp;
    }

    @Override
    public String extSourceId() {
        return viewHelper != null ? viewHelper.extSourceId() : null;
    }

    /**
     * Takes the ad off the last page, gives the page the spacing it would have without an ad, and
     * returns the ad. The AdFactory page counter goes down by one whenever the list is not empty,
     * with or without an ad.
     */
    private Ad removeChapterEndPageAd(List<Page> pages, float chapterEndAdCompensation) {
        Ad ad = null;
        if (pages != null && !pages.isEmpty()) {
            Page pageAd = pages.get(pages.size() - 1);
            ad = pageAd.getAd();

            if (ad != null) {
                pageAd.setExtraLineSpacing(calculateExtraLineSpace(pageAd,
                        0, 0, chapterEndAdCompensation));
                pageAd.setAd(null);
            }
            AdFactory.decrementPageNumber();
        }
        return ad;
    }

    /**
     * Hands out one page's compensation. Entries whose count is used up are skipped, the first
     * live entry's count goes down by one and the entry is removed at zero. {180:1, 120:2} yields
     * 180, 120, 120, then 0.
     */
    private float getChapterEndAdCompensation(TreeMap<Float, Integer> chapterEndAdCompensationMap) {
        if (chapterEndAdCompensationMap == null || chapterEndAdCompensationMap.isEmpty()) {
            return 0f;
        }
        Iterator<Map.Entry<Float, Integer>> it = chapterEndAdCompensationMap.entrySet().iterator();
        Map.Entry<Float, Integer> entry;
        do {
            if (!it.hasNext()) {
                return 0f;
            }
            entry = it.next();
        } while (entry == null || entry.getValue() <= 0);

        int count = entry.getValue() - 1;
        if (count <= 0) {
            it.remove();
        } else {
            entry.setValue(count);
        }
        return entry.getKey();
    }

    /**
     * free_end_time is in seconds, so the current time is divided by 1000 before comparing.
     */
    public boolean isLimitFree() {
        return bookDetail != null && bookDetail.free_end_time > System.currentTimeMillis() / 1000;
    }

    /**
     * The bookshelf entry takes priority over the detail; with neither loaded, downloading is
     * allowed.
     */
    public boolean isDisableDl() {
        if (bookShelf != null) {
            return bookShelf.disable_dl != 0;
        }
        if (bookDetail != null) {
            return bookDetail.disable_dl != 0;
        }
        return false;
    }

    /**
     * One-page chapter of type -1. With a null row the chapter id from the argument is used, so
     * readChapterID checks still match.
     */
    private Chapter buildFailedPageChapter(BookChapterModel chapterModel, int chapterId) {

        Chapter chapter = new Chapter(chapterModel, bookId, bookDetail == null ?
                "" : bookDetail.name, isLimitFree(), bookChapterCount, false);
        if (chapter.chapterId < 1) {
            chapter.chapterId = chapterId;
        }
        Page p = new Page(null, 0, 0, 0f, -1, 1, 1, 1, screenWidth, screenHeight, chapterId, bookId);
        p.setExtraLineSpacing(calculateExtraLineSpace(p, 0, 0, 0));
        List<Page> pages = new ArrayList<>();
        pages.add(p);
        chapter.setPages(pages, this);
        chapter.setStatHelper(this);

        return chapter;
    }

    /**
     * One-page chapter of type 5; needShowJump is passed to setHideBookInfo.
     */
    private Chapter buildShelfRemovedPageChapter(BookChapterModel chapterModel, int chapterId, boolean needShowJump) {

        Chapter chapter = new Chapter(chapterModel, bookId, bookDetail == null ?
                "" : bookDetail.name, isLimitFree(), bookChapterCount, false);
        if (chapter.chapterId < 1) {
            chapter.chapterId = chapterId;
        }
        Page p = new Page(null, 0, 0, 0f, 5, 1, 1, 1, screenWidth, screenHeight, chapterId, bookId);
        p.setHideBookInfo(needShowJump);
        p.setExtraLineSpacing(calculateExtraLineSpace(p, 0, 0, 0));
        List<Page> pages = new ArrayList<>();
        pages.add(p);
        chapter.setPages(pages, this);
        chapter.setStatHelper(this);

        return chapter;
    }

    /**
     * One-page chapter of type 0, shown while the real chapter decodes. The row must not be null,
     * because its id is read.
     */
    private Chapter buildLoadingPageChapter(BookChapterModel chapterModel) {

        Chapter chapter = new Chapter(chapterModel, bookId, bookDetail == null ?
                "" : bookDetail.name, isLimitFree(), bookChapterCount, false);
        Page p = new Page(null, 0, 0, 0f, 0, 1, 1, 1, screenWidth, screenHeight, chapterModel.id, bookId);
        p.setExtraLineSpacing(calculateExtraLineSpace(p, 0, 0, 0));
        List<Page> pages = new ArrayList<>();
        pages.add(p);
        chapter.setPages(pages, this);
        chapter.setStatHelper(this);
        return chapter;
    }

    /**
     * Chapter files are stored as <book directory>/<chapter id>.txt.
     */
    private String getChapterFilePath(int bookId, int chapterId) {
        return StorageManager.getBookStorageDir(bookId) + File.separator + chapterId + ".txt";
    }

    /**
     * Removes the given chapters from the content cache, for example after they were bought or
     * re-downloaded, so their next decode reads the file again.
     */
    public void clearCacheContent(List<Integer> chapterIds) {
        if (chapterIds == null || chapterIds.isEmpty()) {
            return;
        }
        if (cacheChapterContent == null || cacheChapterContent.size() < 1) {
            return;
        }
        for (Integer id : chapterIds) {
            cacheChapterContent.remove(id);
        }
    }

    /**
     * Returns chapter text from the cache or the local file. Unbought VIP rows not coming from the
     * server return needBuy content without reading the file. Encrypted files are decrypted when
     * buying, an ad or a reward allows it, and any read or decrypt failure returns empty content.
     */
    @NonNull
    private ChapterContent decodeChapterContent(final BookChapterModel chapterModel, boolean
            preLoadChater, boolean isFromServer, BookReadModel bookReadModel) {
        if (chapterModel == null) {
            return new ChapterContent(null, false, bookReadModel);
        }
        if (bookReadModel == null) {
            bookReadModel = new BookReadModel();
        }
        // Only non-empty cached text is a hit; empty entries fall through to a file read.
        ChapterContent chapterContent = cacheChapterContent.get(chapterModel.id);
        if (chapterContent != null && !TextUtils.isEmpty(chapterContent.content)) {
            ChapterBannerPresenter.getInstance().setHasCache(true);
            return chapterContent;
        } else {
            ChapterBannerPresenter.getInstance().setHasCache(false);
            // Outside preloading the cache is emptied first, which keeps at most one chapter in
            // memory.
            if (!preLoadChater) {
                cacheChapterContent.clear();
            }

            if (chapterModel.vip > 0 && chapterModel.buy <= 0 && !isFromServer) {
                return new ChapterContent(null, true, bookReadModel);
            }

            String filePath = getChapterFilePath(bookId, chapterModel.id);
            File file = new File(filePath);
            if (file.exists()) {
                FileInputStream fis = null;
                try {
                    int fileLength = (int) file.length();
                    fis = new FileInputStream(file);
                    byte[] data = new byte[fileLength];
                    fis.read(data);
                    String chapterText = new String(data, "UTF-8");
                    // VIP files that may be read are decrypted with Rsa.decryptNV2, and empty
                    // output is treated as failure.
                    if (chapterModel.vip > 0 && (chapterModel.buy > 0 || bookReadModel.getUse_ad() == 1 ||
                            bookReadModel.isReward_free())) {
                        chapterText = Rsa.decryptNV2(chapterText);
                        if (TextUtils.isEmpty(chapterText)) {
                            return new ChapterContent(null, false, bookReadModel);
                        } else {
                            chapterContent = new ChapterContent(chapterText, false, bookReadModel);
                            cacheChapterContent.put(chapterModel.id, chapterContent);
                            return chapterContent;
                        }

                    } else {
                        if (TextUtils.isEmpty(chapterText)) {
                            return new ChapterContent(null, false, bookReadModel);
                        }
                        // A free-path file that still looks encrypted is not shown, so the server
                        // download path runs instead.
                        if (isEncrypt(chapterText)) {
                            return new ChapterContent(null, false, bookReadModel);
                        }
                        chapterContent = new ChapterContent(chapterText, false, bookReadModel);
                        // Only free chapters' plain text is cached on this path; VIP text read
                        // here is served again from the file each time.
                        if (chapterModel.vip <= 0) {
                            cacheChapterContent.put(chapterModel.id, chapterContent);
                        }
                        return chapterContent;
                    }

                } catch (Exception e) {
                    return new ChapterContent(null, false, bookReadModel);
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                        }
                    }
                }
            } else {
                return new ChapterContent(null, false, bookReadModel);
            }
        }
    }

    /**
     * Treats text as encrypted when its length is a multiple of 4, it has no line breaks, and it
     * uses only base64 alphabet characters. For long text only the first 25 and the last 25
     * characters are checked. "abcd" returns true, an 11-character string false.
     */
    private boolean isEncrypt(String chapterText) {
        boolean ret;
        if (chapterText.length() % 4 != 0 || chapterText.contains("\n")) {
            ret = false;
        } else if (chapterText.length() >= 25) {
            byte[] buf0 = chapterText.substring(0, 25).getBytes();
            ret = isAscii(buf0);
            if (ret) {
                if (chapterText.length() >= 25 * 2) {
                    byte[] buf1 = chapterText.substring(chapterText.length() - 25).getBytes();
                    ret = isAscii(buf1);
                } else {
                    byte[] buf1 = chapterText.substring(25).getBytes();
                    ret = isAscii(buf1);
                }
            }
        } else {
            byte[] buf0 = chapterText.getBytes();
            ret = isAscii(buf0);
        }
        return ret;
    }

    /**
     * Each byte must be a letter, a digit, '+', '/' or '='. A null array passes, and bytes of
     * non-ASCII characters are negative, so they fail.
     */
    private boolean isAscii(byte[] arra) {
        if (arra == null) {
            return true;
        }
        for (int i = 0; i < arra.length; i++) {
            char ch = (char) arra[i];
            if (((ch >= 'a') && (ch <= 'z')) || ((ch >= 'A') && (ch <= 'Z'))
                    || ((ch >= '0') && (ch <= '9'))
                    || ch == '+' || ch == '/' || ch == '=') {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Any read-language setting other than 1 sends the text through JChineseConverter.s2t; the
     * title and the body are converted separately.
     */
    private String readLanguageConvert(String content) {
        if (Setting.get().getReadLanguage() != 1) {
            content = JChineseConverter.getInstance().s2t(content);
        }
        return content;
    }


    /**
     * Compiles the pattern on every call and matches it anywhere in the line.
     */
    private boolean isChapterTitle(String line) {
        if (line == null) {
            return false;
        }
        Pattern pattern = Pattern.compile(CHAPTER_TITLE_REGEX);
        return pattern.matcher(line).find();
    }

    private String correctIndent(String line) {
        if (!TextUtils.isEmpty(line)) {
            StringBuilder builder = new StringBuilder(line);
            while (builder.length() > 0
                    && (builder.charAt(0) == ' ' || builder.charAt(0) == '　')) {
                builder.deleteCharAt(0);
            }
            if (builder.length() > 0) {
                builder.insert(0, '　');
                builder.insert(0, '　');
            }
            return builder.toString();
        }
        return line;
    }


    /**
     * A row is readable when it is free, bought, or the book is in a limited free period.
     */
    public boolean isBought(BookChapterModel chapterModel) {
        return chapterModel != null && (chapterModel.vip == 0 || chapterModel.buy == 1 || isLimitFree());
    }

    /**
     * Applies changed settings from the Intent on a new thread. Line spacing, margin, full screen
     * and font size lay the chapter out again; a background change alone only redraws the page.
     * The font size itself is applied by changeFontSize, and key 12 here only forces the new
     * layout.
     */
    public void updateReadSettings(final Intent data) {
        if (data == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (readChapterID) {
                    boolean changed = false;

                    //行间距改变
                    if (data.hasExtra(String.valueOf(1))) {
                        // A missing value defaults to step 3, which is 12 px of line spacing.
                        int space = data.getIntExtra(String.valueOf(1), 3);

                        lineSpacing = (float) (LINE_SPACE_UNIT * (space - 1));
                        paragraphSpacing = lineSpacing;
                        changed = true;
                    }
                    //页边距改变
                    if (data.hasExtra(String.valueOf(2))) {
                        int level = data.getIntExtra(String.valueOf(2), 3);

                        float width = minHorizontalPageSpacing + ((level - 1) * 10);
                        measureMarginWidth(width);
                        measureVipMarginWidth(width);
                        changed = true;
                    }
                    //全屏或者非全屏状态
                    if (data.hasExtra(String.valueOf(3))) {
                        // Uses the same formula as initReadSetting, with the flag from the Intent
                        // instead of Setting.
                        boolean isFullScreen = data.getBooleanExtra(String.valueOf(3), true);
                        if (isFullScreen) {
                            drawAreaHeight = screenHeight - verticalTextPageSpacing * 2;
                        } else {
                            drawAreaHeight = screenHeight - statusBarHeight - verticalTextPageSpacing * 2;
                        }
                        if (viewHelper != null && viewHelper.needFitNotch()) {
                            drawAreaHeight -= getStatusBarHeight();
                        }
                        changed = true;
                    }
                    //背景改变
                    boolean backgroundChanged = false;
                    if (data.hasExtra(String.valueOf(8))) {
                        updateBackground(false);
                        backgroundChanged = true;
                    }
                    boolean sizeChange = false;
                    if (data.hasExtra(String.valueOf(12))) {
                        sizeChange = true;
                    }

                    // Layout changes decode the current row again and wait, through paintLocked,
                    // until the new page is drawn before ending the loading state.
                    if (changed || sizeChange) {
                        if (currentDbChapter == null) {
                            return;
                        }
                        if (viewHelper == null) {
                            return;
                        }
                        // Resetting readChapterID to the current row makes a navigation already
                        // under way count as stale, so this relayout's result is the one kept.
                        readChapterID.set(currentDbChapter.id);
                        currentDbChapter = BookPresenter.getInstance()
                                .getChapterById(bookId, readChapterID.get());
                        Chapter chapter = decodeChapter(currentDbChapter,1);
                        if (viewHelper != null && chapter != null && readChapterID.get() == chapter.chapterId) {
                            currentChapter = chapter;

                            if (readStatus.chapter_id != currentChapter.chapterId) {
                                readStatus.chapter_id = currentChapter.chapterId;
                                readStatus.chapter_offset = 0;
                                readStatus.chapter_name = currentDbChapter.name;
                            }
                            paintLocked.set(true);
                            drawChapter(currentChapter, 1);
                            while (paintLocked.get()) {
                                try {
                                    Thread.sleep(2);
                                } catch (InterruptedException e) {
                                }
                            }
                            viewHelper.onLoadingEnd();
                            viewHelper.onChapterChanged(currentChapter.getChapterSeqId(),
                                    bookChapterCount);
                            saveReadStatus();
                            preloadNextChapter();
                        }
                    } else if (backgroundChanged && currentPage != null) {
                        // Draw type 1 repaints the page over the new background without splitting
                        // again.
                        currentPage.draw(shownCanvas, false, 1, false);
                    }
                }

            }
        }).start();
    }

    public int getBookChapterCount() {
        return bookChapterCount;
    }

    public Chapter getCurrentChapter() {
        return currentChapter;
    }

    public Chapter getOldChapter() {
        return oldChapter;
    }

    public Page getCurrentPage() {
        return currentPage;
    }

    public Page getOldPage() {
        return oldPage;
    }

    /**
     * Jumps one chapter in directionShelfRemoved's direction; going backwards sets checkPreFlag so
     * preChapter opens at the last page.
     */
    class AutoPageTurnRunnable2 implements Runnable {

        @Override
        public void run() {
            if (directionShelfRemoved > 0) {
                if (hasNextChapter()) {
                    nextChapter();
                }
            } else if (directionShelfRemoved < 0) {
                if (hasPreChapter()) {
                    checkPreFlag = true;
                    preChapter();
                }
            }
        }

    }

    /**
     * Opens the neighbour chapter open chose after the saved one was missing. Posted on the main
     * handler, it moves itself onto a new thread because decodeChapter blocks.
     */
    class AutoPageTurnRunnable implements Runnable {
        @Override
        public void run() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(this).start();
                return;
            }
            // It does not take the readChapterID monitor, so it can run next to other decode
            // threads; the id check below still drops stale results.
            readChapterID.set(currentDbChapter.id);
            if (viewHelper != null) {
                viewHelper.onBookDetailLoaded(bookChapterCount, currentDbChapter.seq_id);
            } else {
                return;
            }

            Chapter chapter = Book.this.decodeChapter(currentDbChapter,1);

            if (viewHelper != null && chapter != null && readChapterID.get() == chapter.chapterId) {
                currentChapter = chapter;
                if (readStatus != null) {
                    // checkPreFlag opens at the previous chapter's last page, checkNextFlag at
                    // offset 0; both flags are cleared after a successful open.
                    if (checkPreFlag && currentChapter.getPages() != null && currentChapter.getPages().size() > 0) {
                        Page page = currentChapter.getPages().get(currentChapter.getPages().size() - 1);
                        if (page != null) {
                            readStatus.chapter_offset = page.begin;
                        }
                    } else if (checkNextFlag) {
                        readStatus.chapter_offset = 0;
                    }
                }
                drawChapter(currentChapter, 0);
                viewHelper.onTouchEnable(true);
                viewHelper.onLoadingEnd();

                if (viewHelper != null && currentChapter != null) {
                    viewHelper.onChapterChanged(currentChapter.getChapterSeqId(), bookChapterCount);
                    saveReadStatus();
                    preloadNextChapter();
                    checkNextFlag = false;
                    checkPreFlag = false;
                }
            } else if (viewHelper != null) {
                viewHelper.onTouchEnable(true);
                viewHelper.onLoadingEnd();
            }
        }
    }

    /**
     * Lays the page out again after the view changed size. It holds both this object's monitor and
     * the readChapterID monitor, so it cannot run alongside chapter loading or another resize.
     */
    public synchronized void onViewSizeChanged() {
        synchronized (readChapterID) {
        if (shownCanvas == null || animationCanvas == null || currentDbChapter == null || viewHelper == null) {
            return;
        }
        int width = viewHelper.getPageWidth();
        int heigth = viewHelper.getPageHeight();
        // Nothing happens unless the size really changed; the canvases are fetched again because
        // the view made new ones.
        if (width != screenWidth || heigth != screenHeight) {
            screenWidth = width;
            screenHeight = heigth;

            shownCanvas = viewHelper.getShownCanvas();
            animationCanvas = viewHelper.getAnimationCanvas();

            // The old-size bitmap is freed and nulled, so updateBackground makes one at the new
            // size.
            if(background != null && !background.isRecycled()) {
                background.recycle();
            }
            background = null;
            updateBackground(false);

            if (Setting.get().isFullScreenRead()) {
                drawAreaHeight = screenHeight - verticalTextPageSpacing * 2;
            } else {
                // The non-full-screen height here takes off a fixed 25 dp instead of the measured
                // status bar, and it does not take off the notch height.
                drawAreaHeight = screenHeight - ScreenUtils.dp2px(WKRApplication.get(), 25) - verticalTextPageSpacing * 2;
            }

            float horizonWidth = minHorizontalPageSpacing + ((Setting.get().getPageMarginIndex() - 1) * 10);
            measureMarginWidth(horizonWidth);
            measureVipMarginWidth(horizonWidth);

            if (currentDbChapter == null || currentDbChapter.id <= 0) {
                currentDbChapter = BookPresenter.getInstance().getChapterById(bookId, readChapterID.get());

            }

            if (currentDbChapter != null) {
                // Decoded without buying and with rvBack false, so local content is used when
                // present.
                Chapter chapter = decodeChapter(currentDbChapter, false, 0, 1, false, false);

                if (viewHelper != null && chapter != null && chapter.chapterId == readChapterID.get()) {
                    currentChapter = chapter;
                    // onLoadingEnd is called before the wait, and saveReadStatus runs only after
                    // the redraw finished, so the saved offset comes from the new layout.
                    paintLocked.set(true);
                    drawChapter(currentChapter, 0);

                    viewHelper.onLoadingEnd();
                    while (paintLocked.get()) {
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                        }
                    }
                    saveReadStatus();
                }
            }
        }
        }
    }

    /**
     * Updates both copies of the auto-buy choice only when both exist.
     */
    public void setAutoBuy(int autoBuy) {
        if (bookDetail != null && readStatus != null) {
            bookDetail.auto_buy = autoBuy;
            readStatus.auto_buy = autoBuy;
        }
    }

    /**
     * Chapter  cache only one chapter, must release timely
     */
    private void releaseOldChapter() {

        // The previous chapter is released only when it is not the chapter about to be kept, as
        // can happen after cancelTurnPage.
        int currentChapterId = currentChapter != null ? currentChapter.chapterId : -1;

        if (oldChapter != null && currentChapterId != oldChapter.chapterId) {

            oldChapter.release();
        }
    }

    /**
     * Detaches the Book: stops events and queued work, frees bitmaps and chapters, and clears
     * viewHelper, which every background thread checks before continuing.
     */
    public void close() {
        EventBus.getDefault().unregister(this);
        // workHandler is static and each Book's constructor replaces it, so pending work is
        // dropped only while it is still this Book's worker.
        if (workHandler.getLooper() == workLooper) {
            workHandler.removeCallbacksAndMessages(null);
        }
        // Quits this instance's own worker looper, even when the static handler already belongs to
        // a newer Book.
        Looper looper = workLooper;
        if (looper != null && Looper.getMainLooper() != looper) {
            looper.quit();
        }
        // Clears every runnable on the shared main handler, including pending chapter jumps and
        // redraw posts.
        UI_HANDLER.removeCallbacksAndMessages(null);

        shownCanvas = null;
        animationCanvas = null;

        cacheChapterContent.clear();
        if (currentChapter != null) {

            currentChapter.release();
        }

        if (oldChapter != null) {
            oldChapter.release();
        }
        // Clearing viewHelper makes decode loops, download polling and callbacks return at their
        // next check.
        viewHelper = null;
        if (background != null && !background.isRecycled()) {
            background.recycle();
        }
        // Frees the shared page-fade bitmap.
        FadeBackground.recycle();
    }

    public BookChapterModel getCurrentDbChapter() {
        return currentDbChapter;
    }

    public BookDetailModel getBookDetail() {
        return bookDetail;
    }


    /**
     * The control of the shown page that a tap at (x, y) hits, for the reader: 1 buy this chapter,
     * 2 batch buy, 3 auto subscribe, 4 the chapter-end recommendation, 0 none.
     */
    public int getTapArea(float x, float y) {
        Page page = currentPage;
        if (page == null) {
            return 0;
        }
        // Buttons are tested in a fixed order, so where areas overlap the buy button wins.
        if (page.isInBuyButton(x, y)) {
            return 1;
        }
        if (page.isInBatchBuyButton(x, y)) {
            return 2;
        }
        if (page.isInAutoSubscribeButton(x, y)) {
            return 3;
        }
        return page.isChapterBannerTouched((int) x, (int) y) ? 4 : 0;
    }

    //获取当前是否是书签
    public boolean isCurrentPageHasBookmark() {
        return currentPage != null && currentPage.hasBookmark();
    }

    @Override
    public Bitmap getBookmarkIcon() {
        return bookmarkIcon;
    }

    @Override
    public Bitmap getDownloadIcon() {
        return downloadIcon;
    }

    /**
     * The configured button text for the reading-page reward slot, or a built-in default when none
     * is set.
     */
    private String getRewardButtonMsg() {
        String msg = "";
        if (GlobalConfigManager.getInstance().getRvConfig() != null && GlobalConfigManager
                .getInstance().getRvConfig().getRead_page() != null) {
            msg = GlobalConfigManager.getInstance().getRvConfig().getRead_page().getBtn_content();
        }
        return TextUtils.isEmpty(msg) ? "看短视频 免广告" : msg;
    }

    @Override
    public Bitmap getSubscribeTypeRecommendIcon() {
        return subscribeTypeRecommendIcon;
    }

    @Override
    public boolean isAutoSubscribe() {
        return readStatus != null && readStatus.auto_buy > 0;
    }

    @Override
    public Bitmap getBackground() {
        return background;
    }

    @Override
    public Bitmap getPageRightAdBg() {
        return adRightBgIcon;
    }

    @Override
    public Bitmap getPageRightAdClose() {
        return adRightCloseIcon;
    }

    /**
     * Returns the one shared paint, set up for config. A later getPaint call with another config
     * changes it, so callers must finish drawing before asking again.
     */
    @Override
    public Paint getPaint(int config) {
        transformPaint(config);
        return paint;
    }

    /**
     * Bought and unbought text use different side margins because they use different font sizes.
     */
    @Override
    public float getHorizontalPageSpacing(boolean isBought) {
        return isBought ? horizontalPageSpacing : unBoughtHorizontalPageSpacing;
    }

    @Override
    public float getVerticalPageSpacing() {
        return verticalPageSpacing;
    }

    @Override
    public float getVerticalTextPageSpacing() {
        return verticalTextPageSpacing;
    }

    @Override
    public float getInfoFontHeight() {
        return infoFontHeight;
    }

    @Override
    public int getInfoFontColor() {
        return infoFontColor;
    }

    @Override
    public float getChapterTitleFontHeight(boolean isBought) {
        return isBought ? chapterTitleFontHeight : unBoughtChapterTitleFontHeight;
    }

    @Override
    public float getTextFontHeight(boolean isBought) {
        return isBought ? textFontHeight : unBoughtTextFontHeight;
    }

    @Override
    public float getLineSpacing() {
        return lineSpacing;
    }

    @Override
    public float getParagraphSpacing() {
        return paragraphSpacing;
    }

    @Override
    public float getChapterTitleToTextSpacing() {
        return chapterTitleSpacing;
    }

    /**
     * Reports full screen unconditionally to pages; Setting.isFullScreenRead only affects
     * drawAreaHeight.
     */
    @Override
    public boolean isFullscreenRead() {
        return true;
    }

    @Override
    public float getStatusBarHeight() {
        return statusBarHeight;
    }

    @Override
    public float getBatteryBorderWidth() {
        return batteryBorderWidth;
    }

    @Override
    public float getBatteryWidth() {
        return batterWidth;
    }

    @Override
    public float getBatteryHeight() {
        return batteryHeight;
    }

    /**
     * Created on first use, so pages never receive null.
     */
    @Override
    public BatteryInfo getBatteryInfo() {
        if (batteryInfo == null) {
            batteryInfo = new BatteryInfo();
        }
        return batteryInfo;
    }

    @Override
    public void onDrawBegin() {

    }

    /**
     * Releases a thread spinning on paintLocked once the page has been drawn.
     */
    @Override
    public void onDrawEnd() {
        paintLocked.set(false);
    }


    /**
     * Saves the battery values, then repaints only the battery area of both pages on the main
     * thread and invalidates just the current page's area.
     */
    public void updateBatteryInfo(final int level, final int scale, final boolean isCharging) {
        if (shownCanvas == null) {
            return;
        }
        if (batteryInfo == null) {
            batteryInfo = new BatteryInfo();
        }
        batteryInfo.level = level;
        batteryInfo.scale = scale;
        batteryInfo.isCharging = isCharging;
        UI_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (oldPage != null) {
                    oldPage.drawBatteryInfo(animationCanvas, true);
                }
                if (currentPage != null) {
                    Rect bounds = currentPage.drawBatteryInfo(shownCanvas, true);
                    if (viewHelper != null) {
                        viewHelper.invalidate(bounds);
                    }
                }
            }
        });

    }

    /**
     * Repaints the clock area of both pages on the main thread; only the shown page's area is
     * invalidated.
     */
    public void updateTime() {
        if (shownCanvas == null || animationCanvas == null) {
            return;
        }
        UI_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (oldPage != null) {
                    oldPage.drawTime(animationCanvas, true);
                }
                if (currentPage != null) {
                    Rect bounds = currentPage.drawTime(shownCanvas, true);
                    if (viewHelper != null) {
                        viewHelper.invalidate(bounds);
                    }
                }
            }
        });

    }

    /**
     * A balance change only matters on unbought chapters, whose buy page is drawn again with draw
     * type 7.
     */
    public void onBalanceChanged() {
        if (shownCanvas == null || animationCanvas == null || viewHelper == null) {
            return;
        }

        if (currentChapter == null || currentChapter.isBought()) {
            return;
        }
        if (currentPage != null) {
            currentPage.draw(shownCanvas, false, 7, false);
            viewHelper.invalidate();
        }
    }

    /**
     * Auto-subscribe changes redraw unbought chapters with draw type 8.
     */
    public void onAutoSubscribeChanged() {
        if (shownCanvas == null || animationCanvas == null || viewHelper == null) {
            return;
        }

        if (currentChapter == null || currentChapter.isBought()) {
            return;
        }
        if (currentPage != null) {
            currentPage.draw(shownCanvas, false, 8, false);
            viewHelper.invalidate();
        }
    }

    /**
     * 当广告模式切换时,重新绘制Page
     */
    public void onAdTabChanged() {
        // The redraw happens only for unbought chapters, with draw type 10.
        if (shownCanvas == null || animationCanvas == null || viewHelper == null) {
            return;
        }

        if (currentChapter == null || currentChapter.isBought()) {
            return;
        }
        if (currentPage != null) {
            currentPage.draw(shownCanvas, true, 10, false);
            viewHelper.invalidate();
        }
    }

    /**
     * The boolean parameter hides the field of the same name. true redraws the shown page on the
     * shown canvas, false the old page on the animation canvas, both with the given draw type.
     */
    public void chapterRecommendUpdate(boolean currentChapter, int type) {
        if (currentChapter) {
            if (currentPage != null && shownCanvas != null) {
                currentPage.draw(shownCanvas, true, type, false);
                viewHelper.invalidate();
            }
        } else {
            if (oldPage != null && animationCanvas != null) {
                oldPage.draw(animationCanvas, false, type, false);
                viewHelper.invalidate();
            }
        }
    }

    /**
     * Only starts the request; getSimilarRecommendList receives the items.
     */
    @Override
    public void loadRecommendBookList() {
        BookPresenter.getInstance().getBookRecommendSimilar(bookId);
    }

    @Override
    public List<SimilarBookInfo> getSimilarBookList() {
        return similarBookList;
    }

    /**
     * Replaces the recommendation list with decoded covers, then redraws that area of the shown
     * page on the main thread. Glide's blocking get() rules out the main thread. Items without a
     * cover bitmap, a name or an author are left out.
     */
    public void getSimilarRecommendList(List<RecommendSimilarRespBean.DataBean.ItemsBean> items) {
        if(items == null || items.size() < 1){
            return;
        }

        int showWidth = ScreenUtils.dp2px(WKRApplication.get(), 119);
        int showHeight = ScreenUtils.dp2px(WKRApplication.get(), 93);
        String finalCoverPath = "";

        // The previous covers are recycled before new ones are loaded, so pages must not keep
        // drawing old entries.
        if(similarBookList!= null && similarBookList.size() > 0){
            releaseSimilarBookList();
        }

        for(int i = 0; i < items.size(); i++){
            Bitmap mBitmap = null;
            finalCoverPath = "";
            if(!TextUtils.isEmpty(items.get(i).getCover())){
                finalCoverPath = Uri.decode(items.get(i).getCover());
            }
            try {
                // A failed load leaves mBitmap null, and the item is skipped.
                mBitmap = Glide.with(WKRApplication.get()).load(finalCoverPath).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(showHeight, showWidth).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            if(mBitmap != null){
                if(TextUtils.isEmpty(items.get(i).getName()) || TextUtils.isEmpty(items.get(i).getAuthor_name())){
                    continue;
                }

                SimilarBookInfo similarBookInfo = new SimilarBookInfo(items.get(i).getId(), items.get(i).getAuthor_name(), items.get(i).getName(), mBitmap, items.get(i).getMark());
                similarBookList.add(similarBookInfo);
            }
        }

        UI_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (currentPage != null) {
                    Rect bounds = currentPage.drawSimilarBookList(shownCanvas, true);
                    if (viewHelper != null) {
                        viewHelper.invalidate(bounds);
                    }
                }
            }
        });

    }

    /**
     * Recycles every cover and empties the list; entries also lose their bitmap reference.
     */
    private void releaseSimilarBookList(){
        if(similarBookList != null && similarBookList.size() > 0){
            for(int i = 0; i < similarBookList.size(); i++){
                SimilarBookInfo info = similarBookList.get(i);
                if(info != null && info.bmCover != null && !info.bmCover.isRecycled()){
                    info.bmCover.recycle();
                    info.bmCover = null;
                }
            }
            similarBookList.clear();
        }
    }

    /**
     * Loaded lazily and loaded again if something recycled it.
     */
    @Override
    public Bitmap getArrowBitmap() {
        if (arrowBitmap == null || arrowBitmap.isRecycled()) {
            BitmapDrawable adRightBgIconTemp = (BitmapDrawable) ((BitmapDrawable) WKRApplication.get().getResources().getDrawable(R.drawable.ic_get));
            if (adRightBgIconTemp != null) {
                arrowBitmap = adRightBgIconTemp.getBitmap();
            }
        }
        return arrowBitmap;
    }

    @Override
    public Bitmap getChargeLogoBitmap() {
        if (chargeLogoBitmap == null || chargeLogoBitmap.isRecycled()) {
            BitmapDrawable adRightBgIconTemp = (BitmapDrawable) ((BitmapDrawable) WKRApplication.get().getResources().getDrawable(R.drawable.ic_charge_logo_bg));
            if (adRightBgIconTemp != null) {
                chargeLogoBitmap = adRightBgIconTemp.getBitmap();
            }
        }
        return chargeLogoBitmap;
    }

    @Override
    public boolean needFitNotch() {
        return viewHelper != null && viewHelper.needFitNotch();
    }

    /**
     * Builds the fade bitmap from the current page width, the background bitmap and
     * cornerFillColor.
     */
    @Override
    @Nullable
    public Bitmap getFadeBitmap(int width, int pageWidth) {
        return FadeBackground.get(width, screenWidth, pageWidth, cornerFillColor, background);

    }

    /**
     * True once a chapter id is set and its row is loaded, meaning settings can be applied to
     * something.
     */
    public boolean isCanSet() {
        Log.e("Book","isCanSet:readChapterID:"+readChapterID+",currentDbChapter"+currentDbChapter);
        return readChapterID.get() > 0 && currentDbChapter != null;
    }

    /**
     * Applies a new body font size on the worker thread: it recomputes heights, the bought margin
     * and the title spacing, and lays out the current chapter again when it is bought. Unbought
     * pages use the fixed preview font, so they are left alone.
     */
    private class ChangeFontSizeRunnable implements Runnable {

        private float textSize;

        public ChangeFontSizeRunnable(float fontSize) {
            textSize = fontSize;
        }

        @Override
        public void run() {
            synchronized (readChapterID) {
                if (viewHelper == null) {
                    return;
                }
                // The monitor is held, so these fields do not change under a decode running at the
                // same time.
                textFontSize = textSize;
                transformPaint(8);
                textFontHeight = getFontHeight(paint);
                transformPaint(12);
                chapterTitleFontHeight = getFontHeight(paint);
                // Only the bought margin is measured again, because the preview font did not
                // change.
                float dimen = minHorizontalPageSpacing + ((Setting.get().getPageMarginIndex() - 1) * 10);
                measureMarginWidth(dimen);
                calculateChapterTitleSpacing();

                if (readChapterID.get() >= 1 && currentDbChapter != null && currentChapter != null && currentChapter
                        .isBought()) {
                    viewHelper.onLoadingBegin();
                    currentDbChapter = BookPresenter.getInstance()
                            .getChapterById(bookId, readChapterID.get());

                    Chapter chapter = decodeChapter(currentDbChapter,1);

                    if (viewHelper != null && chapter != null && chapter.chapterId == readChapterID.get()) {
                        currentChapter = chapter;

                        // As in onViewSizeChanged, the loading state ends only after the page
                        // drawn with draw type 2 reports the end of drawing.
                        paintLocked.set(true);
                        drawChapter(currentChapter, 2);
                        while (paintLocked.get()) {
                            try {
                                Thread.sleep(2);
                            } catch (InterruptedException e) {
                            }
                        }
                        viewHelper.onLoadingEnd();
                        viewHelper.onChapterChanged(currentChapter.getChapterSeqId(), bookChapterCount);
                        saveReadStatus();
                        preloadNextChapter();
                    }
                }
            }
        }
    }
    /**
     * Set by handleChapterListNoFoundEvent; once true, opens and downloads show the shelf-removed
     * page.
     */
    public void setBookNotFound(boolean bookNotFound) {
        this.bookNotFound = bookNotFound;
    }
    /**
     * Only the newest font size matters, so queued changes are dropped first.
     */
    public void changeFontSize(float fontSize) {
        workHandler.removeCallbacksAndMessages(null);
        // After close quit the looper the thread is dead, so a new worker is started and becomes
        // the shared handler.
        if (!workHandler.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("book_work_handler");
            thread.start();
            workHandler = new Handler(thread.getLooper());
            workLooper = thread.getLooper();
        }
        workHandler.post(new ChangeFontSizeRunnable(fontSize));
    }

    @Override
    public String pageCode() {
        return viewHelper != null ? viewHelper.pageCode() : null;
    }

    /**
     * Reopens the current chapter without registering for events again. Offset 0 keeps the saved
     * offset, because open only overrides it with a positive value.
     */
    public void reload() {
        open(currentChapter != null ? currentChapter.chapterId : 0, 0, true);
    }

    /**
     * No bookmark can be made on loading or failure pages; the bookmark points at the page's first
     * character offset.
     */
    public BookmarkModel newTempBookmark() {
        if (viewHelper == null || currentChapter == null || currentPage == null ||
                currentPage.getPageType() == 0 ||
                currentPage.getPageType() == -1) {
            return null;
        }

        BookmarkModel bookmarkModel = new BookmarkModel();
        bookmarkModel.book_id = bookId;
        bookmarkModel.chapter_id = currentChapter.chapterId;
        bookmarkModel.offset = currentPage.begin;
        bookmarkModel.chapter_name = currentChapter.getChapterName();
        bookmarkModel.content = currentPage.getBookmarkContent();

        return bookmarkModel;
    }

    /**
     * Stores the bookmark in the chapter and draws the icon only when its offset falls on the
     * shown text page.
     */
    public void addBookmark(BookmarkModel bookmarkModel) {
        if (bookmarkModel == null || viewHelper == null || currentChapter == null) {
            return;
        }
        currentChapter.addBookmark(bookmarkModel);
        // Single-page ad pages never show the bookmark icon.
        if (currentPage != null &&
                bookmarkModel.offset >= currentPage.begin
                && bookmarkModel.offset <= currentPage.end
                && !(currentPage.getAd() instanceof PageSingleAd)
                && !(currentPage.getAd() instanceof PageSingleAdBySdk)) {

            Rect rect = currentPage.drawBookmark(shownCanvas, 0);
            viewHelper.invalidate(rect);
        }
    }

    /**
     * Removes bookmarks from the chapter and clears the icon if the shown page is affected. end ==
     * -1 means a single offset that must lie inside the page; otherwise the range must overlap it.
     */
    public void removeBookmark(int chapterId, int begin, int end, boolean animate) {
        if (shownCanvas == null || animationCanvas == null || viewHelper == null || bookmarkIcon == null ||
                bookmarkIcon.isRecycled()) {
            return;
        }
        if (currentChapter != null) {
            currentChapter.removeBookmark(chapterId, begin, end);
        }

        if (currentPage != null) {
            if ((currentPage.getAd() instanceof PageSingleAd) || (currentPage.getAd()
                    instanceof PageSingleAdBySdk)) {
                return;
            }
            // Example: page 301..620; begin 700 with end -1 returns without redrawing, while range
            // 600..800 overlaps and redraws.
            if (end == -1 && (begin < currentPage.begin || begin > currentPage.end)) {
                return;
            }
            if (end != -1 && (currentPage.begin > end || currentPage.end < begin)) {

                return;
            }
            if (animate) {
                UI_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Slides the icon up by its own height over 200 ms, redrawing and
                        // invalidating only its area on each frame.
                        ValueAnimator animator = ValueAnimator.ofInt(0, -bookmarkIcon.getHeight());
                        animator.setDuration(200);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animator) {
                                if (currentPage == null || paint == null || shownCanvas == null) {
                                    animator.end();
                                } else {

                                    int translation = (int) animator.getAnimatedValue();
                                    Rect rect = currentPage.drawBookmark(shownCanvas, translation);
                                    viewHelper.invalidate(rect);
                                }
                            }
                        });
                        animator.start();
                    }
                });


            } else {
                // Without animation the icon is removed in one redraw on the main thread.
                UI_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        Rect rect = currentPage.removeBookmark(shownCanvas);
                        viewHelper.invalidate(rect);

                    }
                });

            }

        }
    }

    /**
     * Redraws the shown page with draw type 0.
     */
    public void removeRvbtn() {
        if (currentPage != null && viewHelper != null && shownCanvas != null) {
            currentPage.draw(shownCanvas, true, 0, false);
            viewHelper.invalidate();
        }
    }

    /**
     * 刷新广告页的页面显示
     *
     * @param startLine
     */
    @MainThread
    public void refreshAdNumber(int startLine) {
        // Only chapter-end ad pages (type 4) have page numbers to refresh.
        if (currentPage == null || currentPage.pageType != 4) {
            return;
        }
        Rect rect = currentPage.refreshAdPageNumber(shownCanvas, startLine);
        viewHelper.invalidate(rect);
    }

    @MainThread
    public void animatorBannerButton(boolean showItem) {
    }

    /**
     * Fetches the current chapter on its own thread and publishes the response for decodeChapter's
     * polling loop to pick up.
     */
    class DownloadChapterRunnable implements Runnable {

        /**
         * An AtomicReference, so the polling thread sees the response safely; null means still
         * waiting.
         */
        private AtomicReference<BookReadRespBean> bookReadReference = new AtomicReference<>(null);
        private boolean buy;
        private int subscribeType;

        DownloadChapterRunnable(boolean buy, int subscribeType) {
            this.buy = buy;
            this.subscribeType = subscribeType;
        }

        BookReadRespBean getBookReadRespBean() {
            return bookReadReference.get();
        }

        @Override
        public void run() {
            // Buying forces auto-buy 1; otherwise the saved auto-buy choice is sent, or 0 when
            // there is no read status.
            int autoBuy = buy ? 1 : (readStatus == null ? 0 : readStatus.auto_buy);
            if (autoBuy == 1 && readStatus != null && readStatus.auto_buy == 1) {
                try {
                    JSONObject object = new JSONObject();
                    NewStat.getInstance().onCustomEvent(extSourceId(), pageCode(), null,
                            "wkr2501201", bookId, null, System.currentTimeMillis(), object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The chapter id is read when the thread starts. If the user navigates before that,
            // the polling thread sees the id change and discards whatever arrives.
            BookReadRespBean bookReadRespBean = BookDownloadPresenter.getInstance().downloadChapterSync(bookId, readChapterID.get(), 0, autoBuy, subscribeType);
            bookReadReference.set(bookReadRespBean);

        }
    }

}
