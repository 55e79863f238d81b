/*
 * Lays out and paints one page of the reader onto a Canvas and records where its tappable areas
 * landed, so that later touch hit tests can match them. A page is built with its lines, character
 * range, type and size. It is then given a ChapterHelper for chapter, purchase and ad state, and a
 * DrawHelper for paints, spacing, bitmaps and statistics context; doDraw paints nothing until both
 * are set. draw moves the work onto the main thread. doDraw then, under helperLock, empties the
 * tracked hit rectangles and paints the background, the header, a body chosen by pageType and
 * purchase state, and finally the footer battery and clock. The isIn... methods test touch points
 * against the rectangles left by the most recent draw, and several drawers send exposure
 * statistics when needStatistics allows.
 */
package com.zennora.reader.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.zennora.reader.R;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.User;
import com.zennora.reader.constant.CommonConstant;
import com.zennora.reader.engine.ad.Ad;
import com.zennora.reader.engine.ad.PageBannerAd;
import com.zennora.reader.engine.ad.PageHeadAd;
import com.zennora.reader.engine.ad.PageSingleAd;
import com.zennora.reader.engine.ad.PageSingleAdBySdk;
import com.zennora.reader.engine.ad.helper.ChapterBuyPageAdHelper;
import com.zennora.reader.engine.ad.helper.ChapterEndRecommendHelper;
import com.zennora.reader.engine.ad.helper.RewardAdHelper;
import com.zennora.reader.engine.ad.helper.TxtLinkHelper;
import com.zennora.reader.mvp.model.RespBean.ChapterBuyPageAdRespBean;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.mvp.model.RewardAdInfo;
import com.zennora.reader.mvp.model.RewardAdUnlockFreeModel;
import com.zennora.reader.mvp.presenter.TxtLinkPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.stat.Stat;
import com.zennora.reader.stat.StatHelper;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.PaintUtils;
import com.zennora.reader.util.SPUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.view.BookFreeUnlockView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Holds the page's layout values and its hit-rectangle state. The Rect fields are allocated the
 * first time their element is drawn and are reused after that, so a null rect means the element
 * was never drawn on this page and its hit test returns false.
 */
public class Page{


    /**
     * pageCount is passed with pageIndex to ChapterHelper.onChapterPageChanged. contentPageCount
     * is the denominator printed in the footer progress and used in the book percentage, so the
     * two counts may differ.
     */
    int pageCount;
    int contentPageCount;
    private int pageWidth;
    private int pageHeight;
    private int chapterId;
    private int bookId;
    private ChapterHelper chapterHelper;
    private DrawHelper drawHelper;
    /**
     * Formats the book percentage with one decimal place, so 25 becomes "25.0" before the percent
     * sign is appended.
     */
    private final static DecimalFormat PROGRESS_DECIMAL_FORMATER = new DecimalFormat("#0.0");
    /**
     * Handler bound to the main looper; draw posts through it when called from another thread.
     */
    private final static Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Footer clock pattern with 24-hour hours and minutes, for example "09:05".
     */
    private final static SimpleDateFormat DATE_FORMATER = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * Character range of this page within its chapter. hasBookmark and the private drawBookmark
     * pass begin and end to ChapterHelper.hasBookmark to decide whether the bookmark icon appears.
     */
    public int begin;
    public int end;
    /**
     * Extra pixels added after every line in drawText and after the countdown line in drawAdPage;
     * drawButtonAreaBg also adds it to the line height when sizing its fade.
     */
    float extraLineSpacing;
    public List<Line> lines = new ArrayList<>();
    /**
     * Selects what doDraw paints: -1 the load-failure screen, 5 the removed-content screen, 4 a
     * full ad page with no header, 0 only the header and footer, and any other value the text
     * body. A value of 3 also runs the chapter-end hook and enables the banner and text-link hit
     * tests.
     */
    public int pageType;
    /**
     * Position of this page within the chapter. It is printed as the numerator in the footer, and
     * it must be at least 2 for onArriveLastPage to call the chapter-end hook.
     */
    int pageIndex;


    /**
     * Hit rectangles are written while drawing and read by the isIn... methods. resetButtonsRect
     * empties the ones it lists at the start of each doDraw pass, so a button that is no longer
     * drawn stops catching taps.
     */
    private Rect buyButtonRect = null;
    private Rect autoSubscribeRect = null;
    private Rect batchBuyRect = null;

    /**
     * Ad attached to this page. When its startLine is 0, its verticalTextOffset pushes the header,
     * the text and several notices down. When startLine is positive, drawText opens a gap of the
     * ad's height before the body line that follows startLine body lines.
     */
    private Ad ad;
    private Rect insertionADRect = null;
    private RectF insertionADTextRect = null;
    private Rect adNumberRect = null;
    private Rect paySubscribeNextChapterRect = null;
    private Rect adlessTabRect = null;
    private Rect adTabRect = null;
    private Rect freeSubscribeRect = null;
    private Rect retryButtonRect = null;
    private Rect adRect = null;
    /**
     * Padding in pixels added on every side of the description text when adRect is built, so taps
     * slightly outside the glyphs still count. It is set once, together with the first allocation
     * of adRect.
     */
    private int adRectPading = 0;
    /**
     * Paint used only to ellipsize description text to the allowed width. Its text size is fixed
     * by whichever drawer creates it first.
     */
    private TextPaint adTextPaint;
    private Rect adLineRect;
    private Rect setNetWorkButtonRect = null;

    private Rect bookmarkRect = null;

    private Rect unlockFreeViewRect = null;
    private Rect rightTopTxtLinkRect;

    //是否章末广告位出现
    private boolean chapterBannerRect = false;

    /**
     * Font metrics reused by drawSimilarBookList for the title, author and book-name text sizes of
     * each recommended book.
     */
    private Paint.FontMetrics fm1;
    private Paint.FontMetrics fm2;
    private Paint.FontMetrics fm3;
    private Rect chargeLogoRect;

    //闪电标志
    private Path plugPath = new Path();
    //draw数据锁
    private final byte[] helperLock = new byte[0];

    /**
     * When true, the removed-content page shows the book-level screen with a bookstore link
     * instead of the chapter notice, and doDraw skips the bookmark and the progress footer for it.
     */
    private boolean hideBookInfo = false;
    private Rect setGoBookStoreRect = null;
    private Rect similarBookRect = null;
    private TextPaint similarTextPaint = null;
    private Rect setSimilarBookRect1 = null;
    private Rect setSimilarBookRect2 = null;
    private Rect setSimilarBookRect3 = null;
    private Rect readContinueRect = null;

    private Rect pageRightAdCloseRect = null;

    /**
     * Copied from the ad-free config in the constructor. drawUnBoughtViewsStyle4 draws the
     * recommend icon on the paid button when this is 2 and on the free button when it is 1; with
     * the default 0 it draws neither.
     */
    private int isShowRecommendTag;
    /**
     * Set through setDirection. drawAdPage draws the countdown and the subscribe-next link only
     * when this is positive.
     */
    private int direction;
    /**
     * Last value returned by onArriveLastPage. doDraw treats a positive value as meaning the
     * chapter-end banner is present, and the getter exposes the raw value.
     */
    private int chapterEndRecommendDrawResult;
    /**
     * Threshold that the stored reward-dialog show count must reach before the video-unlock link
     * appears in style 1. It defaults to 3 and is replaced by the configured show_times when that
     * config exists.
     */
    private int rvShowTimes = 3;//解锁弹框和全屏激励展示次数
    /**
     * Set by setNeedShowSubscribeText. It is one of the three conditions drawAdPage checks before
     * drawing the pay-to-subscribe-next link.
     */
    private boolean needShowSubscribeText;

    /**
     * Stores the layout values unchanged. No helper is set here, so the page draws nothing until
     * setChapterHelper and setDrawHelper are called. Each config lookup is null-guarded, so the
     * field defaults remain when config is absent.
     */
    public Page(List<Line> list, int begin, int end, float extraLineSpacing, int pageType, int pageIndex, int pageCount
            , int contentPageCount, int pageWidth, int pageHeight, int chapterId, int bookId) {
        this.begin = begin;
        this.end = end;
        this.extraLineSpacing = extraLineSpacing;
        this.lines = list;
        this.pageType = pageType;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.contentPageCount = contentPageCount;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.chapterId = chapterId;
        this.bookId = bookId;

        if (GlobalConfigManager.getInstance().getConfig() != null && GlobalConfigManager.getInstance().getConfig().getAd_free_config() != null) {
            this.isShowRecommendTag = GlobalConfigManager.getInstance().getConfig().getAd_free_config().getSuggest_subscribe_type();
        }
        if (GlobalConfigManager.getInstance().getRvConfig() != null && GlobalConfigManager.getInstance().getRvConfig().getRead_page_pay() != null)
        {
            this.rvShowTimes = GlobalConfigManager.getInstance().getRvConfig().getRead_page_pay().getShow_times();
        }
    }

    void setExtraLineSpacing(float extraLineSpacing) {
        this.extraLineSpacing = extraLineSpacing;
    }

    public float getExtraLineSpacing() {
        return extraLineSpacing;
    }

    public int getChapterId() {
        return chapterId;
    }
    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }

    public int getChapterEndRecommendDrawResult() {
        return chapterEndRecommendDrawResult;
    }

    /**
     * On the main thread this draws at once. From any other thread it posts doDraw to the main
     * looper and returns, so the drawing happens later and the caller must keep the canvas usable
     * until then. isShowCanvas reaches doDraw as onPageScrollEnd and is the flag that
     * needStatistics checks.
     */
    public void draw(final Canvas canvas, final boolean isShowCanvas, final int refreshSource, final boolean isShowTopBanner) {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            doDraw(canvas, isShowCanvas, refreshSource, isShowTopBanner);
        } else {
            UI_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    doDraw(canvas, isShowCanvas, refreshSource, isShowTopBanner);
                }
            });
        }
    }

    @MainThread
    private void doDraw(Canvas canvas, boolean onPageScrollEnd, int source, boolean isShowTopBanner) {
        // Holding helperLock keeps setDrawHelper and setChapterHelper from swapping a helper in
        // the middle of a frame. The nested drawBatteryInfo and drawTime calls take the same lock
        // again, which Java's reentrant monitors allow.
        synchronized (helperLock) {
            if(canvas == null || chapterHelper == null || drawHelper == null) {
                return;
            }
            // onDrawBegin is paired with onDrawEnd near the end of this block. Neither runs when
            // the null checks above return early.
            drawHelper.onDrawBegin();
            // Rects are emptied before anything is painted, so only the elements drawn in this
            // pass can match a later tap.
            resetButtonsRect();
            boolean isBought = chapterHelper.isBought();
            Bitmap bmBg = drawHelper.getBackground();
            if(bmBg != null && !bmBg.isRecycled()) {
                canvas.drawBitmap(bmBg, 0, 0, null);
            }

            // Full ad pages get no header. Types 1, -1, 0 and 5 are labelled with the book name;
            // every other type is labelled with the chapter name.
            if(pageType != 4) {
                String textName = (1 == this.pageType
                        || -1 == this.pageType
                        || 0 == this.pageType
                        || 5 == this.pageType)
                        ? chapterHelper.getBookName()
                        : chapterHelper.getChapterName();
                drawBookOrChapterName(canvas, textName, isBought, onPageScrollEnd, source);
            }

            if(pageType == -1) {
                drawFailed(canvas);
            }
            //已下架异常页面
            else if (pageType == 5)
            {
                drawRemoveShelfException(canvas);
                //非单本书推荐才展示阅读时间
                if (!getHideBookInfo()) {
                    drawBookmark(canvas);
                    drawReadProgress(canvas, isBought);
                }
            }
            else if (pageType != 0) {
                if (pageType == 4) {
                    drawAdPage(canvas, onPageScrollEnd, source);
                } else {
                    // The body is drawn when there are lines, or when the ad is one of the two
                    // single-page ad types. Such an ad therefore still paints even on a page with
                    // no lines; with neither, the body, bookmark and progress are all skipped.
                    if ((null != lines && !lines.isEmpty()) || ((ad instanceof PageSingleAd) || (ad instanceof PageSingleAdBySdk))) {
                        // textEndY is the baseline reached after the last line, plus any head-ad
                        // offset. The chapter-end hook below uses it to size the space left under
                        // the text.
                        float textEndY = drawText(canvas, isBought, onPageScrollEnd, source);

                        //draw chapter_buy_page box
                        //未购买可显示文本
                        if (chapterHelper.isShowUnlockFreeView())
                        {
                            // The free-unlock box takes precedence over the purchase block, even
                            // when the chapter is not bought.
                            drawFreeUnlockViews(canvas, chapterHelper.getRewardAdUnlockFreeModel());
                        }
                        else if (!isBought)
                        {
                            // Subscribe type 0 uses the two-button layout of style 4, and type 2
                            // uses style 1 with its auto-subscribe and batch areas. Any other type
                            // draws no purchase block at all.
                            int subscribeType = chapterHelper.getSubscribeType();
                            if (subscribeType == 0)
                            {
                                drawUnBoughtViewsStyle4(canvas, onPageScrollEnd, source);
                            }
                            else if (subscribeType == 2)
                            {
                                drawUnBoughtViewsStyle1(canvas, onPageScrollEnd, source);
                            }
                        }

                        //draw end view
                        if (pageType == 3) {
                            // Only pageType 3 runs the chapter-end hook, and its result decides
                            // whether the banner hit test can succeed.
                            chapterEndRecommendDrawResult = onArriveLastPage(textEndY, canvas, onPageScrollEnd, source);
                            chapterBannerRect = chapterEndRecommendDrawResult > 0;
                        }

                        drawBookmark(canvas);
                        drawReadProgress(canvas, isBought);
                    }
                }
            }
            //draw other
            drawBatteryInfo(canvas, false);
            // The battery and the clock are drawn with force false because the whole background
            // was already painted at the start of this pass.
            drawTime(canvas, false);
            drawHelper.onDrawEnd();
            // Reports the page as shown, with the helper's page direction, after all painting and
            // still inside the lock.
            chapterHelper.onChapterPageChanged(pageIndex, pageCount, drawHelper.getPageDirection());
        }

    }

    /**
     * Paints the removed-content notice. Without hideBookInfo it centres a chapter notice on the
     * page, with a short rule on each side and a reason line below. With hideBookInfo it asks
     * DrawHelper to load recommendations, places a book notice 141dp below the header and adds a
     * bookstore link near the bottom. The link's tap area is stored in setGoBookStoreRect, which
     * resetButtonsRect does not clear.
     */
    @MainThread
    private void drawRemoveShelfException(Canvas canvas) {
        if(canvas == null ||drawHelper == null) {
            return;
        }

        float small_5_pd = ScreenUtils.dp2px(WKRApplication.get(), 7);
        float small_10_pd = ScreenUtils.dp2px(WKRApplication.get(), 16);

        float size26 = ScreenUtils.dp2px(WKRApplication.get(), 26);
        float line_pd = ScreenUtils.dp2px(WKRApplication.get(), 2);

        float size141 = ScreenUtils.dp2px(WKRApplication.get(), 141);
        float book_size_151 = ScreenUtils.dp2px(WKRApplication.get(), 151);
        Paint paint = drawHelper.getPaint(Paint.LINEAR_TEXT_FLAG);
        if (!getHideBookInfo())
        {
            float x_2 = pageWidth / 2;
            // Integer division halves the page size, so the notice baseline sits at the vertical
            // middle of the page.
            float y_2 = pageHeight / 2;

            paint.setColor(WKRApplication.get().getResources().getColor(R.color.gray_33));
            canvas.drawText("该章节已下架", x_2, y_2, paint);
            float text_width = paint.measureText("该章节已下架");
            Paint.FontMetrics fm = paint.getFontMetrics();
            // text_size is |ascent| minus descent. For example, ascent -20 and descent 5 give 15,
            // and that plus 16dp is the drop to the reason line's baseline.
            float text_size = -fm.descent - fm.ascent;

            //画左右两边线
            paint.setColor(WKRApplication.get().getResources().getColor(R.color.gray_99));
            paint.setStrokeWidth(ScreenUtils.dp2pxf(0.5F));
            // Each rule is 24dp long and sits 7dp away from the text. The rules are drawn only
            // when that length is positive.
            float start = ScreenUtils.dp2px(WKRApplication.get(), 24);
            if(start < 0) {
                start = 0;
            }

            if(start > 0) {
                Paint.FontMetrics metrics = paint.getFontMetrics();
                float h = metrics.ascent;
                // The rule sits half of (|ascent| - |descent|/2) above the baseline, which is
                // roughly the middle of the glyphs. With ascent -20 and descent 5 that is 8.75 px
                // up.
                h = Math.abs(h) - Math.abs(metrics.descent) / 2;
                float left_y = y_2 - h / 2;

                // The rule positions treat x_2 as the centre of the text: the left rule ends 7dp
                // before the text's left edge, and the right rule starts 7dp after its right edge.
                float left_start = x_2 - text_width / 2 - start - small_5_pd;
                canvas.drawLine(left_start, left_y, left_start + start, left_y, paint);

                float right_start = text_width / 2 + x_2 + small_5_pd;
                canvas.drawLine(right_start, left_y, right_start + start, left_y, paint);
            }
            paint.setColor(WKRApplication.get().getResources().getColor(R.color.gray_99));
            paint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), 13));
            //draw 文案
            y_2 += text_size;
            y_2 += small_10_pd;
            canvas.drawText("下架原因：内容不符合国家审核规范", x_2, y_2, paint);

        }else {
            // Only starts loading the recommendation list; this method does not draw any of it.
            drawHelper.loadRecommendBookList();

            float space = drawHelper.getVerticalPageSpacing();
            float font_height = drawHelper.getInfoFontHeight();
            float x_1 = pageWidth / 2;
            float y_1 = pageHeight / 2;
            // Mirrors the header baseline: the status bar height unless reading fullscreen, plus
            // the vertical spacing and the info font height, with any head-ad offset added below.
            float actual_height = (drawHelper.isFullscreenRead() ? 0 : drawHelper.getStatusBarHeight()) + space + font_height;
            float top_1 = (null != ad && ad.startLine() == 0) ? ad.verticalTextOffset() : 0;
            y_1 = top_1 + actual_height;

            //该书籍推荐文案
            y_1 += size141;

            paint.setColor(WKRApplication.get().getResources().getColor(R.color.gray_33));
            canvas.drawText("该书籍已下架", x_1, y_1, paint);
            float text_width = paint.measureText("该书籍已下架");
            Paint.FontMetrics fm = paint.getFontMetrics();
            float text_size = -fm.descent - fm.ascent;

            //画左右两边线
            paint.setColor(WKRApplication.get().getResources().getColor(R.color.gray_99));
            float start = ScreenUtils.dp2px(WKRApplication.get(), 24);
            if(start < 0) {
                start = 0;
            }

            if(start > 0) {
                Paint.FontMetrics metrics = paint.getFontMetrics();
                float h = metrics.ascent;
                h = Math.abs(h) - Math.abs(metrics.descent) / 2;
                float left_y = y_1 - h / 2;

                float left_start = x_1 - text_width / 2 - start - small_5_pd;
                canvas.drawLine(left_start, left_y, left_start + start, left_y, paint);

                float right_start = text_width / 2 + x_1 + small_5_pd;
                canvas.drawLine(right_start, left_y, right_start + start, left_y, paint);
            }
            paint.setColor(WKRApplication.get().getResources().getColor(R.color.gray_99));
            paint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), 13));
            //draw 文案
            y_1 += text_size;
            y_1 += small_10_pd;
            canvas.drawText("下架原因：内容不符合国家审核规范", x_1, y_1, paint);

            //去书城看看推荐文案
            //draw 文案
            paint.setColor(WKRApplication.get().getResources().getColor(R.color.colorPrimary));
            paint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), 15));
            float text2_width = paint.measureText("去书城看看");
            Paint.FontMetrics fm2 = paint.getFontMetrics();
            float text2_size = -fm2.descent - fm2.ascent;
            x_1 = pageWidth / 2;
            // The link baseline is measured up from the page bottom by the info font height, the
            // vertical spacing and 26dp, so it stays clear of the footer.
            y_1 = pageHeight - drawHelper.getInfoFontHeight() - space - size26;
            canvas.drawText("去书城看看", x_1, y_1, paint);
            paint.setColor(WKRApplication.get().getResources().getColor(R.color.colorPrimary));
            paint.setStrokeWidth(ScreenUtils.dp2pxf(0.5F));
            // Underline 2dp below the baseline, spanning the measured text width.
            canvas.drawLine(x_1 - text2_width / 2, y_1 + line_pd, x_1 + text2_width / 2, y_1 + line_pd, paint);

            float width = ScreenUtils.sp2px(WKRApplication.get(), 104);
            float height = ScreenUtils.sp2px(WKRApplication.get(), 25);

            Bitmap bitmap = drawHelper.getArrowBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                // The arrow starts right after the text and is centred vertically on the text
                // height.
                float start_point = x_1 + text2_width / 2;
                canvas.drawBitmap(bitmap,
                        start_point,
                        y_1 - bitmap.getHeight() / 2 - text2_size / 2,
                        paint);
            }

            if (setGoBookStoreRect == null) {
                setGoBookStoreRect = new Rect();
            }
            // The tap area is 104 by 25 scaled units, centred on x_1. It runs from 25 above the
            // baseline to 25 plus 2dp below it, so it is taller than the text.
            setGoBookStoreRect.set((int) (x_1 - width / 2), (int) (y_1 - height), (int) (x_1 + width / 2), (int) (height + y_1 + line_pd));
        }
    }



    /**
     * Gives the chapter helper the space left under the text. For example, pageHeight 2000,
     * contentEndY 1200 and spacing 60 leave 740 px. Pages with an index below 2 return 0 without
     * calling the helper, so their banner flag stays false.
     */
    private int onArriveLastPage(float contentEndY, Canvas canvas, boolean isScrolling, int source) {
        float space = drawHelper.getVerticalTextPageSpacing();
        if (pageIndex >= 2)
        {
            float actual_height = pageHeight - contentEndY - space;
            int result = chapterHelper.onArriveLastPage(contentEndY, actual_height, canvas, isScrolling, source);
            return result;
        }
        return 0;
    }

    /**
     * Purchase block with an auto-subscribe toggle and a batch-buy area side by side at the
     * bottom. Above them come an optional video-unlock link, a full-width pay button, the balance,
     * an optional description ad and the VIP line. Layout runs bottom-up: each element's y is
     * derived from the one below it, and fakeDrawUnBoughtViews repeats the same arithmetic.
     */
    @MainThread
    private void drawUnBoughtViewsStyle1(Canvas canvas, boolean isScrolling, int source) {
        // The block's top is computed first, so that the background cover and the fade can be
        // painted under where the buttons will land before the buttons themselves are drawn.
        float extra_space = fakeDrawUnBoughtViews();
        drawButtonAreaBg(canvas, (int) extra_space);

        Paint paint = drawHelper.getPaint(1);
        int old_color = paint.getColor();
        float text_size = paint.getTextSize();

        float text_height = drawHelper.getTextFontHeight(false);
        float horizontalPadding = drawHelper.getHorizontalPageSpacing(false);
        float verticalPadding = drawHelper.getVerticalTextPageSpacing();
        int small_10_pd = ScreenUtils.dp2px(WKRApplication.get(), 16);
        int big_10_pd = ScreenUtils.dp2px(WKRApplication.get(), 48);

        int text_space = ScreenUtils.dp2px(WKRApplication.get(), 80);

        float ad_play_size_12sp = ScreenUtils.dp2px(WKRApplication.get(), 14);
        float auto_size_14sp = ScreenUtils.dp2px(WKRApplication.get(), 16);
        float toggle_width_24px = ScreenUtils.dp2px(WKRApplication.get(), 30);
        float toggle_height_8px = ScreenUtils.dp2px(WKRApplication.get(), 12);
        float toggle_circle_radius_16px = ScreenUtils.dp2px(WKRApplication.get(), 10);
        float free_size_13sp = ScreenUtils.dp2px(WKRApplication.get(), 13);
        float small_18_pd = ScreenUtils.dp2px(WKRApplication.get(), 18);
        float ad_description_font_size = ScreenUtils.dp2px(WKRApplication.get(), 12);
        Bitmap bitmap = drawHelper.getDownloadIcon();
        boolean isAutoSubscribe = drawHelper.isAutoSubscribe();

        // Horizontal centre of the page, rounded down by integer division.
        int page_x = pageWidth / 2;

        // Description text may use the full page width minus the side spacing and another 24dp on
        // each side.
        float ad_description_valid_width = (page_x - horizontalPadding - ScreenUtils.dp2px(WKRApplication.get(), 24)) * 2;
        if (adTextPaint == null) {
            adTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            adTextPaint.setAntiAlias(true);
            adTextPaint.setTextAlign(Paint.Align.LEFT);
            adTextPaint.setTextSize(ad_description_font_size);
        }

        float pay_btn_bottom = pageHeight - verticalPadding;
        //draw auto subscribe toggle
        if (autoSubscribeRect == null) {
            autoSubscribeRect = new Rect(0, 0, 0, 0);
        }
        // The auto-subscribe tap area is the left half of the bottom 48dp strip; batchBuyRect
        // takes the right half.
        autoSubscribeRect.set((int) horizontalPadding, (int) (pay_btn_bottom - big_10_pd), pageWidth / 2, (int) pay_btn_bottom);

        float text_width = paint.measureText("自动订阅");
        float subscribe_and_toggle_width = text_width + small_10_pd / 2 + toggle_width_24px;
        Paint.FontMetrics metrics_text = paint.getFontMetrics();
        float after_text_height = -metrics_text.descent - metrics_text.ascent;
        // Baseline that centres text vertically in the strip: the strip's middle plus half of
        // (|ascent| - descent).
        float small_stroke_text = pay_btn_bottom - big_10_pd / 2 + after_text_height / 2;

        //auto subscribe text
        float text_start = (pageWidth + horizontalPadding * 2 - subscribe_and_toggle_width * 2) / 4;
        // text_start centres the label plus the toggle as one group in the left half. That half's
        // centre is (2h + W)/4; half the group width is subtracted from it. With W 1080, h 48 and
        // a 200 px group, the start is 194 and the group spans 194 to 394 around the centre 294.
        canvas.drawText("自动订阅", text_start, small_stroke_text, paint);
        //toggle
        if (isAutoSubscribe) {
            // The track is half-transparent: red when auto-subscribe is on, grey when off. The
            // knob drawn below sits at the right end when on and at the left end when off.
            paint.setColor(0x80D33C33);
        } else {
            paint.setColor(0x80999999);
        }

        //toggle rect
        float toggle_start = text_start + text_width + small_10_pd / 2;
        RectF v_toggle_rect = new RectF(toggle_start,
                pay_btn_bottom - big_10_pd / 2 - toggle_height_8px / 2,
                toggle_start + toggle_width_24px,
                pay_btn_bottom - big_10_pd / 2 + toggle_height_8px / 2);
        canvas.drawRoundRect(v_toggle_rect, toggle_height_8px / 2, toggle_height_8px / 2, paint);

        //draw toggle circle
        if (isAutoSubscribe) {
            paint.setColor(0xFFD33C33);
            canvas.drawCircle(toggle_start + toggle_width_24px - toggle_circle_radius_16px, pay_btn_bottom - big_10_pd / 2,
                    toggle_circle_radius_16px, paint);
        } else {
            paint.setColor(0xFFE5E5E5);
            canvas.drawCircle(toggle_start + toggle_circle_radius_16px, pay_btn_bottom - big_10_pd / 2,
                    toggle_circle_radius_16px, paint);
        }

        if (needStatistics(isScrolling, source)) {
            Stat.getInstance().componentShow("button", "read",
                    bookId, chapterId, "0", "auto_sub", "",
                    chapterHelper.getFlowId());
        }
        paint.setColor(old_color);

        paint.setStrokeWidth(1);
        // Divider at the page centre between the two halves, as tall as the knob's diameter.
        canvas.drawLine(pageWidth / 2, pay_btn_bottom - big_10_pd / 2 - toggle_circle_radius_16px
                , pageWidth / 2, pay_btn_bottom - big_10_pd / 2 + toggle_circle_radius_16px, paint);

        if (batchBuyRect == null) {
            batchBuyRect = new Rect(0, 0, 0, 0);
        }
        batchBuyRect.set(pageWidth / 2, (int) (pay_btn_bottom - big_10_pd), (int) (pageWidth - horizontalPadding), (int) pay_btn_bottom);

        //draw download icon
        text_width = paint.measureText("批量订阅");
        subscribe_and_toggle_width = text_width + (bitmap.getWidth() + small_10_pd / 2);
        // Same centring for the right half, whose centre is (3W - 2h)/4. With W 1080 and h 48 that
        // centre is 786, and the icon plus label group is laid out around it.
        text_start = (pageWidth * 3 - horizontalPadding * 2 - subscribe_and_toggle_width * 2) / 4;
        canvas.drawBitmap(bitmap, text_start, pay_btn_bottom - big_10_pd / 2 - bitmap.getHeight() / 2, paint);

        //draw batch sub text
        float batch_sub_text_start = text_start + bitmap.getWidth() + small_10_pd / 2;
        paint.setColor(old_color);
        canvas.drawText("批量订阅", batch_sub_text_start, small_stroke_text, paint);

        //draw batch activity text
        if (null != GlobalConfigManager.getInstance().getConfig()
                && !TextUtils.isEmpty(GlobalConfigManager.getInstance().getConfig().getBatch_tip())) {
            // The configured tip is shortened by StringUtils.subString with 21, then drawn in
            // white on an orange rounded badge. The badge spans from the middle of the batch area
            // to its right edge and sits just above the batch label.
            String tip = GlobalConfigManager.getInstance().getConfig().getBatch_tip();
            tip = StringUtils.subString(tip, 21);
            float tip_top = batchBuyRect.centerY() - ((metrics_text.descent - metrics_text.ascent) / 2);
            float pd_6_vertical = ScreenUtils.dp2px(WKRApplication.get(), 12);
            RectF tip_top_rect = new RectF(batchBuyRect.centerX(), tip_top - pd_6_vertical, batchBuyRect.right, tip_top);
            paint.setColor(0xFFF1AA1E);
            canvas.drawRoundRect(tip_top_rect, 18, 18, paint);

            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(ScreenUtils.dp2px(WKRApplication.get(), 9));
            // From here on metrics_text holds the 9dp badge metrics, and the pay-button text
            // centring further down reuses them whenever a tip was drawn.
            metrics_text = paint.getFontMetrics();
            float tip_after_height = -metrics_text.descent - metrics_text.ascent;
            float v_tip_top_text_width = paint.measureText(tip);
            float tip_top_end_point = tip_top_rect.left;
            tip_top_end_point += (tip_top_rect.width() - v_tip_top_text_width) / 2;
            canvas.drawText(tip, tip_top_end_point, tip_top_rect.centerY() + tip_after_height / 2, paint);
        }


        if (needStatistics(isScrolling, source)) {
            NewStat.getInstance().onShow(drawHelper.extSourceId(), drawHelper.pageCode(),
                    null, "wkr250504", bookId,
                    null, System.currentTimeMillis(),
                    -1, null, null);
        }

        //draw video ad buy view
        int rvShowTime = SPUtils.getRewardUnlockDialogShowTime();
        boolean rvChecked = false;
        if (chapterHelper.getRewardAdInfo() != null && chapterHelper.getRewardAdInfo().getShow_scene() != null && chapterHelper.getRewardAdInfo().getShow_scene().size() > 0)
        {
            for (String s : chapterHelper.getRewardAdInfo().getShow_scene()) {
                if (TextUtils.equals("turn_page", s))
                {
                    rvChecked = true;
                }
                else if (TextUtils.equals("exit_read", s))
                {
                    rvChecked = true;
                }
            }
        }
        boolean show = rvShowTime >= rvShowTimes && rvChecked && RewardAdHelper.getInstance().isReady("read_page_pay");
        if (show) {
            int old_1_flag = paint.getFlags();

            paint.setColor(0xFF0000FF);
            paint.setTextSize(auto_size_14sp);
            //draw video ad play text
            String ad_play_text = null;
            if (chapterHelper.getRewardAdInfo() != null && (chapterHelper.getRewardAdInfo() == null || !TextUtils.isEmpty(chapterHelper.getRewardAdInfo().getPlay_text_link())))
            {
                ad_play_text = chapterHelper.getRewardAdInfo().getPlay_text_link();
            }
            else
            {
                ad_play_text = "看短视频，免费阅读后续5章";
            }
            // Falls back to the built-in link text when the config supplies none.
            if (TextUtils.isEmpty(ad_play_text))
            {
                ad_play_text = "看短视频，免费阅读后续5章";
            }
            float text_left = page_x - (paint.measureText(ad_play_text) / 2);
            // When the link shows, the whole block above moves up by 80dp; fakeDrawUnBoughtViews
            // subtracts the same 80dp.
            pay_btn_bottom = pay_btn_bottom - text_space;
            canvas.drawText(ad_play_text, text_left, pay_btn_bottom, paint);
            canvas.drawLine(text_left, pay_btn_bottom + 5, (text_left + paint.measureText(ad_play_text)), pay_btn_bottom + 5, paint);
            paint.setFlags(old_1_flag);
            // Tap area for the video link, read by isAdLineButton. It is allocated anew on each
            // draw that shows the link.
            adLineRect = new Rect();
            adLineRect.set((int) text_left, (int) (pay_btn_bottom + paint.getFontMetrics().ascent), (int) (text_left + paint.measureText(ad_play_text)), (int) (pay_btn_bottom - paint.getFontMetrics().descent - paint.getFontMetrics().ascent));


            if (needStatistics(isScrolling, source)) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("chapterid", chapterId);
                    object.put("style", 0);
                    NewStat.getInstance().onShow(drawHelper.extSourceId(), drawHelper.pageCode(),
                            "wkr25010", "wkr2501015", bookId,
                            null, System.currentTimeMillis(),
                            -1, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The pay button sits 8dp above the bottom strip, is 48dp tall and spans the full width
        // between the side spacings.
        float pay_btn_top = pay_btn_bottom - big_10_pd - small_10_pd / 2;

        if (buyButtonRect == null) {
            buyButtonRect = new Rect(0, 0, 0, 0);
        }
        //draw pay button
        buyButtonRect.set((int) horizontalPadding, (int) (pay_btn_top - big_10_pd), (int) (pageWidth - horizontalPadding), (int) pay_btn_top);
        paint.setTextSize(ad_play_size_12sp);
        paint.setColor(0xFFE55C8D);
        RectF rect_f = new RectF(buyButtonRect);
        canvas.drawRoundRect(rect_f, 18, 18, paint);
        int chapterPrice = chapterHelper.getChapterPrice();
        int balance = User.get().getBalanceAndCoupon();
        String pay_button_text = "";
        // Switches to the top-up wording when balance plus coupons is below the price. An exact
        // match counts as enough.
        if (balance >= chapterPrice) {
            pay_button_text = "订阅本章：" + String.valueOf(chapterPrice) + " 点";
        } else {
            pay_button_text = "余额不足，充值订阅本章：" + String.valueOf(chapterPrice) + " 点";
        }
        paint.setColor(0xFFFFFFFF);
        float text_subscribe_width = paint.measureText(pay_button_text);
        canvas.drawText(pay_button_text, page_x - text_subscribe_width / 2, (pay_btn_top - big_10_pd / 2) + (-metrics_text.descent - metrics_text.ascent) / 2, paint);


        if (needStatistics(isScrolling, source)) {
            try {
                JSONObject object = new JSONObject();
                object.put("chapterid", chapterId);
                object.put("style", 0);
                NewStat.getInstance().onShow(drawHelper.extSourceId(), drawHelper.pageCode(),
                        "wkr2505", "wkr250501", bookId,
                        null, System.currentTimeMillis(),
                        -1, null, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Stat.getInstance().componentShow("button", "read",
                    bookId, chapterId, "0", "pay_sub", "",
                    chapterHelper.getFlowId());
        }

        paint.setColor(old_color);
        paint.setTextSize(text_size);
        //draw balance
        pay_btn_top = pay_btn_top - big_10_pd - small_10_pd - ScreenUtils.dp2px(30.0F);
        String words = "余额：";
        float balance_1_width = paint.measureText("余额：");
        canvas.drawText(words, horizontalPadding, pay_btn_top, paint);
        String balance_1 = String.valueOf(balance);
        float balance_2_width = paint.measureText(balance_1);
        words = " 点";
        paint.setColor(0xFFD23E3B);
        canvas.drawText(balance_1, horizontalPadding + balance_1_width, pay_btn_top, paint);
        paint.setColor(old_color);
        // The 10 px added to the number's width separates the number from the unit text.
        canvas.drawText(words, horizontalPadding + balance_1_width + (balance_2_width + 10), pay_btn_top, paint);
        // The next line goes one text height plus 1.2 times 16dp higher.
        pay_btn_top = pay_btn_top - text_height - small_10_pd * 1.2f;

        //描述
        if (ChapterBuyPageAdHelper.getInstance().hasAd(chapterId))
        {
            // Drawn only when the buy-page ad helper holds an entry for this chapter. The text is
            // trimmed, ellipsized with adTextPaint to the allowed width, centred and underlined.
            // adRect gets the padding, and the exposure is passed to reportExpose together with
            // the scroll flag and source.
            ChapterBuyPageAdRespBean.DataBean ad = ChapterBuyPageAdHelper.getInstance().getAd(chapterId);
            paint.setTextSize(ad_description_font_size);
            paint.setColor(ContextCompat.getColor(WKRApplication.get(), R.color.red_ff5480));

            CharSequence text = TextUtils.ellipsize(ad.getContent().trim(), adTextPaint, ad_description_valid_width, TextUtils.TruncateAt.END);
            float ad_width = paint.measureText(text.toString());
            Paint.FontMetrics ad_fm = paint.getFontMetrics();

            float ad_s = page_x - ad_width / 2;
            canvas.drawText(text.toString(),
                    ad_s,
                    pay_btn_top, paint);
            canvas.drawLine(ad_s,
                    pay_btn_top + ad_fm.descent / 2,
                    ad_s + ad_width,
                    pay_btn_top + ad_fm.descent / 2 + 1,
                    paint);

            if (adRect == null) {
                adRectPading = ScreenUtils.dp2px(WKRApplication.get(), 8);
                adRect = new Rect(0, 0, 0, 0);
            }
            adRect.set((int) ad_s - adRectPading,
                    (int) (ad_fm.descent / 2 + pay_btn_top + ad_fm.ascent) - adRectPading,
                    (int) (ad_s + ad_width) + adRectPading,
                    (int) (ad_fm.descent / 2 + pay_btn_top) + adRectPading);

            ChapterBuyPageAdHelper.getInstance().reportExpose(ad, bookId, isScrolling, source, drawHelper.extSourceId(), drawHelper.pageCode());
        }

        paint.setTextSize(free_size_13sp);
        float vip_text_width = paint.measureText("本章是 vip 章节 · 感谢支持作家和正版阅读");
        paint.setColor(old_color);

        //vip text
        pay_btn_top = pay_btn_top - ScreenUtils.dp2px(WKRApplication.get(), 11) - ScreenUtils.dp2px(WKRApplication.get(), 11);
        String vip_text = "本章是 vip 章节 · 感谢支持作家和正版阅读";
        // The first 13 characters are drawn bold, and the rest are drawn regular starting at the
        // bold part's measured width. The full string width, measured once before the typeface
        // changes, centres the whole line.
        float top_text_check_width = paint.measureText(vip_text.substring(0, 13));
        float vip_start = page_x - vip_text_width / 2;

        Typeface bold = Typeface.DEFAULT_BOLD;
        paint.setTypeface(bold);
        canvas.drawText("本章是 vip 章节 · 感谢支持作家和正版阅读", 0, 13, vip_start, pay_btn_top, paint);

        paint.setTypeface(Typeface.DEFAULT);
        canvas.drawText("本章是 vip 章节 · 感谢支持作家和正版阅读", 13, vip_text.length(), vip_start + top_text_check_width, pay_btn_top, paint);

        paint.setColor(drawHelper.getInfoFontColor());
        //画左右两边线
        float left_right_width = page_x - vip_text_width / 2 - horizontalPadding - small_18_pd;
        if (left_right_width < 0) {
            left_right_width = 0;
        }
        if (left_right_width > 0) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float h = metrics.ascent;
            h = Math.abs(h) - Math.abs(metrics.descent) / 2;
            float left_y = pay_btn_top - h / 2;

            float left_start = page_x - vip_text_width / 2 - left_right_width - small_18_pd;
            canvas.drawLine(left_start, left_y, left_start + left_right_width, left_y, paint);

            float right_start = vip_text_width / 2 + page_x + small_18_pd;
            canvas.drawLine(right_start, left_y, right_start + left_right_width, left_y, paint);
        }
        paint.setColor(old_color);
        paint.setTextSize(text_size);
        // singleOrderExpose fires once per statistics-eligible draw of this block.
        if (needStatistics(isScrolling, source)) {
            Stat.getInstance().singleOrderExpose(bookId);
        }
    }

    /**
     * Renders a BookFreeUnlockView into the page as a 144dp box ending 60dp above the bottom. The
     * view is created, filled from the model, measured at exactly page width by box height, and
     * laid out on every call. The canvas is translated by top because View.draw paints in the
     * view's own coordinates. The tap area covers the box from 94dp down, inset 45dp on each side.
     * A show statistic is sent on every call, without the needStatistics check.
     */
    @MainThread
    private void drawFreeUnlockViews(Canvas canvas, RewardAdUnlockFreeModel rewardAdUnlockFreeModel) {
        if (rewardAdUnlockFreeModel == null)
        {
            return;
        }
        Paint paint = drawHelper.getPaint(1);
        int old_color = paint.getColor();
        float text_size = paint.getTextSize();

        if (unlockFreeViewRect == null) {
            unlockFreeViewRect = new Rect(0, 0, 0, 0);
        }else{
            unlockFreeViewRect.set(0, 0, 0, 0);
        }

        int bottom = ScreenUtils.dp2px(60);
        int boxHeight = ScreenUtils.dp2px(144);

        BookFreeUnlockView unlockView = new BookFreeUnlockView(WKRApplication.get());
        unlockView.getTvDesc().setText(rewardAdUnlockFreeModel.getDescription());
        unlockView.getTvBtn().setText(rewardAdUnlockFreeModel.getPlay_btn_content());
        unlockView.measure(View.MeasureSpec.makeMeasureSpec(pageWidth, View.MeasureSpec.EXACTLY)
                , View.MeasureSpec.makeMeasureSpec(boxHeight, View.MeasureSpec.EXACTLY));
        int top =  pageHeight - boxHeight - bottom;
        unlockView.layout(0, top, pageWidth, top + boxHeight);
        unlockFreeViewRect.set(ScreenUtils.dp2px(45), top + ScreenUtils.dp2px(94), pageWidth - ScreenUtils.dp2px(45), pageHeight - bottom);
        canvas.save();
        canvas.translate(0, top);
        unlockView.draw(canvas);
        canvas.restore();

        paint.setColor(old_color);
        paint.setTextSize(text_size);
        try {
            JSONObject object = new JSONObject();
            object.put("scene", 3);
            NewStat.getInstance().onShow(drawHelper.extSourceId(), drawHelper.pageCode(),
                    null, "wkr2507702", bookId,
                    null, System.currentTimeMillis(),
                    -1, null, object);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Purchase block with an outlined free button at the bottom and a filled paid button above it.
     * Each button has its label on the left and a tag on the right. The balance, an optional
     * description ad and the VIP line follow above, laid out bottom-up as in the other styles.
     * Both button exposures carry style 1 and the attached ad's type name.
     */
    @MainThread
    private void drawUnBoughtViewsStyle2(Canvas canvas, boolean isScrolling, int source) {
        Paint paint = drawHelper.getPaint(1);
        int old_color = paint.getColor();
        float text_size = paint.getTextSize();

        float text_height = drawHelper.getTextFontHeight(false);
        float horizontalPadding = drawHelper.getHorizontalPageSpacing(false);
        float verticalPadding = drawHelper.getVerticalTextPageSpacing();
        int small_10_pd = ScreenUtils.dp2px(WKRApplication.get(), 16);
        int big_10_pd = ScreenUtils.dp2px(WKRApplication.get(), 48);

        float ad_play_size_12sp = ScreenUtils.sp2px(WKRApplication.get(), 14);
        float free_size_13sp = ScreenUtils.sp2px(WKRApplication.get(), 13);
        float small_18_pd = ScreenUtils.sp2px(WKRApplication.get(), 18);
        float ad_description_font_size = ScreenUtils.sp2px(WKRApplication.get(), 12);

        int page_x = pageWidth / 2;

        float ad_description_valid_width = (page_x - horizontalPadding - ScreenUtils.dp2px(WKRApplication.get(), 24)) * 2;
        if (adTextPaint == null) {
            adTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            adTextPaint.setAntiAlias(true);
            adTextPaint.setTextAlign(Paint.Align.LEFT);
            adTextPaint.setTextSize(ad_description_font_size);
        }

        //draw 免费订阅
        float pay_btn_bottom = pageHeight - verticalPadding;
        if (freeSubscribeRect == null) {
            freeSubscribeRect = new Rect(0, 0, 0, 0);
        }
        freeSubscribeRect.set((int) horizontalPadding, (int) (pay_btn_bottom - big_10_pd),
                (int) (pageWidth - horizontalPadding), (int) pay_btn_bottom);
        paint.setTextSize(ad_play_size_12sp);
        paint.setColor(0xFFD23E3B);
        // STROKE outlines the free button; FILL is restored right after so the labels are solid.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        Paint.FontMetrics metrics_text = paint.getFontMetrics();
        RectF rect_f = new RectF(freeSubscribeRect);
        canvas.drawRoundRect(rect_f, 18, 18, paint);

        paint.setStyle(Paint.Style.FILL);
        float free_center_y = pay_btn_bottom - big_10_pd / 2;
        // Centres the label vertically on the button's middle, using half of (|ascent| - descent).
        float free_text_y = (-metrics_text.descent - metrics_text.ascent) / 2 + free_center_y;
        String sub_text = "免费订阅本章：0点";
        canvas.drawText(sub_text, small_10_pd + horizontalPadding, free_text_y, paint);
        //draw 有广告
        sub_text = "有广告";
        float free_width_s = paint.measureText(sub_text);
        float subscribe_free_s = pageWidth - horizontalPadding - small_10_pd - free_width_s;
        canvas.drawText(sub_text, subscribe_free_s, free_text_y, paint);
        float pay_btn_top = pay_btn_bottom - big_10_pd - small_10_pd / 2;

        if (needStatistics(isScrolling, source)) {
            try {
                JSONObject object = new JSONObject();
                object.put("chapterid", chapterId);
                object.put("style", 1);
                NewStat.getInstance().onShow(drawHelper.extSourceId(), drawHelper.pageCode(),
                        "wkr2505", "wkr250502", bookId,
                        null, System.currentTimeMillis(),
                        -1, null, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Stat.getInstance().componentShow("button", "read",
                    bookId, chapterId, "1", "no_pay", getAdType(),
                    chapterHelper.getFlowId());
        }

        //draw 付费订阅
        if (buyButtonRect == null) {
            buyButtonRect = new Rect(0, 0, 0, 0);
        }
        buyButtonRect.set((int) horizontalPadding, (int) (pay_btn_top - big_10_pd),
                (int) (pageWidth - horizontalPadding), (int) pay_btn_top);
        paint.setTextSize(ad_play_size_12sp);
        paint.setColor(0xFFD23E3B);
        metrics_text = paint.getFontMetrics();
        // rect_f is reused for the paid button, and because the paint is back to FILL this button
        // is filled rather than outlined.
        rect_f.set(buyButtonRect);
        canvas.drawRoundRect(rect_f, 18, 18, paint);

        int balance = User.get().getBalanceAndCoupon();
        int chapterPrice = chapterHelper.getChapterPrice();
        // The paid label uses the top-up wording when balance plus coupons is below the price.
        if (balance >= chapterPrice) {
            sub_text = "付费订阅本章：" + String.valueOf(chapterPrice) + " 点";
        } else {
            sub_text = "充值订阅本章：" + String.valueOf(chapterPrice) + " 点";
        }
        paint.setColor(0xFFFFFFFF);
        float pay_center_y = pay_btn_top - big_10_pd / 2;
        float pay_text_y = (-metrics_text.descent - metrics_text.ascent) / 2 + pay_center_y;
        canvas.drawText(sub_text, small_10_pd + horizontalPadding, pay_text_y, paint);
        //draw 无广告
        sub_text = "无广告";
        float free_width = paint.measureText(sub_text);
        float subscribe_free = pageWidth - horizontalPadding - small_10_pd - free_width;
        canvas.drawText(sub_text, subscribe_free, pay_text_y, paint);
        // The balance baseline is 48dp plus 16dp above the paid button's top.
        float balance_y = pay_btn_top - big_10_pd - small_10_pd;

        if (needStatistics(isScrolling, source)) {
            try {
                JSONObject object = new JSONObject();
                object.put("chapterid", chapterId);
                object.put("style", 1);
                NewStat.getInstance().onShow(drawHelper.extSourceId(), drawHelper.pageCode(),
                        "wkr2505", "wkr250501", bookId,
                        null, System.currentTimeMillis(),
                        -1, null, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Stat.getInstance().componentShow("button", "read",
                    bookId, chapterId, "1", "pay_sub", getAdType(),
                    chapterHelper.getFlowId());
        }

        paint.setColor(old_color);
        paint.setTextSize(text_size);
        //draw balance
        String words = "余额：";
        float balance_1_width = paint.measureText("余额：");
        canvas.drawText(words, horizontalPadding, balance_y, paint);
        String balance_1 = String.valueOf(balance);
        float balance_2_width = paint.measureText(balance_1);
        words = " 点";
        paint.setColor(0xFFD23E3B);
        canvas.drawText(balance_1, horizontalPadding + balance_1_width, balance_y, paint);
        paint.setColor(old_color);
        canvas.drawText(words, horizontalPadding + balance_1_width + (balance_2_width + 10), balance_y, paint);
        float ad_y = balance_y - text_height - small_10_pd * 1.2f;

        //描述
        if (ChapterBuyPageAdHelper.getInstance().hasAd(chapterId))
        {
            ChapterBuyPageAdRespBean.DataBean ad = ChapterBuyPageAdHelper.getInstance().getAd(chapterId);
            paint.setTextSize(ad_description_font_size);
            paint.setColor(ContextCompat.getColor(WKRApplication.get(), R.color.colorPrimary));

            CharSequence text = TextUtils.ellipsize(ad.getContent().trim(), adTextPaint, ad_description_valid_width, TextUtils.TruncateAt.END);
            float ad_width = paint.measureText(text.toString());
            Paint.FontMetrics ad_fm = paint.getFontMetrics();

            float ad_s = page_x - ad_width / 2;
            canvas.drawText(text.toString(),
                    ad_s,
                    ad_y, paint);
            canvas.drawLine(ad_s,
                    ad_y + ad_fm.descent / 2,
                    ad_s + ad_width,
                    ad_y + ad_fm.descent / 2 + 1,
                    paint);

            if (adRect == null) {
                adRectPading = ScreenUtils.dp2px(WKRApplication.get(), 8);
                adRect = new Rect(0, 0, 0, 0);
            }
            adRect.set((int) ad_s - adRectPading,
                    (int) (ad_fm.descent / 2 + ad_y + ad_fm.ascent) - adRectPading,
                    (int) (ad_s + ad_width) + adRectPading,
                    (int) (ad_fm.descent / 2 + ad_y) + adRectPading);
            ChapterBuyPageAdHelper.getInstance().reportExpose(ad, bookId, isScrolling, source, drawHelper.extSourceId(), drawHelper.pageCode());
        }
        paint.setTextSize(free_size_13sp);
        float vip_text_width = paint.measureText("本章是 vip 章节 · 感谢支持作家和正版阅读");
        paint.setColor(old_color);

        //vip text
        float vip_y = ad_y - ScreenUtils.sp2px(WKRApplication.get(), 11) - ScreenUtils.dp2px(WKRApplication.get(), 11);
        String vip_text = "本章是 vip 章节 · 感谢支持作家和正版阅读";
        float top_text_check_width = paint.measureText(vip_text.substring(0, 13));
        float vip_start = page_x - vip_text_width / 2;

        Typeface bold = Typeface.DEFAULT_BOLD;
        paint.setTypeface(bold);
        canvas.drawText("本章是 vip 章节 · 感谢支持作家和正版阅读", 0, 13, vip_start, vip_y, paint);

        paint.setTypeface(Typeface.DEFAULT);
        canvas.drawText("本章是 vip 章节 · 感谢支持作家和正版阅读", 13, vip_text.length(), vip_start + top_text_check_width, vip_y, paint);

        paint.setColor(drawHelper.getInfoFontColor());
        //画左右两边线
        float left_right_width = page_x - vip_text_width / 2 - horizontalPadding - small_18_pd;
        if (left_right_width < 0) {
            left_right_width = 0;
        }
        if (left_right_width > 0) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float h = metrics.ascent;
            h = Math.abs(h) - Math.abs(metrics.descent) / 2;
            float left_y = vip_y - h / 2;

            float left_start = page_x - vip_text_width / 2 - left_right_width - small_18_pd;
            canvas.drawLine(left_start, left_y, left_start + left_right_width, left_y, paint);

            float right_start = vip_text_width / 2 + page_x + small_18_pd;
            canvas.drawLine(right_start, left_y, right_start + left_right_width, left_y, paint);
        }
        paint.setColor(old_color);
        paint.setTextSize(text_size);
        if (needStatistics(isScrolling, source)) {
            Stat.getInstance().singleOrderExpose(bookId);
        }
    }

    /**
     * Single whole-book button raised 56dp above the bottom spacing. Its price comes from
     * getChapterPrice, and the wording stays the same regardless of balance. The balance, an
     * optional description ad and the VIP line follow above, as in the other styles. Apart from
     * the description ad's reportExpose, this layout sends no statistics.
     */
    @MainThread
    private void drawUnBoughtViewsStyle3(Canvas canvas, boolean isScrolling, int source) {
        Paint paint = drawHelper.getPaint(1);
        int old_color = paint.getColor();
        float text_size = paint.getTextSize();

        float text_height = drawHelper.getTextFontHeight(false);
        float horizontalPadding = drawHelper.getHorizontalPageSpacing(false);
        float verticalPadding = drawHelper.getVerticalTextPageSpacing();
        int small_10_pd = ScreenUtils.dp2px(WKRApplication.get(), 16);
        int big_10_pd = ScreenUtils.dp2px(WKRApplication.get(), 48);


        float ad_play_size_12sp = ScreenUtils.dp2px(WKRApplication.get(), 14);
        float free_size_13sp = ScreenUtils.dp2px(WKRApplication.get(), 13);
        float small_18_pd = ScreenUtils.dp2px(WKRApplication.get(), 18);
        float ad_description_font_size = ScreenUtils.dp2px(WKRApplication.get(), 12);

        int page_x = pageWidth / 2;

        float ad_description_valid_width = (page_x - horizontalPadding - ScreenUtils.dp2px(WKRApplication.get(), 24)) * 2;
        if (adTextPaint == null) {
            adTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            adTextPaint.setAntiAlias(true);
            adTextPaint.setTextAlign(Paint.Align.LEFT);
            adTextPaint.setTextSize(ad_description_font_size);
        }

        //draw 买整本
        float pay_btn_bottom = pageHeight - verticalPadding;
        pay_btn_bottom = pay_btn_bottom - ScreenUtils.dp2px(56.0F);

        if (buyButtonRect == null) {
            buyButtonRect = new Rect(0, 0, 0, 0);
        }
        buyButtonRect.set((int) horizontalPadding, (int) (pay_btn_bottom - big_10_pd), (int) (pageWidth - horizontalPadding), (int) pay_btn_bottom);
        paint.setTextSize(ad_play_size_12sp);
        paint.setColor(0xFFD23E3B);
        RectF rect_f = new RectF(buyButtonRect);
        canvas.drawRoundRect(rect_f, 18, 18, paint);
        int balance = User.get().getBalanceAndCoupon();
        String pay_button_text = "";
        pay_button_text = "购买全本：" + String.valueOf(chapterHelper.getChapterPrice()) + " 点";

        paint.setColor(0xFFFFFFFF);
        float text_subscribe_width = paint.measureText(pay_button_text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(pay_button_text, page_x - text_subscribe_width / 2,
                (pay_btn_bottom - big_10_pd / 2) + (-fm.descent - fm.ascent) / 2, paint);


        paint.setColor(old_color);
        paint.setTextSize(text_size);
        //draw balance
        pay_btn_bottom = pay_btn_bottom - big_10_pd - small_10_pd;
        String words = "余额：";
        float balance_1_width = paint.measureText("余额：");
        canvas.drawText(words, horizontalPadding, pay_btn_bottom, paint);
        String balance_1 = String.valueOf(balance);
        float balance_2_width = paint.measureText(balance_1);
        words = " 点";
        paint.setColor(0xFFD23E3B);
        canvas.drawText(balance_1, horizontalPadding + balance_1_width, pay_btn_bottom, paint);
        paint.setColor(old_color);
        canvas.drawText(words, horizontalPadding + balance_1_width + (balance_2_width + 10), pay_btn_bottom, paint);
        pay_btn_bottom = pay_btn_bottom - text_height - small_10_pd * 1.2f;

        //描述
        if (ChapterBuyPageAdHelper.getInstance().hasAd(chapterId))
        {
            ChapterBuyPageAdRespBean.DataBean ad = ChapterBuyPageAdHelper.getInstance().getAd(chapterId);
            paint.setTextSize(ad_description_font_size);
            paint.setColor(ContextCompat.getColor(WKRApplication.get(), R.color.colorPrimary));

            CharSequence text = TextUtils.ellipsize(ad.getContent().trim(), adTextPaint, ad_description_valid_width, TextUtils.TruncateAt.END);
            float ad_width = paint.measureText(text.toString());
            Paint.FontMetrics ad_fm = paint.getFontMetrics();

            float ad_s = page_x - ad_width / 2;
            canvas.drawText(text.toString(),
                    ad_s,
                    pay_btn_bottom, paint);
            canvas.drawLine(ad_s,
                    pay_btn_bottom + ad_fm.descent / 2,
                    ad_s + ad_width,
                    pay_btn_bottom + ad_fm.descent / 2 + 1,
                    paint);

            if (adRect == null) {
                adRectPading = ScreenUtils.dp2px(WKRApplication.get(), 8);
                adRect = new Rect(0, 0, 0, 0);
            }
            adRect.set((int) ad_s - adRectPading,
                    (int) (ad_fm.descent / 2 + pay_btn_bottom + ad_fm.ascent) - adRectPading,
                    (int) (ad_s + ad_width) + adRectPading,
                    (int) (ad_fm.descent / 2 + pay_btn_bottom) + adRectPading);
            ChapterBuyPageAdHelper.getInstance().reportExpose(ad, bookId, isScrolling, source, drawHelper.extSourceId(), drawHelper.pageCode());
        }
        paint.setTextSize(free_size_13sp);
        float vip_text_width = paint.measureText("本章是 vip 章节 · 感谢支持作家和正版阅读");
        paint.setColor(old_color);

        //vip text
        pay_btn_bottom = pay_btn_bottom - ScreenUtils.dp2px(WKRApplication.get(), 11) - ScreenUtils.dp2px(WKRApplication.get(), 11);
        String vip_text = "本章是 vip 章节 · 感谢支持作家和正版阅读";
        float top_text_check_width = paint.measureText(vip_text.substring(0, 13));
        float vip_start = page_x - vip_text_width / 2;

        Typeface bold = Typeface.DEFAULT_BOLD;
        paint.setTypeface(bold);
        canvas.drawText("本章是 vip 章节 · 感谢支持作家和正版阅读", 0, 13, vip_start, pay_btn_bottom, paint);
        paint.setTypeface(Typeface.DEFAULT);
        canvas.drawText("本章是 vip 章节 · 感谢支持作家和正版阅读", 13, vip_text.length(), vip_start + top_text_check_width, pay_btn_bottom, paint);

        paint.setColor(drawHelper.getInfoFontColor());
        //画左右两边线
        float left_right_width = page_x - vip_text_width / 2 - horizontalPadding - small_18_pd;
        if (left_right_width < 0) {
            left_right_width = 0;
        }
        if (left_right_width > 0) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float h = metrics.ascent;
            h = Math.abs(h) - Math.abs(metrics.descent) / 2;
            float left_y = pay_btn_bottom - h / 2;

            float left_start = page_x - vip_text_width / 2 - left_right_width - small_18_pd;
            canvas.drawLine(left_start, left_y, left_start + left_right_width, left_y, paint);

            float right_start = vip_text_width / 2 + page_x + small_18_pd;
            canvas.drawLine(right_start, left_y, right_start + left_right_width, left_y, paint);
        }
        paint.setColor(old_color);
        paint.setTextSize(text_size);
    }

    /**
     * Two buttons side by side along the bottom, 16dp apart: a filled paid button on the left and
     * an outlined free button on the right. Each has a small tag near its lower right, and the
     * optional recommend icon is centred on a top-right corner. The balance, an optional
     * description ad and the VIP line follow above, bottom-up. buyButtonRect and freeSubscribeRect
     * hold the two button areas.
     */
    @MainThread
    private void drawUnBoughtViewsStyle4(Canvas canvas, boolean isScrolling, int source) {
        Paint paint = drawHelper.getPaint(1);
        int old_color = paint.getColor();
        float text_size = paint.getTextSize();

        float text_height = drawHelper.getTextFontHeight(false);
        float horizontalPadding = drawHelper.getHorizontalPageSpacing(false);
        float verticalPadding = drawHelper.getVerticalTextPageSpacing();
        int small_10_pd = ScreenUtils.dp2px(WKRApplication.get(), 16);
        int big_10_pd = ScreenUtils.dp2px(WKRApplication.get(), 48);


        float ad_play_size_12sp = ScreenUtils.sp2px(WKRApplication.get(), 14);
        float free_size_7sp = ScreenUtils.sp2px(WKRApplication.get(), 7);
        float free_size_13sp = ScreenUtils.sp2px(WKRApplication.get(), 13);
        float small_18_pd = ScreenUtils.sp2px(WKRApplication.get(), 18);
        float ad_description_font_size = ScreenUtils.sp2px(WKRApplication.get(), 12);
        int small_6_pd = ScreenUtils.dp2px(WKRApplication.get(), 6);
        int dp24 = ScreenUtils.dp2px(WKRApplication.get(), 24);

        int page_x = pageWidth / 2;

        float ad_description_valid_width = (page_x - horizontalPadding - ScreenUtils.dp2px(WKRApplication.get(), 24)) * 2;
        if (adTextPaint == null) {
            adTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            adTextPaint.setAntiAlias(true);
            adTextPaint.setTextAlign(Paint.Align.LEFT);
            adTextPaint.setTextSize(ad_description_font_size);
        }
        Bitmap bitmap = drawHelper.getSubscribeTypeRecommendIcon();
        //draw 付费订阅
        float pay_btn_bottom = pageHeight - verticalPadding;

        // Each button is (W - 2h - 16dp)/2 wide. With W 1080, h 48 and 16dp equal to 48 px, each
        // is 468 px, so the free button starts at 48 + 468 + 48 = 564.
        float available_width = (pageWidth - 2 * horizontalPadding - small_10_pd) / 2;
        if (buyButtonRect == null) {
            buyButtonRect = new Rect(0, 0, 0, 0);
        }
        buyButtonRect.set((int) horizontalPadding, (int) (pay_btn_bottom - big_10_pd), (int) (horizontalPadding + available_width), (int) pay_btn_bottom);
        paint.setTextSize(ad_play_size_12sp);
        paint.setColor(0xFFE55C8D);
        paint.setStyle(Paint.Style.FILL);
        RectF rect_f = new RectF(buyButtonRect);
        canvas.drawRoundRect(rect_f, 18, 18, paint);
        int balance = User.get().getBalanceAndCoupon();
        paint.setColor(0xFFFFFFFF);
        String sub_text = "";
        int chapterPrice = chapterHelper.getChapterPrice();
        if (balance >= chapterPrice) {
            sub_text = "付费订阅：" + String.valueOf(chapterPrice) + " 点";
        } else {
            sub_text = "充值订阅：" + String.valueOf(chapterPrice) + " 点";
        }
        Paint.FontMetrics fm2 = paint.getFontMetrics();
        // Centres the paid label horizontally inside the left button.
        float draw_x = (available_width - paint.measureText(sub_text)) / 2 + horizontalPadding;
        canvas.drawText(sub_text, draw_x,
                (-fm2.descent - fm2.ascent) / 2 + (pay_btn_bottom - big_10_pd / 2),
                paint);

        paint.setTextSize(free_size_7sp);
        fm2 = paint.getFontMetrics();
        sub_text = "无广告";
        float found_x = horizontalPadding + available_width - paint.measureText(sub_text) - small_6_pd;
        // Tags are 7sp text, ending 6dp in from the button's right edge. Their baseline is centred
        // half a tag-line above the button bottom and then lifted 6dp.
        float tag_center_y = pay_btn_bottom - (fm2.bottom - fm2.top) / 2;
        canvas.drawText(sub_text,
                found_x,
                (-fm2.descent - fm2.ascent) / 2 + tag_center_y - small_6_pd,
                paint);

        // The 24dp recommend icon is centred on the paid button's top-right corner.
        if (isShowRecommendTag == 2) {
            Rect shoop_rect = new Rect((int) (horizontalPadding + available_width - dp24 / 2),
                    (int) (pay_btn_bottom - big_10_pd - dp24 / 2),
                    (int) (horizontalPadding + available_width + dp24 / 2),
                    (int) (pay_btn_bottom - big_10_pd + dp24 / 2)
            );
            canvas.drawBitmap(bitmap, null, shoop_rect, paint);
        }

        if (needStatistics(isScrolling, source)) {
            try {
                JSONObject object = new JSONObject();
                object.put("chapterid", chapterId);
                object.put("style", 1);
                NewStat.getInstance().onShow(drawHelper.extSourceId(), drawHelper.pageCode(),
                        "wkr2505", "wkr250501", bookId,
                        null, System.currentTimeMillis(),
                        -1, null, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //draw 免费订阅
        found_x = horizontalPadding + available_width + small_10_pd;
        if (freeSubscribeRect == null) {
            freeSubscribeRect = new Rect(0, 0, 0, 0);
        }
        freeSubscribeRect.set((int) found_x, (int) (pay_btn_bottom - big_10_pd),
                (int) (pageWidth - horizontalPadding), (int) pay_btn_bottom);

        paint.setColor(0xFFE55C8D);
        paint.setTextSize(ad_play_size_12sp);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        canvas.drawRoundRect(new RectF(freeSubscribeRect), 18, 18, paint);

        paint.setStyle(Paint.Style.FILL);
        fm2 = paint.getFontMetrics();
        sub_text = "免费订阅";
        float subscribe_free_s = paint.measureText(sub_text);
        // The free button spans W - h - available_width to W - h, so its centre is W - h -
        // available_width/2.
        float subscribe_free = pageWidth - horizontalPadding - available_width / 2 - subscribe_free_s / 2;
        canvas.drawText(sub_text,
                subscribe_free,
                (-fm2.descent - fm2.ascent) / 2 + (pay_btn_bottom - big_10_pd / 2),
                paint);

        paint.setTextSize(free_size_7sp);
        fm2 = paint.getFontMetrics();
        sub_text = "有广告";
        float free_width_s = paint.measureText(sub_text);
        // 2 * available_width + h + 16dp equals W - h, the free button's right edge, so the tag
        // ends 6dp inside that edge.
        float subscribe_free_2 = 2 * available_width + horizontalPadding + small_10_pd - free_width_s - small_6_pd;
        tag_center_y = pay_btn_bottom - (fm2.bottom - fm2.top) / 2;
        canvas.drawText(sub_text,
                subscribe_free_2,
                (-fm2.descent - fm2.ascent) / 2 + tag_center_y - small_6_pd,
                paint);

        // Same 24dp icon, centred on the free button's top-right corner.
        if (isShowRecommendTag == 1) {
            //推荐的话，图标显示在右上角
            Rect shoop_rect = new Rect((int) (2 * available_width + horizontalPadding + small_10_pd - dp24 / 2),
                    (int) (pay_btn_bottom - big_10_pd - dp24 / 2),
                    (int) (2 * available_width + horizontalPadding + small_10_pd + dp24 / 2),
                    (int) (pay_btn_bottom - big_10_pd + dp24 / 2)
            );
            canvas.drawBitmap(bitmap, null, shoop_rect, paint);
        }
        // The balance baseline sits only 8dp above the buttons, closer than in style 1.
        float balance_y = pay_btn_bottom - big_10_pd - small_10_pd / 2;

        if (needStatistics(isScrolling, source)) {
            try {
                JSONObject object = new JSONObject();
                object.put("chapterid", chapterId);
                object.put("style", 1);
                NewStat.getInstance().onShow(drawHelper.extSourceId(), drawHelper.pageCode(),
                        "wkr2505", "wkr250502", bookId,
                        null, System.currentTimeMillis(),
                        -1, null, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        paint.setColor(old_color);
        paint.setTextSize(text_size);
        //draw balance
        String words = "余额：";
        float balance_1_width = paint.measureText("余额：");
        canvas.drawText(words, horizontalPadding, balance_y, paint);
        String balance_1 = String.valueOf(balance);
        float balance_2_width = paint.measureText(balance_1);
        words = " 点";
        paint.setColor(0xFFD23E3B);
        canvas.drawText(balance_1, horizontalPadding + balance_1_width, balance_y, paint);
        paint.setColor(old_color);
        canvas.drawText(words, horizontalPadding + balance_1_width + (balance_2_width + 10), balance_y, paint);
        float ad_y = balance_y - text_height - small_10_pd * 1.2f;

        //描述
        if (ChapterBuyPageAdHelper.getInstance().hasAd(chapterId))
        {
            ChapterBuyPageAdRespBean.DataBean ad = ChapterBuyPageAdHelper.getInstance().getAd(chapterId);
            paint.setTextSize(ad_description_font_size);
            paint.setColor(0xFFE55C8D);

            CharSequence text = TextUtils.ellipsize(ad.getContent().trim(), adTextPaint, ad_description_valid_width, TextUtils.TruncateAt.END);
            float ad_width = paint.measureText(text.toString());
            Paint.FontMetrics ad_fm = paint.getFontMetrics();

            float ad_s = page_x - ad_width / 2;
            canvas.drawText(text.toString(),
                    ad_s,
                    ad_y, paint);
            canvas.drawLine(ad_s,
                    ad_y + ad_fm.descent / 2,
                    ad_s + ad_width,
                    ad_y + ad_fm.descent / 2 + 1,
                    paint);

            if (adRect == null) {
                adRectPading = ScreenUtils.dp2px(WKRApplication.get(), 8);
                adRect = new Rect(0, 0, 0, 0);
            }
            adRect.set((int) ad_s - adRectPading,
                    (int) (ad_fm.descent / 2 + ad_y + ad_fm.ascent) - adRectPading,
                    (int) (ad_s + ad_width) + adRectPading,
                    (int) (ad_fm.descent / 2 + ad_y) + adRectPading);
            ChapterBuyPageAdHelper.getInstance().reportExpose(ad, bookId, isScrolling, source, drawHelper.extSourceId(), drawHelper.pageCode());
        }
        paint.setTextSize(free_size_13sp);
        float vip_text_width = paint.measureText("本章是 vip 章节 · 感谢支持作家和正版阅读");
        paint.setColor(old_color);

        //vip text
        float vip_y = ad_y - ScreenUtils.sp2px(WKRApplication.get(), 11) - ScreenUtils.dp2px(WKRApplication.get(), 11);
        String vip_text = "本章是 vip 章节 · 感谢支持作家和正版阅读";
        float top_text_check_width = paint.measureText(vip_text.substring(0, 13));
        float vip_start = page_x - vip_text_width / 2;

        Typeface bold = Typeface.DEFAULT_BOLD;
        paint.setTypeface(bold);
        canvas.drawText("本章是 vip 章节 · 感谢支持作家和正版阅读", 0, 13, vip_start, vip_y, paint);
        paint.setTypeface(Typeface.DEFAULT);
        canvas.drawText("本章是 vip 章节 · 感谢支持作家和正版阅读", 13, vip_text.length(), vip_start + top_text_check_width, vip_y, paint);

        paint.setColor(drawHelper.getInfoFontColor());
        //画左右两边线
        float left_right_width = page_x - vip_text_width / 2 - horizontalPadding - small_18_pd;
        if (left_right_width < 0) {
            left_right_width = 0;
        }
        if (left_right_width > 0) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float h = metrics.ascent;
            h = Math.abs(h) - Math.abs(metrics.descent) / 2;
            float left_y = vip_y - h / 2;

            float left_start = page_x - vip_text_width / 2 - left_right_width - small_18_pd;
            canvas.drawLine(left_start, left_y, left_start + left_right_width, left_y, paint);

            float right_start = vip_text_width / 2 + page_x + small_18_pd;
            canvas.drawLine(right_start, left_y, right_start + left_right_width, left_y, paint);
        }
        paint.setColor(old_color);
        paint.setTextSize(text_size);
        if (needStatistics(isScrolling, source)) {
            Stat.getInstance().singleOrderExpose(bookId);
        }
    }

    /**
     * Returns the y at which drawUnBoughtViewsStyle1 will place its VIP line. It subtracts the
     * same steps from the bottom: 48dp and 8dp for the strip, 48dp, 16dp and 30dp for the pay
     * button, text height plus 1.2 times 16dp, and 22dp, plus 80dp more when the video link shows.
     * At 1 px per dp, a height of 800, spacing 20 and text 20 give 780 - 211.2 = 568.8. Any layout
     * change in style 1 must be mirrored here.
     */
    private float fakeDrawUnBoughtViews() {
        float default_text_height = 0;
        // A null drawHelper contributes 0 spacing here and 0 text height below, so the result is
        // still a number.
        float page_height = pageHeight - ((null == drawHelper) ? 0 : drawHelper.getVerticalTextPageSpacing());
        int rvShowTime = SPUtils.getRewardUnlockDialogShowTime();
        int buy_areal_height_50 = ScreenUtils.dp2px(WKRApplication.get(), 80);
        int small_10_pd = ScreenUtils.dp2px(WKRApplication.get(), 16);
        int big_10_pd = ScreenUtils.dp2px(WKRApplication.get(), 48);
        boolean rvChecked = false;
        if (this.chapterHelper != null && this.chapterHelper.getRewardAdInfo() != null && this.chapterHelper.getRewardAdInfo().getShow_scene() != null && this.chapterHelper.getRewardAdInfo().getShow_scene().size() > 0)
        {
            for (String s : this.chapterHelper.getRewardAdInfo().getShow_scene()) {
                if (TextUtils.equals("turn_page", s))
                {
                    rvChecked = true;
                }
                else if (TextUtils.equals("exit_read", s))
                {
                    rvChecked = true;
                }
            }
        }

        boolean show = rvShowTime >= rvShowTimes && rvChecked && RewardAdHelper.getInstance().isReady("read_page_pay");
        if (show) {
            page_height = page_height - buy_areal_height_50;
        }

        float text_height = ((null == drawHelper) ? default_text_height : drawHelper.getTextFontHeight(false));

        page_height = page_height - big_10_pd - small_10_pd / 2 - big_10_pd - small_10_pd - ScreenUtils.dp2px(30.0F)
                - text_height - small_10_pd * 1.2f
                - ScreenUtils.dp2px(WKRApplication.get(), 11) - ScreenUtils.dp2px(WKRApplication.get(), 11);
        return page_height;
    }

    /**
     * Hides the text behind the purchase block. It repaints the background from 50dp above top
     * down to the page bottom, draws a fade bitmap five line heights tall just above that band,
     * then a centred "continue reading" label with a down arrow whose row becomes
     * readContinueRect. Paint style 8 is saved with PaintUtils first and restored at the end,
     * because its size and colour change here.
     */
    private void drawButtonAreaBg(Canvas canvas, int top) {
        Paint paint = drawHelper.getPaint(8);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int lineHeight = (int) (metrics.bottom - metrics.top);

        PaintUtils.PaintConfig c = PaintUtils.save(paint);
        // 这里暂不用 lineSpacingMulti, 以固定的颜色渐变蒙层高度去画
        float h = 5 * (lineHeight + this.extraLineSpacing);
        int lineSpacingDest = (int) h;

        int shadowHeight = ScreenUtils.dp2px(50);
        Rect destRectSpacing = new Rect(0, top - shadowHeight, pageWidth, pageHeight);
        canvas.save();
        // Clipping limits the repaint to the band, and the same rectangle of the background bitmap
        // is copied into it, so the rest of the page keeps its text.
        canvas.clipRect(destRectSpacing);
        Bitmap bmBg = drawHelper.getBackground();
        if(bmBg != null && !bmBg.isRecycled()) {
            canvas.drawBitmap(bmBg, destRectSpacing,
                    destRectSpacing, paint);
        }
        canvas.restore();


        //去书籍内容照成的干扰,提供半透明层
        int fadeHeight = lineSpacingDest;
        // The fade ends at top - shadowHeight + 1, overlapping the repainted band by one pixel so
        // that no gap is left between them.
        int bg_top = top - shadowHeight + 1 - fadeHeight;        // 最后一行文字顶部
        Bitmap fadeBitmap = drawHelper.getFadeBitmap(bg_top, fadeHeight);
        if (fadeBitmap != null && !fadeBitmap.isRecycled()) {
            canvas.drawBitmap(fadeBitmap,
                    0,
                    bg_top,
                    new Paint());
        }


        //draw 继续阅读
        Drawable red_arrow = ContextCompat.getDrawable(WKRApplication.get(), R.drawable.ic_arrow_down_red);
        paint.setTextSize(ScreenUtils.dp2px(14f));
        paint.setColor(ContextCompat.getColor(WKRApplication.get(), R.color.color_D33C33));
        String str_1 = "继续阅读 ";
        float str_1_width = paint.measureText(str_1);
        float arrow_height = 0;
        metrics = paint.getFontMetrics();
        arrow_height = (metrics.bottom - metrics.top);
        float arrow_width = (metrics.descent - metrics.ascent);
        // Arrow height equals the text height, and its width keeps the drawable's aspect ratio.
        // For example, text 20 px high and a 24 by 12 drawable give a 40 px wide arrow.
        arrow_width = arrow_width * red_arrow.getIntrinsicWidth() / red_arrow.getIntrinsicHeight();
        float start_x = arrow_width + str_1_width;
        float end_y = top - shadowHeight;
        float x = (pageWidth - start_x) / 2;
        // The label baseline is one full line height (bottom minus top) below the band's top.
        end_y = end_y + arrow_height;
        if (readContinueRect == null) {
            readContinueRect = new Rect();
        }
        // The tap row spans the full page width, from the label's top to its bottom metrics.
        readContinueRect.set(0, (int) (metrics.top + end_y), pageWidth, (int) (metrics.bottom + end_y));
        canvas.drawText(str_1, x, end_y, paint);
        red_arrow.setBounds((int) (x + str_1_width)
                , (int) (metrics.ascent + end_y)
                , (int) (x + start_x)
                , (int) (end_y + metrics.descent));
        red_arrow.draw(canvas);
        PaintUtils.restore(paint, c);

        // This exposure is sent on every call, without the needStatistics check; any exception is
        // ignored.
        try {
            JSONObject object = new JSONObject();
            object.put("chapterid", chapterId);
            object.put("bookid", bookId);
            NewStat.getInstance().onShow(drawHelper.extSourceId(), drawHelper.pageCode(),
                    "wkr2505", "wkr2505012", bookId,
                    null, System.currentTimeMillis(),
                    -1, null, object);
        } catch (Exception e) {
        }
    }

    /**
     * Hit tests truncate coordinates to int and use Rect.contains, which excludes the right and
     * bottom edges and is false for an empty rect. A rect emptied by resetButtonsRect therefore
     * never matches.
     */
    boolean isInBookmark(float x, float y) {
        if(bookmarkRect == null) {
            return false;
        }
        return bookmarkRect.contains((int)x, (int)y);
    }

    boolean isUnlockFreeView(float x, float y)
    {
        if(unlockFreeViewRect == null) {
            return false;
        }
        return unlockFreeViewRect.contains((int)x, (int)y);
    }


    boolean isInBuyButton(float x, float y) {
        if(buyButtonRect == null) {
            return false;
        }
        return buyButtonRect.contains((int)x, (int)y);
    }

    boolean isInBatchBuyButton(float x, float y) {
        if(batchBuyRect == null) {
            return false;
        }
        return batchBuyRect.contains((int)x, (int)y);
    }

    boolean isInFreeSubscribeButton(float x, float y){
        if(freeSubscribeRect == null) {
            return false;
        }
        return freeSubscribeRect.contains((int)x, (int)y);
    }

    boolean isInAdlessTab(float x, float y){
        if(adlessTabRect == null) {
            return false;
        }
        return adlessTabRect.contains((int)x, (int)y);
    }


    boolean isInAdTab(float x, float y){
        if(adTabRect == null) {
            return false;
        }
        return adTabRect.contains((int)x, (int)y);
    }

    boolean isInAutoSubscribeButton(float x, float y) {
        if(autoSubscribeRect == null) {
            return false;
        }
        return autoSubscribeRect.contains((int)x, (int)y);
    }

    boolean isInSetNetworkButton(float x, float y) {
        if(setNetWorkButtonRect == null) {
            return false;
        }
        return setNetWorkButtonRect.contains((int)x, (int)y);
    }

    boolean isInAdButton(float x, float y) {
        if(adRect == null) {
            return false;
        }
        return adRect.contains((int)x, (int)y);
    }


    /**
     * Insertion-area hits count only on full ad pages.
     */
    boolean isInInsertionPicArea(float x, float y) {
        if(pageType != 4 || insertionADRect == null) return false;
        return insertionADRect.contains((int)x, (int)y);
    }

    boolean isInInsertionTextArea(float x, float y) {
        if(pageType != 4 || insertionADTextRect == null) return false;
        return insertionADTextRect.contains((int)x, (int)y);
    }

    boolean isInPaySubscribeNextChapterArea(float x, float y) {
        if(paySubscribeNextChapterRect == null) return false;
        return paySubscribeNextChapterRect.contains((int)x, (int)y);
    }

    /**
     * Needs a pageType 3 page, a positive chapter-end result from the last draw, and the point
     * inside the helper's banner area.
     */
    boolean isChapterBannerTouched(int x, int y) {
        if(pageType != 3 || !chapterBannerRect || ChapterEndRecommendHelper.getInstance().isInBannerArea(x, y) == false) return false;
        return true;
    }

    boolean isChapterEndTxtLinkTouched(float x, float y)
    {
        // Unlike the banner test, this one does not need the banner flag; only the page type and
        // the helper's text-link area are checked.
        if (pageType != 3 || ChapterEndRecommendHelper.getInstance().isTxtLinkContains(x, y) == false) return false;
        return true;
    }

    boolean isInRetryButton(float x, float y) {
        if(retryButtonRect == null) {
            return false;
        }
        return retryButtonRect.contains((int)x, (int)y);
    }

    boolean isInRightTopTxtLink(float x, float y){
        if(rightTopTxtLinkRect == null) {
            return false;
        }
        return rightTopTxtLinkRect.contains((int)x, (int)y);
    }

    //已下架异常
    boolean isInSetGoBookStore(float x, float y)
    {
        if(setGoBookStoreRect == null) {
            return false;
        }
        return setGoBookStoreRect.contains((int)x, (int)y);
    }

    boolean isInSimilarBook1(float x, float y)
    {
        if(setSimilarBookRect1 == null) {
            return false;
        }
        return setSimilarBookRect1.contains((int)x, (int)y);
    }

    boolean isInSimilarBook2(float x, float y)
    {
        if(setSimilarBookRect2 == null) {
            return false;
        }
        return setSimilarBookRect2.contains((int)x, (int)y);
    }

    boolean isInSimilarBook3(float x, float y)
    {
        if(setSimilarBookRect3 == null) {
            return false;
        }
        return setSimilarBookRect3.contains((int)x, (int)y);
    }


    boolean isInPageRightAdClose(float x, float y) {
        if(pageRightAdCloseRect == null) {
            return false;
        }

        return pageRightAdCloseRect.contains((int)x, (int)y);
    }

    /**
     * 广告解锁button
     * @param x
     * @param y
     * @return
     */
    boolean isAdLineButton(float x, float y)
    {
        // adLineRect is not emptied by resetButtonsRect, so this test depends only on its last
        // bounds.
        if(adLineRect == null) {
            return false;
        }
        return adLineRect.contains((int)x, (int)y);
    }

    /**
     * 重置所有按钮区域
     */
    private void resetButtonsRect(){
        // Rects are zeroed rather than dropped so that they can be reused. Rects not listed here,
        // such as readContinueRect, setGoBookStoreRect, adLineRect and the similar-book rects,
        // keep their last bounds until their drawer sets them again.
        if(autoSubscribeRect!= null){
            autoSubscribeRect.set(0, 0, 0, 0);
        }
        if(buyButtonRect!= null){
            buyButtonRect.set(0, 0, 0, 0);
        }
        if(batchBuyRect!= null){
            batchBuyRect.set(0, 0, 0, 0);
        }
        if(insertionADRect!= null){
            insertionADRect.set(0, 0, 0, 0);
        }
        if(insertionADTextRect!= null){
            insertionADTextRect.set(0, 0, 0, 0);
        }
        if(paySubscribeNextChapterRect!= null){
            paySubscribeNextChapterRect.set(0, 0, 0, 0);
        }
        if(adNumberRect!= null){
            adNumberRect.set(0, 0, 0, 0);
        }
        if(retryButtonRect!= null){
            retryButtonRect.set(0, 0, 0, 0);
        }
        if(adRect!= null){
            adRect.set(0, 0, 0, 0);
        }
        if(setNetWorkButtonRect!= null){
            setNetWorkButtonRect.set(0, 0, 0, 0);
        }
        if(bookmarkRect!= null){
            bookmarkRect.set(0, 0, 0, 0);
        }
        if(unlockFreeViewRect != null){
            unlockFreeViewRect.set(0, 0, 0, 0);
        }

        if(freeSubscribeRect!= null){
            freeSubscribeRect.set(0, 0, 0, 0);
        }
        if(adlessTabRect!= null){
            adlessTabRect.set(0, 0, 0, 0);
        }
        if(adTabRect!= null){
            adTabRect.set(0, 0, 0, 0);
        }
        if (rightTopTxtLinkRect != null)
        {
            rightTopTxtLinkRect.setEmpty();
        }
        this.chapterBannerRect = false;
    }

    /**
     * Draws the header name at the left spacing. Its baseline adds the status bar height (unless
     * fullscreen), that height again on notched screens, the vertical spacing, the info font
     * height and any head-ad offset. When the page has no attached ad, is not pageType 3,
     * buyStatus is 2 and TxtLinkHelper returns a link for this chapter and 6, the link text is
     * also right-aligned and underlined, and rightTopTxtLinkRect records it.
     */
    @MainThread
    private void drawBookOrChapterName(Canvas canvas, String name, boolean isBought, boolean isScrolling, int source) {
        if(drawHelper != null) {
            name = TextUtils.isEmpty(name) ? "" : name;
            Paint paint = drawHelper.getPaint(16);
            float left = drawHelper.getHorizontalPageSpacing(isBought);
            float v_pd = drawHelper.getVerticalPageSpacing();
            float actual_font_height = drawHelper.getInfoFontHeight();
            float height = drawHelper.isFullscreenRead() ? 0 : drawHelper.getStatusBarHeight();
            if (drawHelper != null && drawHelper.needFitNotch()) {
                //全面屏适配
                height += drawHelper.getStatusBarHeight();
            }
            float y = height + v_pd + actual_font_height;
            float top_2 = (null != ad && ad.startLine() == 0) ? ad.verticalTextOffset() : 0;
            y = y + top_2;
            canvas.drawText(name, left, y, paint);
            int buyStatus = this.chapterHelper.buyStatus();
            ChapterBuyPageAdRespBean.DataBean txtLinkData = TxtLinkHelper.getInstance().getTxtLink(this.chapterId, 6);
            if (txtLinkData != null && this.ad == null && buyStatus == 2 && pageType != 3) {
                if (rightTopTxtLinkRect == null)
                {
                    rightTopTxtLinkRect = new Rect();
                }
                else
                {
                    rightTopTxtLinkRect.setEmpty();
                }

                String txtLink = txtLinkData.getContent();
                if (!TextUtils.isEmpty(txtLink)) {
                    String original_txt = txtLink;
                    int max = 12;
                    // Text longer than 12 characters keeps its first 11 plus an ellipsis. A
                    // 15-character link therefore shows 11 characters and "…", 12 in total.
                    if (original_txt.length() > max) {
                        original_txt = original_txt.substring(0, max - 1);
                        original_txt = original_txt + "…";
                    }
                    paint.setColor(ContextCompat.getColor(WKRApplication.get(), R.color.link_text_color));
                    float width = paint.measureText(original_txt);
                    float start = pageWidth - left - width;
                    canvas.drawText(original_txt, start, y, paint);
                    float right_line_y = y + paint.getFontMetrics().descent / 2;
                    // The tap rect extends 5 px beyond the underline and one info-font height
                    // above it.
                    rightTopTxtLinkRect.set((int) start, (int) (right_line_y - actual_font_height - 5), (int) (width + start), (int) (5 + right_line_y));
                    paint.setStrokeWidth(ScreenUtils.dp2pxf(0.5F));
                    canvas.drawLine(start, right_line_y, pageWidth - left, right_line_y, paint);

                    if (needStatistics(isScrolling, source))
                    {
                        Stat.getInstance().chapterAdShow(bookId, txtLinkData.getKey());
                    }
                }
            }
        }
    }

    /**
     * Takes the button text from the reward config and falls back to the built-in label when the
     * config or the text is missing.
     */
    private String getRewardButtonMsg() {
        String msg = "";
        if (GlobalConfigManager.getInstance().getRvConfig() != null
                && GlobalConfigManager.getInstance().getRvConfig().getRead_page_top() != null) {
            msg = GlobalConfigManager.getInstance().getRvConfig().getRead_page_top().getBtn_content();
        }
        return TextUtils.isEmpty(msg) ? "看短视频 免广告" : msg;
    }

    /**
     * Statistics are sent only when the scroll flag is true and the source is 0, 1, 2 or 7. Every
     * other combination reports nothing.
     */
    private boolean needStatistics(boolean isScrolling, int source) {
        if(isScrolling == false) {
            return false;
        }
        switch (source) {
            case 0:
            case 1:
            case 7:
            case 2:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns "unknown" when no ad is attached, otherwise the ad's own type name.
     */
    private String getAdType() {
        String adType = "unknown";
        if(ad != null) {
            adType = ad.typeName();
        }
        return adType;
    }

    /**
     * Draws a centred failure message chosen by connectivity. Below it are two 120 by 35dp
     * buttons, 10dp on either side of the page centre: network settings on the left and retry on
     * the right. Their rects are what isInSetNetworkButton and isInRetryButton test.
     */
    @MainThread
    private void drawFailed(Canvas canvas) {
        Paint paint = drawHelper.getPaint(32);
        float lineSpacing = drawHelper.getLineSpacing();
        String failText = "";
        if(!NetUtils.isConnected(WKRApplication.get())) {
            failText = "网络未连接，请设置网络";
        } else {
            failText = "加载失败";
        }
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int fontHeight = fontMetricsInt.bottom - fontMetricsInt.top;
        // Centres one text line vertically. For example, height 2000 and a 60 px font give a
        // startTop of 970, before any head-ad offset is added.
        int startTop = (pageHeight - fontHeight) / 2;
        float top_2 = (null != ad && ad.startLine() == 0) ? ad.verticalTextOffset() : 0;
        startTop = startTop + (int) top_2;
        canvas.drawText(failText, pageWidth / 2,
                startTop, paint);
        if(setNetWorkButtonRect == null) {
            setNetWorkButtonRect = new Rect(0, 0, 0, 0);
        }
        if(retryButtonRect == null) {
            retryButtonRect = new Rect(0, 0, 0, 0);
        }
        // The failure screen never shows a chapter-end banner, so the flag is cleared here as
        // well.
        chapterBannerRect = false;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(ScreenUtils.dp2px(WKRApplication.get(), 16));
        paint.setColor(WKRApplication.get().getResources().getColor(R.color.colorPrimary));
        paint.setSubpixelText(true);
        float baseLine = -paint.getFontMetrics().ascent;
        int space = ScreenUtils.dp2px(WKRApplication.get(), 10);
        int buttonWidth = ScreenUtils.dp2px(WKRApplication.get(), 120);
        int buttonHeight = ScreenUtils.dp2px(WKRApplication.get(), 35);
        int right = pageWidth / 2 - space;
        int left = right - buttonWidth;
        // The buttons start below the message by its ascent height plus one line spacing.
        int top = (int) (startTop + baseLine + lineSpacing);
        setNetWorkButtonRect.set(left, top, right, top + buttonHeight);
        canvas.drawRect(setNetWorkButtonRect, paint);
        paint.setColor(Color.WHITE);
        // With the paint centred, x is the button's middle. The baseline (buttonHeight +
        // baseLine)/2 below the top roughly centres the label.
        canvas.drawText("设置网络", left + buttonWidth / 2, top + (buttonHeight + baseLine) / 2, paint);

        paint.setColor(WKRApplication.get().getResources().getColor(R.color.colorPrimary));
        left = pageWidth / 2 + space;
        right = left + buttonWidth;
        retryButtonRect.set(left, top, right, top + buttonHeight);
        canvas.drawRect(retryButtonRect, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText("重试", left + buttonWidth / 2, (baseLine + buttonHeight) / 2 + top, paint);
    }


    /**
     * Walks the lines, advancing a running baseline and drawing each line at the left spacing. It
     * then draws the attached ad and, when statistics are allowed, reports its exposure. It
     * returns the final baseline, which doDraw passes to the chapter-end hook. Title lines use the
     * title font height and the title-to-text spacing at their end; body lines use the text height
     * and the paragraph spacing at paragraph ends.
     */
    @MainThread
    private float drawText(Canvas canvas, boolean isBought, boolean isScrolling, int source) {
        float fontSize = drawHelper.getChapterTitleFontHeight(isBought);
        float textSize = drawHelper.getTextFontHeight(isBought);
        float titleSpace = drawHelper.getChapterTitleToTextSpacing();
        float lineSpacing = drawHelper.getLineSpacing();
        float paragHeight = drawHelper.getParagraphSpacing();
        float top = drawHelper.getVerticalTextPageSpacing();
        // A head ad (startLine 0) pushes the first line down by its vertical offset.
        float top_2 = (null != ad && ad.startLine() == 0) ? ad.verticalTextOffset() : 0;
        float paddingTop = top_2 + top;
        float leftPageSpace = drawHelper.getHorizontalPageSpacing(isBought);
        float baseLine = paddingTop;
        if (drawHelper != null && drawHelper.needFitNotch()) {
            //全面屏适配
            baseLine += drawHelper.getStatusBarHeight();
        }
        int num = 0;
        int lineNum = 0;
        for (Line line : lines) {
            num++;
            // lineNum counts only body lines, so the ad gap is opened before the line that follows
            // startLine body lines.
            if (null != ad && ad.startLine() > 0 && lineNum == ad.startLine()) {
                baseLine += ad.getHeightWithMargin() + lineSpacing + extraLineSpacing;
            }
            if (line.isChapterTitle) {
                Paint paint = drawHelper.getPaint((isBought ? 8 : 1) | 4);
                baseLine = baseLine + fontSize;
                canvas.drawText(line.lineContent, leftPageSpace, baseLine, paint);
                baseLine = baseLine + ((line.isParagraphEnd ? titleSpace : lineSpacing) + extraLineSpacing);
            } else {
                Paint paint = drawHelper.getPaint(isBought ? 8 : 1);
                // Example: padding 40, text height 20, line spacing 10 and no extra spacing give a
                // first baseline of 60 and a second of 90; a paragraph end adds the paragraph
                // spacing instead of 10.
                baseLine = baseLine + textSize;
                canvas.drawText(line.lineContent, leftPageSpace, baseLine, paint);
                baseLine = baseLine + ((line.isParagraphEnd ? paragHeight : lineSpacing) + extraLineSpacing);
                lineNum++;
            }


            if (num >= lines.size()) {
                break;
            }
        }
        //draw ad
        if (ad != null) {
            Paint paint = drawHelper.getPaint(16);
            ad.draw(canvas, paint, isScrolling);
            //upload view
            if (needStatistics(isScrolling, source)) {
                WFADRespBean.DataBean.AdsBean adBean = ad.getAdBean();
                String adType = getAdType();
                int ideaid = -1;
                boolean reportDefaultStrategy = false;
                // A missing or invalid ad bean switches the report to the ad's default item code
                // and skips reportInView; otherwise the idea id is taken from the bean's book info
                // when present.
                if (null == adBean || adBean.getInvalid() != 0) {
                    reportDefaultStrategy = true;
                } else {
                    adBean.reportInView();
                    if (adBean.getBook_info() != null) {
                        ideaid = adBean.getBook_info().getId();
                    }
                }

                try {
                    JSONObject expand = new JSONObject();
                    expand.put("strategy", chapterHelper.getAdBookFrom());
                    expand.put("chapterid", chapterId);
                    expand.put("style", "1");
                    expand.put("buystatus", chapterHelper.buyStatus());
                    expand.put("subscribetype", chapterHelper.getSubscribeType());
                    expand.put("ideaid", -1);
                    if (ad.getAdBean() != null) {
                        expand.put("slot_id", ad.getAdBean().getSlot_id());
                    }
                    NewStat.getInstance().onShow(drawHelper.extSourceId(), drawHelper.pageCode(),
                            ad.positionCode(), reportDefaultStrategy ? ad.defaultItemCode() : ad.itemCode(), bookId,
                            null, System.currentTimeMillis(),
                            ideaid, null, expand);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Stat.getInstance().advertisingShow(bookId, chapterId, "1",
                        isBought ? "zw" : "sfym", adType,
                        chapterHelper.getAdBookFrom(), chapterHelper.getFlowId());

                ChapterBuyPageAdRespBean.DataBean txtLinkData = ad.getTxtLinkData();
                if (txtLinkData != null )
                {
                    if (!TextUtils.isEmpty(txtLinkData.getKey()))
                    {
                        Stat.getInstance().chapterAdShow(bookId, txtLinkData.getKey());
                        String estr = txtLinkData.getEstr();
                        if (!TextUtils.isEmpty(estr))
                        {
                            TxtLinkPresenter.getInstance().postTextLinkAdExpose(estr, 0);
                        }
                    }
                }
                // Banner ads are reported with their text-link item code. Head ads use the
                // text-link code when present; otherwise they use a fixed code, and only when the
                // ad is not limit-free.
                if ((ad instanceof PageBannerAd) && txtLinkData != null) {
                    NewStat.getInstance().onShow(drawHelper.extSourceId(), drawHelper.pageCode(),
                            "wkr25021", txtLinkData.getItemcode(), bookId,
                            null, System.currentTimeMillis(),
                            txtLinkData.getBookId(), null, null);
                } else if (ad instanceof PageHeadAd) {
                    //头图
                    if (txtLinkData != null) {
                        NewStat.getInstance().onShow(drawHelper.extSourceId(), drawHelper.pageCode(),
                                "wkr25015", txtLinkData.getItemcode(), bookId,
                                null, System.currentTimeMillis(),
                                txtLinkData.getBookId(), null, null);
                    } else {
                        if (!ad.isLimitFree()) {
                            NewStat.getInstance().onShow(drawHelper.extSourceId(), drawHelper.pageCode(),
                                    "wkr25015", "wkr2501501", bookId,
                                    null, System.currentTimeMillis(),
                                    -1, null, null);
                        }
                    }
                }
                ad.reportNewStatIfNeed(drawHelper.extSourceId(), drawHelper.pageCode(), bookId);
            }
            // For a head ad, the returned baseline also includes the ad's offset, so the
            // chapter-end area starts below it.
            if (ad instanceof PageHeadAd) {
                baseLine += ad.verticalTextOffset();
            }
        }
        return baseLine;
    }

    /**
     * Paints a full-page ad and, under it, either or both of two texts. One is a countdown line
     * with a large seconds number, shown when the chapter ad status is 0 and the direction is
     * positive. The other is an underlined pay-to-subscribe-next link, shown when the status is
     * not 2, the direction is positive and needShowSubscribeText is set. adNumberRect stores where
     * the seconds were drawn, so refreshAdPageNumber can repaint just that number.
     */
    @MainThread
    private void drawAdPage(Canvas canvas, boolean isScrolling, int source) {

        if (ad == null) return;
        Paint paint = drawHelper.getPaint(8);
        ad.draw(canvas, paint, isScrolling);

        if (needStatistics(isScrolling, source)) {
            WFADRespBean.DataBean.AdsBean adBean = ad.getAdBean();
            String adType = getAdType();
            if (adBean != null) {
                adBean.reportInView();
            }
            Stat.getInstance().advertisingShow(bookId, chapterId, "1",
                    "zjj", adType,
                    chapterHelper.getAdBookFrom(), chapterHelper.getFlowId());
        }

        //倒计时文案
        float baseLine = ad.verticalTextOffset() + ScreenUtils.dp2pxf(66);

        // Text starts 66dp below the ad's vertical offset. The paint is style 8, the same one the
        // ad was drawn with, so its original size and colour are kept and put back after each
        // change.
        Paint ad_paint = drawHelper.getPaint(8);
        float old_text_size = ad_paint.getTextSize();
        int old_color = ad_paint.getColor();
        int adStatconfigStatus = chapterHelper.getChapterAdStatus();
        if (adStatconfigStatus == 0 && direction > 0) {
            String title_text = String.format("看了%d章了，眼睛累了吧，休息一下", chapterHelper.getChapterAdFrequency());
            float fromTextWidth = ad_paint.measureText(title_text);
            Paint.FontMetrics fm = ad_paint.getFontMetrics();
            float font_height = -fm.descent - fm.ascent;
            float drawX = (pageWidth - fromTextWidth) / 2;
            float drawY = baseLine + font_height;
            canvas.drawText(title_text, drawX, drawY, ad_paint);

            //画倒计时
            float v_ad_good = ScreenUtils.dp2pxf(6);
            drawY += v_ad_good;
            String hour_text = String.valueOf(chapterHelper.getChapterAdDuration());
            // Seconds are drawn at 23/15 of the base size; a 15 px base becomes 23 px.
            ad_paint.setTextSize(23 * old_text_size / 15);
            float time_text_width = ad_paint.measureText(hour_text);
            float v_ad_not_seed = ScreenUtils.dp2pxf(5);
            String auto_text = String.format("秒后自动进入%s章", direction > 0 ? "下一" : "上一");

            ad_paint.setTextSize(old_text_size);
            float end_text_width = ad_paint.measureText(auto_text);

            hour_text = String.valueOf(chapterHelper.getChapterAdDuration());
            ad_paint.setTextSize(23 * old_text_size / 15);
            ad_paint.setColor(0xFFD33C33);
            Paint.FontMetrics fm3 = ad_paint.getFontMetrics();
            float num_height = -fm3.descent - fm3.ascent;
            // Centres the seconds, a 5dp gap and the trailing text together as one group.
            drawX = (pageWidth - time_text_width - v_ad_not_seed - end_text_width) / 2;

            drawY = drawY + (drawHelper.getLineSpacing() + extraLineSpacing);
            //draw 秒数
            canvas.drawText(hour_text,
                    drawX,
                    drawY + num_height,
                    ad_paint);
            if (adNumberRect == null) {
                adNumberRect = new Rect();
            }
            // The rect's bottom minus half of 6dp is the seconds' baseline, which
            // refreshAdPageNumber relies on when it redraws the number.
            adNumberRect.set((int) drawX,
                    (int) (drawY - v_ad_good / 2),
                    (int) (drawX + time_text_width),
                    (int) (v_ad_good / 2 + (drawY + num_height)));


            //draw 秒后自动进入下一章
            auto_text = String.format("秒后自动进入%s章", direction > 0 ? "下一" : "上一");
            ad_paint.setColor(old_color);
            ad_paint.setTextSize(old_text_size);
            Paint.FontMetrics fm4 = ad_paint.getFontMetrics();
            canvas.drawText(auto_text,
                    time_text_width + v_ad_not_seed + drawX,
                    (-fm4.descent - fm4.ascent + num_height) / 2 + drawY,
                    ad_paint);
            // When the countdown is drawn, the subscribe link below starts under it instead of
            // directly under the 66dp offset.
            baseLine = drawY + num_height;
        }
        if (adStatconfigStatus != 2 && direction > 0 && needShowSubscribeText) {
            if (paySubscribeNextChapterRect == null) {
                paySubscribeNextChapterRect = new Rect();
            }
            String pay_text = "付费订阅下一章【去广告】";
            // The link uses 13/15 of the base size and sits 31dp plus its own height below the
            // previous baseline.
            ad_paint.setTextSize(old_text_size * 13 / 15);
            ad_paint.setColor(0xFF872121);
            float payWidth = ad_paint.measureText(pay_text);
            Paint.FontMetrics fm5 = ad_paint.getFontMetrics();
            float font_height = -fm5.descent - fm5.ascent;
            float drawX = (pageWidth - payWidth) / 2;
            float drawY = baseLine + (ScreenUtils.dp2pxf(31) + font_height);
            canvas.drawText(pay_text,
                    drawX,
                    drawY,
                    ad_paint);
            ad_paint.setStrokeWidth(ScreenUtils.dp2pxf(0.5f));
            float right_line_y = fm5.descent / 2 + drawY;
            canvas.drawLine(drawX, right_line_y, drawX + payWidth, right_line_y, ad_paint);
            // The tap area runs from one text height above the underline down to the underline.
            paySubscribeNextChapterRect.set((int) drawX, (int) (right_line_y - font_height), (int) (drawX + payWidth), (int) right_line_y);

            if (needStatistics(isScrolling, source)) {
                Stat.getInstance().componentShow("button", "read",
                        bookId, chapterId, "1", "pay_sub_next", "dk",
                        chapterHelper.getFlowId());
            }
        }
    }


    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Takes helperLock, so a swap waits for any draw in progress and the next draw sees the new
     * helper.
     */
    public void setDrawHelper(DrawHelper drawHelper) {
        synchronized (helperLock) {
            this.drawHelper = drawHelper;
        }
    }

    public void setChapterHelper(ChapterHelper chapterHelper) {
        synchronized (helperLock) {
            this.chapterHelper = chapterHelper;
        }
    }

    /**
     * Draws the battery outline, a small cap on its right, and either a fill proportional to the
     * level or, while charging, a plug-shaped glyph. Returns the battery bounds padded by 1 px for
     * the caller to refresh, or an empty rect when the helpers are missing or on full ad pages.
     * With force set, the background under that rect is repainted first, so a partial refresh does
     * not leave the old fill behind.
     */
    @MainThread
    public Rect drawBatteryInfo(Canvas canvas, boolean force) {
        synchronized (helperLock) {
            if (canvas == null || drawHelper == null || chapterHelper == null)
                return new Rect(0, 0, 0, 0);
            BatteryInfo batteryInfo = drawHelper.getBatteryInfo();
            float borderWidth = drawHelper.getBatteryBorderWidth();
            float batteryWidth = drawHelper.getBatteryWidth();
            float batteryHeight = drawHelper.getBatteryHeight();
            boolean isBought = chapterHelper.isBought();
            float startX = drawHelper.getHorizontalPageSpacing(isBought);
            float bottomPageSpace = drawHelper.getVerticalPageSpacing();
            Paint paint = drawHelper.getPaint(16);
            if(pageType == 4) {
                return new Rect(0, 0, 0, 0);
            }
            // A scale of 0 or below gives 0 instead of dividing. For example, level 45 of scale
            // 100 is 0.45.
            float percentage = batteryInfo.scale > 0 ? (float)batteryInfo.level / (float)batteryInfo.scale : 0;
            float left = pageWidth - startX - batteryWidth;
            float top = pageHeight - bottomPageSpace - batteryHeight;
            float right = left + batteryWidth;
            float bottom = top + batteryHeight;
            Rect rect = new Rect((int)left - 1, (int)top - 1, (int)right + 1, (int)bottom + 1);

            if (force) {
                canvas.drawBitmap(drawHelper.getBackground(), rect, rect,
                        null);
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            canvas.drawRect(left, top, right, bottom, paint);
            paint.setStyle(Paint.Style.FILL);
            // The cap sticks out 2 border widths to the right and is 3/4 of the battery's height.
            canvas.drawRect(right , top + batteryHeight / 8, right + 2 * borderWidth, bottom - batteryHeight / 8, paint);
            if(batteryInfo.isCharging) {
                float insideWidth = batteryWidth - 5 * borderWidth;
                float plugRectLeft = left + 2.5f * borderWidth;
                float plugEnd = 2 * insideWidth / 9 + plugRectLeft;
                canvas.drawRect(plugRectLeft, batteryHeight / 2 + top - borderWidth / 2,
                        plugEnd + borderWidth, batteryHeight / 2 + top + borderWidth / 2, paint);
                float batteryTop = top + borderWidth + 1.5f * borderWidth;
                float batteryLeft = plugEnd + insideWidth / 6;
                float batteryBottom = bottom - borderWidth - 1.5f * borderWidth;
                plugPath.reset();
                plugPath.moveTo(plugEnd, batteryHeight / 2 + top);
                plugPath.lineTo(batteryLeft + 1, batteryTop);
                plugPath.lineTo(batteryLeft + 1, batteryBottom);
                plugPath.close();
                canvas.drawPath(plugPath, paint);

                float batteryRight = batteryLeft + insideWidth / 2;
                canvas.drawRect(batteryLeft, batteryTop, batteryRight, batteryBottom, paint);
                float poleTop = top + borderWidth + 2.2f * borderWidth;
                float poleRight = batteryRight + insideWidth / 9;
                canvas.drawRect(batteryRight, poleTop, poleRight, poleTop + borderWidth, paint);
                float poleBottom = bottom - borderWidth - 2.2f * borderWidth;
                canvas.drawRect(batteryRight, poleBottom - borderWidth, poleRight, poleBottom, paint);
            } else {
                float innerLeft = left + 2 * borderWidth;
                float innerTop = top + 2 * borderWidth;
                // The fill covers the inside width minus 4 border widths, times the percentage.
                // With a 60 px battery, a 3 px border and 0.45, it is 48 * 0.45 = 21.6 px wide.
                float innerRight = innerLeft + (batteryWidth - 4 * borderWidth) * percentage;
                float innerBottom = bottom - 2 * borderWidth;
                canvas.drawRect(innerLeft, innerTop, innerRight, innerBottom, paint);
            }

            return rect;
        }
    }

    /**
     * Draws the clock to the left of the battery on the footer baseline and returns its bounds,
     * padded by 1 px, for a partial refresh. With force set, the background in those bounds is
     * repainted first.
     */
    @MainThread
    public Rect drawTime(Canvas canvas, boolean force) {
        if(pageType == 4) {
            return new Rect(0, 0, 0, 0);
        }
        synchronized (helperLock) {
            if (canvas == null || drawHelper == null || chapterHelper == null)
                return new Rect(0, 0, 0, 0);
            boolean isBought = chapterHelper.isBought();
            float batteryWidth = drawHelper.getBatteryWidth();
            float borderWidth = drawHelper.getBatteryBorderWidth();
            float startX = drawHelper.getHorizontalPageSpacing(isBought);
            float marginY = drawHelper.getInfoFontHeight();

            Paint paint = drawHelper.getPaint(16);
            String time = DATE_FORMATER.format(new Date());
            float timeWidth = paint.measureText(time);

            // Example: W 1080, spacing 48, battery 60, border 3 and a 100 px time text give a left
            // edge of 1080 - 48 - 60 - 123 = 849.
            float left = pageWidth - startX - batteryWidth - (borderWidth + timeWidth + 20);
            float top = pageHeight - drawHelper.getVerticalPageSpacing();
            float right = timeWidth + left;
            float bottom = top;
            Rect rect = new Rect((int)left - 1, (int)(top - marginY) - 1, (int)right + 1, (int)bottom + 1);

            if (force) {
                canvas.drawBitmap(drawHelper.getBackground(), rect, rect, null);
            }

            canvas.drawText(time, left, top, paint);

            return rect;

        }
    }

    /**
     * Empties bookmarkRect, then draws the bookmark icon right-aligned to the page spacing with
     * its top at v_pull_height, after copying the same region of the background under it. Returns
     * the rect, which stays empty when a helper or the canvas is missing.
     */
    @MainThread
    public Rect drawBookmark(Canvas canvas, float v_pull_height) {
        synchronized (helperLock) {
            if(bookmarkRect == null) {
                bookmarkRect = new Rect(0, 0, 0, 0);
            } else {
                bookmarkRect.set(0, 0, 0, 0);
            }
            if (null == drawHelper || null == chapterHelper || null == canvas)
                return bookmarkRect;
            Bitmap bmBg = drawHelper.getBackground();
            Bitmap bookmarkIcon = drawHelper.getBookmarkIcon();
            boolean isBought = chapterHelper.isBought();
            float pageSpan = drawHelper.getHorizontalPageSpacing(isBought);
            int left = (int) (pageWidth - pageSpan - bookmarkIcon.getWidth());
            int top = (int) v_pull_height;
            bookmarkRect.set(left, top, left + bookmarkIcon.getWidth(), top
                    + bookmarkIcon.getHeight());

            canvas.drawBitmap(bmBg, bookmarkRect, bookmarkRect,
                    null);
            canvas.drawBitmap(bookmarkIcon, bookmarkRect.left, top, null);
            return bookmarkRect;
        }
    }

    /**
     * Covers the last drawn bookmark with the matching region of the background. The rect is
     * returned in every case, even when nothing was painted.
     */
    @MainThread
    public Rect removeBookmark(Canvas canvas) {
        synchronized (helperLock) {
            if(null == drawHelper || null == chapterHelper || null == canvas)
                return bookmarkRect;
            Bitmap bmBg = drawHelper.getBackground();
            if(bmBg != null && !bmBg.isRecycled()) {
                canvas.drawBitmap(bmBg, bookmarkRect, bookmarkRect,
                        null);
                return bookmarkRect;
            }
            return bookmarkRect;
        }
    }

    /**
     * Only single-page SDK ads draw this button, and the ad itself computes the rect. Every other
     * page returns an empty rect.
     */
    @MainThread
    public Rect drawButton(Bitmap bitmap, Bitmap bitmap1, Canvas canvas, float x, float y) {
        synchronized (helperLock) {
            if (getAd() != null && getAd() instanceof PageSingleAdBySdk) {
                return ((PageSingleAdBySdk) getAd()).drawButtonStyle(bitmap, bitmap1, canvas, x, y);
            }
            return new Rect(0, 0, 0, 0);
        }
    }

    /**
     * Runs inside doDraw's lock. The icon is drawn at the top, right-aligned, only when the
     * chapter helper has a bookmark inside begin..end and the icon bitmap is live; otherwise the
     * rect stays empty and isInBookmark is false.
     */
    @MainThread
    private void drawBookmark(Canvas canvas) {
        if(bookmarkRect == null) {
            bookmarkRect = new Rect(0, 0, 0, 0);
        } else {
            bookmarkRect.set(0, 0, 0, 0);
        }
        if(chapterHelper == null || canvas == null || drawHelper == null)
            return;
        if (chapterHelper.hasBookmark(this.begin, this.end)) {
            Bitmap bookmarkIcon = drawHelper.getBookmarkIcon();
            if( bookmarkIcon != null && !bookmarkIcon.isRecycled()) {
                boolean isBought = chapterHelper.isBought();
                float pageScanSpace = drawHelper.getHorizontalPageSpacing(isBought);
                int left = (int) (pageWidth - pageScanSpace -  bookmarkIcon.getWidth());
                int top = 0;

                bookmarkRect.set(left, top, left + bookmarkIcon.getWidth(), top
                        + bookmarkIcon.getHeight());
                canvas.drawBitmap(bookmarkIcon, bookmarkRect.left, top, null);
            }
        }
    }


    boolean hasBookmark() {
        if(chapterHelper == null) {
            return false;
        } else {
            return chapterHelper.hasBookmark(this.begin, this.end);
        }
    }

    /**
     * Prints "pageIndex/contentPageCount" at the bottom-left, then the book percentage 16dp after
     * it. The percentage counts the whole chapters before this one, plus this page's share of the
     * current chapter.
     */
    @MainThread
    private void drawReadProgress(Canvas canvas, boolean isBought) {
        Paint paint = drawHelper.getPaint(16);
        float pageScanSpace = drawHelper.getHorizontalPageSpacing(isBought);
        float bottomPageSpace = drawHelper.getVerticalPageSpacing();
        int currChapter = chapterHelper.getChapterSeqId();
        int chapterCount = chapterHelper.getChapterCount();
        int currPageNum = pageIndex;
        int totalPageNum = contentPageCount;
        StringBuilder sb = new StringBuilder();
        sb.append(currPageNum).append("/").append(totalPageNum);
        String pageInfo = sb.toString();
        float pageInfoWidth = paint.measureText(pageInfo);
        canvas.drawText(pageInfo, pageScanSpace, pageHeight - bottomPageSpace, paint);

        float wordSpace = ScreenUtils.dp2px(WKRApplication.get(), 16);
        // Example: chapter 3 of 10 on page 2 of 4 gives 2/10 + 2/40 = 0.25, printed as "25.0%".
        float chapterPasgePct = (currChapter - 1) / (chapterCount * 1.0F) + currPageNum / (chapterCount * totalPageNum * 1.0F);
        String chapterInfo = PROGRESS_DECIMAL_FORMATER.format(chapterPasgePct * 100.0F) + "%";
        canvas.drawText(chapterInfo, pageScanSpace + pageInfoWidth + wordSpace , pageHeight - bottomPageSpace, paint);
    }

    boolean isADPage() {
        return this.pageType == 4;
    }


    /**
     * Returns null when no countdown has been drawn yet. Otherwise it repaints the background
     * inside adNumberRect and draws the new number at the rect's left, on the stored baseline,
     * with the same 23/15 size and red colour, then restores the paint.
     */
    @MainThread
    Rect refreshAdPageNumber(Canvas canvas, int number) {
        if (adNumberRect == null) {
            return null;
        }
        synchronized (helperLock) {
            canvas.drawBitmap(drawHelper.getBackground(), adNumberRect, adNumberRect, null);
            float v_ad_good = 0;
            v_ad_good = ScreenUtils.dp2pxf(6);
            String hour_text = String.valueOf(number);
            Paint paint = drawHelper.getPaint(8);
            float old_text_size = paint.getTextSize();
            int old_color = paint.getColor();
            paint.setTextSize(23 * old_text_size / 15);
            paint.setColor(0xFFD33C33);
            canvas.drawText(hour_text,
                    adNumberRect.left,
                    (adNumberRect.bottom - v_ad_good / 2),
                    paint);
            paint.setTextSize(old_text_size);
            paint.setColor(old_color);
            return adNumberRect;
        }
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Draws three recommended books in columns above the footer, each with its cover, book name
     * and author, plus a heading above the covers. The rect returned is computed from the top of
     * the page, whereas the books are positioned up from the bottom. Nothing is drawn unless
     * isDayMode is true, the list holds exactly three entries and every entry passes
     * checkSimilarData; when that check fails, the returned rect is emptied first.
     */
    @MainThread
    Rect drawSimilarBookList(Canvas canvas, boolean isDayMode) {
        synchronized (helperLock) {
            if (drawHelper == null) {
                return new Rect();
            }
            Paint paint = drawHelper.getPaint(Paint.LINEAR_TEXT_FLAG);
            float view_154 = ScreenUtils.dp2px(WKRApplication.get(), 16);
            float viewShowTitle_size_15 = ScreenUtils.dp2px(WKRApplication.get(), 16);
            float space_181 = ScreenUtils.dp2px(WKRApplication.get(), 181);
            float book_size_151 = ScreenUtils.dp2px(WKRApplication.get(), 151);
            float space_25 = ScreenUtils.dp2px(WKRApplication.get(), 25);
            float v_pd_10_margin = ScreenUtils.dp2px(WKRApplication.get(), 15);
            float book_cover_width = ScreenUtils.dp2px(WKRApplication.get(), 93);
            float book_cover_height = ScreenUtils.dp2px(WKRApplication.get(), 119);
            float view_size = ScreenUtils.dp2px(WKRApplication.get(), 166);
            float small_5 = ScreenUtils.dp2px(WKRApplication.get(), 8);
            float small_2 = ScreenUtils.dp2px(WKRApplication.get(), 5);
            float interval = drawHelper.getVerticalPageSpacing();
            float line = ScreenUtils.dp2px(WKRApplication.get(), 40);
            //底部距离
            float font_height = drawHelper.getInfoFontHeight();
            Paint.FontMetrics fm = paint.getFontMetrics();
            float font_height_after = fm.descent - fm.ascent;

            float height = drawHelper.isFullscreenRead() ? 0 : drawHelper.getStatusBarHeight();
            float actual_height = height + interval + font_height;
            float top_2 = (null != ad && ad.startLine() == 0) ? ad.verticalTextOffset() : 0;
            float y = top_2 + actual_height + space_181;
            float authorDown = ScreenUtils.dp2px(WKRApplication.get(), 28);
            float small_15 = ScreenUtils.dp2px(WKRApplication.get(), 15);

            if(similarBookRect == null) {
                similarBookRect = new Rect();
            }
            // The rect starts 16dp plus 151dp below the heading position computed from the header,
            // is 15dp plus 166dp tall and is inset 16dp on each side.
            similarBookRect.set((int)view_154, (int)(y + font_height_after + viewShowTitle_size_15 + book_size_151), (int)(pageWidth - view_154), (int)(y + font_height_after + viewShowTitle_size_15 + book_size_151 + v_pd_10_margin + view_size));

            if(isDayMode == false
                    || drawHelper.getSimilarBookList() == null
                    || drawHelper.getSimilarBookList().size() != 3) {
                return similarBookRect;
            }

            if(!checkSimilarData()){
                resetSimilarRect();
                return similarBookRect;
            }

            //draw 第一个推荐
            if(!TextUtils.isEmpty(drawHelper.getSimilarBookList().get(0).authorName)
                    && !TextUtils.isEmpty(drawHelper.getSimilarBookList().get(0).bookName)){
                // The first column's left edge is W/2 - 1.5 cover widths - 25dp. With a 279 px
                // cover and a 75 px gap on a 1080 px page, that is 46.5, the middle column starts
                // at 400.5 and the third at 754.5.
                paint.setColor(WKRApplication.get().getResources().getColor(R.color.colorPrimary));
                paint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), 15));
                fm1 = paint.getFontMetrics();
                float font_height_1 = fm1.descent - fm1.ascent;
                //draw 作者名
                paint.setColor(WKRApplication.get().getResources().getColor(R.color.gray_99));
                paint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), 11));
                fm2 = paint.getFontMetrics();
                float author_size_15 = fm2.descent - fm2.ascent;
                float author_width = paint.measureText(drawHelper.getSimilarBookList().get(0).authorName);
                // The author baseline sits the info font height, the spacing, 28dp, a 15sp line
                // and 15dp above the page bottom. The book name, the cover and the heading are
                // stacked upward from it.
                canvas.drawText(drawHelper.getSimilarBookList().get(0).authorName,
                        author_width / 2 + (pageWidth / 2.0F - (3 * book_cover_width / 2) - space_25),
                        pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_1 - small_15,
                        paint);
                //draw 书名
                paint.setColor(WKRApplication.get().getResources().getColor(R.color.gray_33));
                paint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), 13));
                fm3 = paint.getFontMetrics();
                float bookname_size_13 = fm3.descent - fm3.ascent;
                if (similarTextPaint == null) {
                    similarTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                    similarTextPaint.setAntiAlias(true);
                    similarTextPaint.setTextAlign(Paint.Align.LEFT);
                    similarTextPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), 13));
                }
                // The book name is ellipsized to the cover width so it never runs into the next
                // column.
                CharSequence text = TextUtils.ellipsize(drawHelper.getSimilarBookList().get(0).bookName, similarTextPaint, book_cover_width, TextUtils.TruncateAt.END);
                float bookname_width = paint.measureText(text.toString());
                canvas.drawText(text.toString(),
                        bookname_width / 2 + (pageWidth / 2.0F - (3 * book_cover_width / 2) - space_25),
                        pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_1 - small_15 - small_2 - author_size_15,
                        paint);
                //draw 封面
                if(drawHelper.getSimilarBookList().get(0).bmCover != null && !drawHelper.getSimilarBookList().get(0).bmCover.isRecycled()) {
                    canvas.drawBitmap(drawHelper.getSimilarBookList().get(0).bmCover,
                            (pageWidth / 2.0F - (3 * book_cover_width / 2) - space_25),
                            pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_1 - small_15 - small_2 - author_size_15 - bookname_size_13 - small_5 - book_cover_height,
                            paint);
                }
                //是否收费标记
                if (CommonConstant.isMarkCharge(drawHelper.getSimilarBookList().get(0).mark)) {
                    // The charge logo sits at the cover's top-right, inset by the margin.
                    // chargeLogoRect is shared by all three columns and is overwritten for each
                    // one.
                    int LOGO_WIDTH = (int) WKRApplication.get().getResources().getDimension(R.dimen.charge_logo_width_large);
                    int LOGO_HEIGHT = (int) WKRApplication.get().getResources().getDimension(R.dimen.charge_logo_height_large);
                    int MARGIN = (int) WKRApplication.get().getResources().getDimension(R.dimen.charge_logo_height_large_margin);
                    if (chargeLogoRect == null) {
                        chargeLogoRect = new Rect();
                    }
                    chargeLogoRect.left = (int) (pageWidth / 2.0F - (book_cover_width / 2) - space_25 - LOGO_WIDTH - MARGIN);
                    chargeLogoRect.top = (int) (pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_1 - small_15 - small_2 - author_size_15 - bookname_size_13 - small_5 - book_cover_height);
                    chargeLogoRect.right = (int) (pageWidth / 2.0F - (book_cover_width / 2) - space_25 - MARGIN);
                    chargeLogoRect.bottom = LOGO_HEIGHT + chargeLogoRect.top;
                    Bitmap bitmap = drawHelper.getChargeLogoBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, null, chargeLogoRect, paint);
                    }

                }
                //draw 为你推荐
                paint.setColor(WKRApplication.get().getResources().getColor(R.color.gray_99));
                paint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), 13));
                // The heading is centred on the page 15dp above the covers, and it is drawn inside
                // the first column's block.
                canvas.drawText("为你推荐",
                        pageWidth / 2,
                        pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_1 - small_15 - small_2 - author_size_15 - bookname_size_13 - small_5 - book_cover_height - v_pd_10_margin,
                        paint);
                //draw 点击区域
                if(setSimilarBookRect1 == null) {
                    setSimilarBookRect1 = new Rect();
                }
                // Each tap area spans its column from the cover's top down to the author baseline.
                setSimilarBookRect1.set((int) (pageWidth / 2.0F - (3 * book_cover_width / 2) - space_25),
                        (int) (pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_1 - small_15 - small_2 - author_size_15 - bookname_size_13 - small_5 - book_cover_height),
                        (int) (pageWidth / 2.0F - (book_cover_width / 2) - space_25),
                        (int) (pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_1 - small_15));
            }
            //draw 第二个推荐
            if(!TextUtils.isEmpty(drawHelper.getSimilarBookList().get(1).authorName)
                    && !TextUtils.isEmpty(drawHelper.getSimilarBookList().get(1).bookName)) {
                // The middle column is centred on the page.
                paint.setColor(WKRApplication.get().getResources().getColor(R.color.colorPrimary));
                paint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), 15));
                fm1 = paint.getFontMetrics();
                float font_height_2 = fm1.descent - fm1.ascent;
                //draw 作者名
                paint.setColor(WKRApplication.get().getResources().getColor(R.color.gray_99));
                paint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), 11));
                fm2 = paint.getFontMetrics();
                float author_size_16 = fm2.descent - fm2.ascent;
                float author_width = paint.measureText(drawHelper.getSimilarBookList().get(1).authorName);
                canvas.drawText(drawHelper.getSimilarBookList().get(1).authorName,
                        author_width / 2 + (pageWidth / 2.0F - book_cover_width / 2),
                        pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_2 - small_15,
                        paint);
                //draw 书名
                paint.setColor(WKRApplication.get().getResources().getColor(R.color.gray_33));
                paint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), 13));
                fm3 = paint.getFontMetrics();
                float bookname_size_14 = fm3.descent - fm3.ascent;
                if (similarTextPaint == null) {
                    similarTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                    similarTextPaint.setAntiAlias(true);
                    similarTextPaint.setTextAlign(Paint.Align.LEFT);
                    similarTextPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), 13));
                }
                CharSequence text = TextUtils.ellipsize(drawHelper.getSimilarBookList().get(1).bookName, similarTextPaint, book_cover_width, TextUtils.TruncateAt.END);
                float bookname_width = paint.measureText(text.toString());
                canvas.drawText(text.toString(),
                        bookname_width / 2 + (pageWidth / 2.0F - book_cover_width / 2),
                        pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_2 - small_15 - small_2 - author_size_16,
                        paint);
                //draw 封面
                if(drawHelper.getSimilarBookList().get(1).bmCover != null && !drawHelper.getSimilarBookList().get(1).bmCover.isRecycled()) {
                    canvas.drawBitmap(drawHelper.getSimilarBookList().get(1).bmCover,
                            pageWidth / 2.0F - book_cover_width / 2,
                            pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_2 - small_15 - small_2 - author_size_16 - bookname_size_14 - small_5 - book_cover_height,
                            paint);
                }
                //是否收费标记
                if (CommonConstant.isMarkCharge(drawHelper.getSimilarBookList().get(1).mark)) {
                    int LOGO_WIDTH = (int) WKRApplication.get().getResources().getDimension(R.dimen.charge_logo_width_large);
                    int LOGO_HEIGHT = (int) WKRApplication.get().getResources().getDimension(R.dimen.charge_logo_height_large);
                    int MARGIN = (int) WKRApplication.get().getResources().getDimension(R.dimen.charge_logo_height_large_margin);
                    if(chargeLogoRect == null){
                        chargeLogoRect = new Rect();
                    } else {
                        chargeLogoRect.set(0, 0, 0, 0);
                    }
                    chargeLogoRect.left = (int) (pageWidth / 2.0F + (book_cover_width / 2) - LOGO_WIDTH - MARGIN);
                    chargeLogoRect.top = (int) (pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_2 - small_15 - small_2 - author_size_16 - bookname_size_14 - small_5 - book_cover_height);
                    chargeLogoRect.right = (int) (pageWidth / 2.0F + (book_cover_width / 2) - MARGIN);
                    chargeLogoRect.bottom = LOGO_HEIGHT + chargeLogoRect.top;
                    Bitmap bitmap = drawHelper.getChargeLogoBitmap();
                    if(bitmap != null && !bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, null, chargeLogoRect, paint);
                    }

                }
                //draw 点击区域
                if(setSimilarBookRect2 == null) {
                    setSimilarBookRect2 = new Rect();
                }
                setSimilarBookRect2.set((int) (pageWidth / 2.0F - book_cover_width / 2),
                        (int) (pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_2 - small_15 - small_2 - author_size_16 - bookname_size_14 - small_5 - book_cover_height),
                        (int) (pageWidth / 2.0F + (book_cover_width / 2)),
                        (int) (pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_2 - small_15));
            }
            //draw 第三个推荐
            if(!TextUtils.isEmpty(drawHelper.getSimilarBookList().get(2).authorName)
                    && !TextUtils.isEmpty(drawHelper.getSimilarBookList().get(2).bookName)) {
                // The third column mirrors the first on the right side of the page.
                paint.setColor(WKRApplication.get().getResources().getColor(R.color.colorPrimary));
                paint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), 15));
                fm1 = paint.getFontMetrics();
                float font_height_3 = fm1.descent - fm1.ascent;
                //draw 作者名
                paint.setColor(WKRApplication.get().getResources().getColor(R.color.gray_99));
                paint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), 11));
                fm2 = paint.getFontMetrics();
                float author_size_17 = fm2.descent - fm2.ascent;
                float author_width = paint.measureText(drawHelper.getSimilarBookList().get(2).authorName);
                canvas.drawText(drawHelper.getSimilarBookList().get(2).authorName,
                        author_width / 2 + (pageWidth / 2.0F + book_cover_width / 2 + space_25),
                        pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_3 - small_15,
                        paint);
                //draw 书名
                paint.setColor(WKRApplication.get().getResources().getColor(R.color.gray_33));
                paint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), 13));
                fm3 = paint.getFontMetrics();
                float bookname_size_15 = fm3.descent - fm3.ascent;
                if (similarTextPaint == null) {
                    similarTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                    similarTextPaint.setAntiAlias(true);
                    similarTextPaint.setTextAlign(Paint.Align.LEFT);
                    similarTextPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), 13));
                }
                CharSequence text = TextUtils.ellipsize(drawHelper.getSimilarBookList().get(2).bookName, similarTextPaint, book_cover_width, TextUtils.TruncateAt.END);
                float bookname_width = paint.measureText(text.toString());
                canvas.drawText(text.toString(),
                        bookname_width / 2 + (pageWidth / 2.0F + book_cover_width / 2 + space_25),
                        pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_3 - small_15 - small_2 - author_size_17,
                        paint);
                //draw 封面
                if(drawHelper.getSimilarBookList().get(2).bmCover != null && !drawHelper.getSimilarBookList().get(2).bmCover.isRecycled()) {
                    canvas.drawBitmap(drawHelper.getSimilarBookList().get(2).bmCover,
                            pageWidth / 2.0F + book_cover_width / 2 + space_25,
                            pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_3 - small_15 - small_2 - author_size_17 - bookname_size_15 - small_5 - book_cover_height,
                            paint);
                }
                //是否收费标记
                if (CommonConstant.isMarkCharge(drawHelper.getSimilarBookList().get(2).mark)) {
                    int LOGO_WIDTH = (int) WKRApplication.get().getResources().getDimension(R.dimen.charge_logo_width_large);
                    int LOGO_HEIGHT = (int) WKRApplication.get().getResources().getDimension(R.dimen.charge_logo_height_large);
                    int MARGIN = (int) WKRApplication.get().getResources().getDimension(R.dimen.charge_logo_height_large_margin);
                    if(chargeLogoRect == null){
                        chargeLogoRect = new Rect();
                    } else {
                        chargeLogoRect.set(0, 0, 0, 0);
                    }
                    chargeLogoRect.left = (int) (pageWidth / 2.0F + (3 * book_cover_width / 2) + space_25 - LOGO_WIDTH - MARGIN);
                    chargeLogoRect.top = (int) (pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_3 - small_15 - small_2 - author_size_17 - bookname_size_15 - small_5 - book_cover_height);
                    chargeLogoRect.right = (int) (pageWidth / 2.0F + (3 * book_cover_width / 2) + space_25 - MARGIN);
                    chargeLogoRect.bottom = LOGO_HEIGHT + chargeLogoRect.top;
                    Bitmap bitmap = drawHelper.getChargeLogoBitmap();
                    if(bitmap != null && !bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, null, chargeLogoRect, paint);
                    }

                }
                //draw 点击区域
                if(setSimilarBookRect3 == null) {
                    setSimilarBookRect3 = new Rect();
                }
                setSimilarBookRect3.set((int) (pageWidth / 2.0F + book_cover_width / 2 + space_25),
                        (int) (pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_3 - small_15 - small_2 - author_size_17 - bookname_size_15 - small_5 - book_cover_height),
                        (int) (pageWidth / 2.0F + (3 * book_cover_width / 2) + space_25),
                        (int) (pageHeight - drawHelper.getInfoFontHeight() - interval - authorDown - font_height_3 - small_15));
            }

            return similarBookRect;
        }
    }

    /**
     * Every entry must have a book name, an author and a live cover. An empty list passes.
     */
    public boolean checkSimilarData(){
        for (int i = 0; i < drawHelper.getSimilarBookList().size(); i++) {
            if(TextUtils.isEmpty(drawHelper.getSimilarBookList().get(i).bookName)
                    || TextUtils.isEmpty(drawHelper.getSimilarBookList().get(i).authorName)
                    || drawHelper.getSimilarBookList().get(i).bmCover == null
                    || drawHelper.getSimilarBookList().get(i).bmCover.isRecycled()){
                return false;
            }
        }
        return true;
    }

    /**
     * Empties similarBookRect, allocating it first when needed, so the caller gets no usable area.
     */
    public void resetSimilarRect(){
        if(similarBookRect == null){
            similarBookRect = new Rect();
            similarBookRect.set(0, 0, 0, 0);
        } else {
            similarBookRect.set(0, 0, 0, 0);
        }
    }

    void setNeedShowSubscribeText(boolean needShowSubscribeText) {
        this.needShowSubscribeText = needShowSubscribeText;
    }

    /**
     * Concatenates whole lines until the text exceeds 20 characters, so the result can be longer
     * than 20. For example, two 15-character lines give 30. An empty page gives "".
     */
    String getBookmarkContent() {
        if(lines == null || lines.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for(Line tempLine : lines) {
            sb.append(tempLine.lineContent);
            if(sb.length() > 20) {
                break;
            }
        }
        return sb.toString();
    }

    void setHideBookInfo(boolean hideBookInfo)
    {
        this.hideBookInfo = hideBookInfo;
    }

    boolean getHideBookInfo()
    {
        return hideBookInfo;
    }

    /**
     * Chapter-side callbacks that Page reads during drawing: names, purchase state, subscribe
     * type, price, reward and chapter-ad settings, bookmarks, and statistics context. It also
     * receives two calls back: onArriveLastPage with the remaining space on the last page, and
     * onChapterPageChanged after every draw.
     */
    public interface ChapterHelper {

        String getBookName();

        String getChapterName();

        boolean isBought();

        int getChapterSeqId();

        int getChapterCount();

        boolean rewardFree();

        int boughtByAd();

        int getVip();

        int getSubscribeType();

        RewardAdInfo getRewardAdInfo();
        boolean isShowUnlockFreeView();
        RewardAdUnlockFreeModel getRewardAdUnlockFreeModel();
        List<Integer> getFlowId();

        int getChapterAdDuration();

        int getChapterAdFrequency();

        int getChapterAdStatus();

        /**
         * Page treats a positive result as meaning the chapter-end banner is present, which
         * enables isChapterBannerTouched.
         */
        int onArriveLastPage(float contentEndY, float actualHeight, Canvas canvas, boolean isScrolling, int source);

        int buyStatus();

        void onChapterPageChanged(int chapterPageIndex, int chapterPageCount, int direction);

        String getAdBookFrom();

        boolean hasBookmark(int begin, int end);

        int getChapterPrice();
    }

    /**
     * Drawing resources and metrics supplied to Page, including paints keyed by style codes,
     * spacings, font heights, bitmaps, battery data and page direction. Its StatHelper side
     * supplies the source and page codes sent with statistics. onDrawBegin and onDrawEnd bracket
     * every full draw.
     */
    public interface DrawHelper extends StatHelper {
        Bitmap getArrowBitmap();

        BatteryInfo getBatteryInfo();

        float getHorizontalPageSpacing(boolean isBought);

        Bitmap getBackground();

        float getBatteryBorderWidth();

        float getBatteryWidth();

        float getBatteryHeight();

        /**
         * Page passes plain codes: 16 for the header and footer, 8 and 1 for bought and unbought
         * text, with 4 OR'ed in for titles, and 32 for the failure text.
         */
        Paint getPaint(int style);

        float getVerticalPageSpacing();

        float getInfoFontHeight();

        float getStatusBarHeight();

        float getLineSpacing();

        float getParagraphSpacing();

        float getChapterTitleFontHeight(boolean isBought);

        float getTextFontHeight(boolean isBought);

        float getVerticalTextPageSpacing();

        int getPageDirection();



        Bitmap getBookmarkIcon();

        Bitmap getPageRightAdBg();

        Bitmap getPageRightAdClose();

        Bitmap getDownloadIcon();

        boolean isFullscreenRead();

        Bitmap getSubscribeTypeRecommendIcon();

        boolean isAutoSubscribe();

        Bitmap getChargeLogoBitmap();

        boolean needFitNotch();

        void onDrawBegin();

        void onDrawEnd();

        float getChapterTitleToTextSpacing();

        void loadRecommendBookList();
        List<Book.SimilarBookInfo> getSimilarBookList();

        int getInfoFontColor();

        @Nullable
        Bitmap getFadeBitmap(int top, int height);
    }

    /**
     * True when the point lies in the row recorded by drawButtonAreaBg; the row keeps its last
     * bounds across redraws.
     */
    public boolean isClickInReadContinueButton(float x, float y)
    {
        return readContinueRect != null && readContinueRect.contains((int)x, (int)y);
    }
}
