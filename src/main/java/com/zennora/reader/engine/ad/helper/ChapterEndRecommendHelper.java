/*
 * Chooses, per chapter id, between a recommended-book banner and an ad banner, and draws the
 * chosen one onto a Canvas just below a given y offset. One shared instance holds all state: book
 * data keyed by chapter id in bannerMap, preloaded data keyed by string in preMap, up to five
 * decoded covers in imgList, and layout fields that initBookBannerData or initAdBannerData rebuild
 * before each draw. drawBanner picks the banner type only when the chapter id changes, and the
 * draw methods count down the ad:banner quota that initAdRate parses, flipping isShowAd when a
 * quota runs out. prepareBanner loads covers synchronously ahead of time, while a cover still
 * missing at draw time is loaded asynchronously through MyTarget, which then asks the registered
 * listener to redraw. Banner and ad show reports go out only on the first draw for a new chapter
 * id, the text-link show report goes out on every qualifying ad draw, and all of them require
 * needStatistics to pass.
 */
package com.zennora.reader.engine.ad.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zennora.reader.R;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.constant.CommonConstant;
import com.zennora.reader.engine.ad.AdFactory;
import com.zennora.reader.mvp.model.RespBean.ChapterBannerRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterBuyPageAdRespBean;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.mvp.presenter.ChapterBannerPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.stat.Stat;
import com.zennora.reader.util.BitmapUtils;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.ScreenUtils;

import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

/**
 * Lazily created singleton. Its geometry fields and mPaint are rewritten on every draw, so drawing
 * is meant to happen from one thread at a time; only the map and cache accessors are synchronized.
 */
public class ChapterEndRecommendHelper {
    /**
     * Underline width for the ad text link. It stays 0 until initAdBannerData sets it to 0.5dp.
     */
    private float strokeWidth = 0f;

    /**
     * Sizes in sp. Each use converts them with ScreenUtils.sp2px before setting them on a paint.
     */
    private int bookNameFontSize = 15;
    private int authorFontSize = 11;
    private int contentFontSize = 13;
    private int categoryFontSize = 9;

    public static final String TAG = "TagForChapterRecommend";

    private int txtLinkTextSize = 12;
    private float tagFontSize = 12;

    /**
     * Set by setNoBanner and reset by clear. Inside this class it is only read through
     * isNoBanner().
     */
    private boolean isNoBanner = false;
    /**
     * Remaining book-banner draws before the helper switches to ads. initAdRate reloads it, and
     * drawBookBanner decrements it on the first draw of each new chapter.
     */
    private int bannerShowTimes = 1;
    /**
     * Remaining ad draws before the helper switches back to books. It is reloaded by initAdRate
     * and decremented by drawAdBanner on the first draw of each new chapter.
     */
    private int adShowTimes = 1;
    /**
     * Decides which banner type the next new chapter id gets. drawBanner may override it when one
     * of the two kinds is disabled, and the draw methods flip it when a quota is used up or data
     * is missing.
     */
    private boolean isShowAd = true;
    private boolean isNeverShowBanner = false;
    private boolean isNeverShowAd = false;
    /**
     * True only while drawBanner handles a chapter id different from the last one. It gates the
     * quota decrements and the banner and ad show reports, so redraws of the same chapter neither
     * count nor report.
     */
    private boolean isRefreshBanner = false;
    /**
     * Chapter id of the last banner decision. It is compared with each drawBanner call to tell a
     * redraw from a new chapter.
     */
    private int chapterId;

    /**
     * Ad data fetched from ChapterEndAdHelper in drawAdBanner. It is kept so getAdBean and
     * getDefaultServerAd can expose what is currently drawn.
     */
    private ChapterEndAdHelper.EndAdBean endAdBean;
    /**
     * Banner type chosen for the current chapter. Redraws of the same chapter reuse it instead of
     * consulting isShowAd again.
     */
    private int type = 0;
    public final static int RECOMMEND_BOOK_BANNER = 0;
    public final static int RECOMMEND_AD_BANNER = 1;

    public int getType() {
        return type;
    }

    public WFADRespBean.DataBean.AdsBean getAdBean() {
        return endAdBean != null ? endAdBean.getAdsBean() : null;
    }

    public ConfigRespBean.DataBean.DefaultAdBean getDefaultServerAd() {
        return endAdBean != null ? endAdBean.getDefaultServerAd() : null;
    }


    /**
     * Book data that has been bound to a chapter. getBannerImg and MyTarget look up the cover URL
     * here to find or store its bitmap in imgList.
     */
    private HashMap<Integer, ChapterBannerRespBean.DataBean> bannerMap = new HashMap<>();
    /**
     * Preloaded book data keyed by a string. getShowBanner reads it with the book id as the key
     * and moves the entry into bannerMap once a chapter needs it.
     */
    private HashMap<String, ChapterBannerRespBean.DataBean> preMap = new HashMap<>();

    /**
     * Decoded covers keyed by URL and capped at five by addImg. Because lookups go by URL, a cover
     * prepared under preMap is still found after its data moves into bannerMap.
     */
    private Vector<BannerImg> imgList = new Vector<>();
    private static ChapterEndRecommendHelper instance = null;

    /**
     * Single paint used for every draw call. Each block sets colour, style, alignment and text
     * size before drawing, because earlier blocks leave different values behind.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The three TextPaints are declared further down, but their field initializers run before this
     * body, so they already exist here. In the shown code they are only passed to
     * TextUtils.ellipsize for measuring, so their red colour never reaches the canvas.
     */
    private ChapterEndRecommendHelper() {
        contextTextPaint.setColor(Color.RED);
        contextTextPaint.setAntiAlias(true);
        contextTextPaint.setTextAlign(Paint.Align.LEFT);
        contextTextPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), contentFontSize));

        authorTextPaint.setColor(Color.RED);
        authorTextPaint.setAntiAlias(true);
        authorTextPaint.setTextAlign(Paint.Align.LEFT);
        authorTextPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), authorFontSize));

        titleTextPaint.setColor(Color.RED);
        titleTextPaint.setAntiAlias(true);
        titleTextPaint.setTextAlign(Paint.Align.LEFT);
        titleTextPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), bookNameFontSize));
        // Screen size is read once here and reused by both layout methods for every later draw.
        DisplayMetrics dm2 = WKRApplication.get().getResources().getDisplayMetrics();
        screenWidth = dm2.widthPixels;
        screenHeight = dm2.heightPixels;
        // Loads the initial ad:banner quota from the global config.
        initAdRate();
    }

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock keeps two racing threads from each building one.
     */
    public static ChapterEndRecommendHelper getInstance() {
        if (null == instance) {
            synchronized (ChapterEndRecommendHelper.class) {
                if (null == instance) {
                    instance = new ChapterEndRecommendHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Hands the request to ChapterBannerPresenter, passing the book id as a string; none of the
     * maps here are touched.
     */
    public void getChapterBanner(int bookId, int chapterId, float showProgress, Object extendForShowBuyPage, int showChapterId) {
        ChapterBannerPresenter.getInstance().getPreChapterBanner(String.valueOf(bookId), chapterId, showProgress, extendForShowBuyPage, showChapterId);
    }

    private SynBannerListener listener;

    public void setSynBannerListener(SynBannerListener listener) {
        this.listener = listener;
    }

    public boolean isNoBanner() {
        return isNoBanner;
    }

    public void setNoBanner() {
        this.isNoBanner = true;
    }

    /**
     * Parses the config rate as "ads:banners". For example "2:3" gives adShowTimes 2 and
     * bannerShowTimes 3. An empty value, one without a colon, a non-number such as "x:1", or "2:"
     * (split drops the empty tail, so rates[1] throws) all fall back to 0 ads and 1 banner. A zero
     * count marks that kind as never shown.
     */
    public void initAdRate() {
        String rate = GlobalConfigManager.getInstance().getConfig().getChapter_end_ad_rate();
        if (TextUtils.isEmpty(rate)) {
            adShowTimes = 0;
            bannerShowTimes = 1;
        } else {
            try {
                LogUtils.e(TAG, rate);
                if (rate.contains(":")) {
                    String[] rates = rate.split(":");
                    adShowTimes = Integer.parseInt(rates[0]);
                    bannerShowTimes = Integer.parseInt(rates[1]);
                } else {
                    adShowTimes = 0;
                    bannerShowTimes = 1;
                }
            } catch (IndexOutOfBoundsException | NumberFormatException e) {
                adShowTimes = 0;
                bannerShowTimes = 1;
            }
        }
        if (bannerShowTimes == 0) {
            isNeverShowBanner = true;
        } else {
            isNeverShowBanner = false;
        }
        if (adShowTimes == 0) {
            isNeverShowAd = true;
        } else {
            isNeverShowAd = false;
        }
    }

    /**
     * Linear scan by URL equality; with at most five entries the cost stays small.
     */
    public synchronized boolean hasImg(String url) {
        for (BannerImg im : imgList) {
            if (im.url.equals(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the chapter has no bound data or when that data's cover has not been
     * decoded into imgList yet.
     */
    public synchronized BannerImg getBannerImg(int chapterId) {
        ChapterBannerRespBean.DataBean dataBean = bannerMap.get(chapterId);
        if(null != dataBean) {
            for (BannerImg im : imgList) {
                if (im.url.equals(dataBean.getCover())) {
                    return im;
                }
            }
        }
        return null;
    }


    /**
     * True only when the key is present and maps to non-null data.
     */
    public synchronized boolean shouldPrepareContent(String key) {
        return preMap.containsKey(key) ? preMap.get(key) != null : false;
    }

    public synchronized boolean shouldPrepareContent(int chapterId){
        return bannerMap.containsKey(chapterId) ? bannerMap.get(chapterId) != null : false;
    }

    /**
     * Looks up data bound to the chapter and, if present, runs the blocking prepareBanner for it.
     */
    public void prepareContent(int chapterId){
        ChapterBannerRespBean.DataBean dataBean = null;
        if(bannerMap.containsKey(chapterId)) {
            dataBean = bannerMap.get(chapterId);
        }
        if(null != dataBean){
            prepareBanner(dataBean, chapterId);
        }
    }

    /**
     * Same as the chapter-id version, but for an entry in preMap.
     */
    public void prepareContent(String key){
        ChapterBannerRespBean.DataBean dataBean = null;
        if(preMap.containsKey(key)){
            dataBean = preMap.get(key);
        }
        if(null != dataBean){
            prepareBanner(dataBean, key);
        }
    }


    /**
     * 如果Box内没有该图片，那么将这个图片添加到Box内
     */
    public synchronized void addImg(BannerImg bannerImg) {
        if (!hasImg(bannerImg.url)) {
            // Keeps at most five bitmaps: when five are stored, the oldest is dropped before the
            // new one is appended.
            if (imgList.size() > 4) {
                imgList.remove(0);
            }
            imgList.add(bannerImg);
        }
    }

    /**
     * Returns null when the chapter has no bound data.
     */
    public synchronized ChapterBannerRespBean.DataBean getBannerDate(int chapterId) {
        return bannerMap.containsKey(chapterId) ? bannerMap.get(chapterId) : null;
    }

    /**
     * Vertical space a banner needs: the current root height plus 16dp. It depends on whichever
     * layout ran last, and it is only the 16dp before any layout has run. For example, with a
     * 1080px-wide screen the book layout gives 486 + 16dp.
     */
    public int getMinRestDistance() {
        return rootRectHeight + ScreenUtils.dp2px(WKRApplication.get(), 16f);
    }

    /**
     * A point on the text link does not count as banner area. Before the first layout rootRect is
     * null, so every point is outside.
     */
    public boolean isInBannerArea(int x, int y) {
        return !isTxtLinkContains(x, y) && null != rootRect && rootRect.contains(x, y);
    }

    /**
     * Inclusive bounds. After either layout method resets the rect to zeros, only the point (0,0)
     * matches until drawAdBanner sets real bounds.
     */
    public boolean isTxtLinkContains(float x, float y) {
        return x >= txtLinkRectLeft && x <= txtLinkRectRight && y >= txtLinkRectTop && y <= txtLinkRectBottom;
    }

    /**
     * Blocks on Glide's get() until the cover is decoded, so it must run off the main thread.
     * Memory and disk caching are skipped, which leaves imgList as the only store for the bitmap.
     */
    public void prepareBanner(ChapterBannerRespBean.DataBean data, int chapterId) {
        // Nothing to do when the data is already bound and its cover is cached.
        if(isContainBanner(chapterId) && hasImg(data.getCover()))
            return;

        Bitmap img = null;
        // Reproduces the book layout's cover size without running it. A 1080px-wide screen gives
        // 1080*0.9*0.5*0.525 = 255 high and 255*0.75 = 191 wide, the same as coverRectHeight and
        // coverRectWith.
        int rootRectHight = (int) (WKRApplication.get().getResources().getDisplayMetrics().widthPixels * 0.9 * 0.5 * 0.525);
        int rootRectWidth = (int) (rootRectHight * 0.75);
        if(!isContainBanner(chapterId)) {
            try {
                img = Glide.with(WKRApplication.get()).load(data.getCover()).asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(rootRectWidth, rootRectHight)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // The bitmap is cached only while a listener is registered. After clear drops the
            // listener, decoded covers are thrown away.
            if(null != img && listener != null)
                addImg(new BannerImg(data.getCover(), img));
            // The data is bound even when the load failed or was interrupted. A later call then
            // takes the else branch and only retries the image.
            synchronized (this) {
                bannerMap.put(chapterId, data);
            }
        } else {

            try {
                img = Glide.with(WKRApplication.get()).load(data.getCover()).asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(rootRectWidth, rootRectHight)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // The binding is checked again after the slow load, because clear may have emptied
            // bannerMap while this thread was blocked.
            if(null != img && isContainBanner(chapterId) && listener != null) {
                addImg(new BannerImg(data.getCover(), img));
            }
        }
    }

    /**
     * Same flow as the chapter-id version, but records the data in preMap under the given key.
     */
    public void prepareBanner(ChapterBannerRespBean.DataBean data, String key) {
        if(isContainBanner(key) && hasImg(data.getCover()))
            return;

        Bitmap img = null;
        int rootRectHight = (int) (WKRApplication.get().getResources().getDisplayMetrics().widthPixels * 0.9 * 0.5 * 0.525);
        int rootRectWidth = (int) (rootRectHight * 0.75);
        // Unbound key: load the cover, then record the data whether or not the load succeeded.
        if(!isContainBanner(key)) {
            try {
                img = Glide.with(WKRApplication.get()).load(data.getCover()).asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(rootRectWidth, rootRectHight)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            if(null != img && listener != null)
                addImg(new BannerImg(data.getCover(), img));
            synchronized (this) {
                preMap.put(key, data);
            }
        } else {

            try {
                img = Glide.with(WKRApplication.get()).load(data.getCover()).asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(rootRectWidth, rootRectHight)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // The key is checked again after the blocking load, because the entry may have been
            // taken out of preMap in the meantime.
            if(null != img && isContainBanner(key) && listener != null) {
                addImg(new BannerImg(data.getCover(), img));
            }
        }
    }

    public synchronized boolean isContainBanner(int chapterId){
        return bannerMap.containsKey(chapterId);
    }

    public synchronized boolean isContainBanner(String key){
        return preMap.containsKey(key);
    }

    /**
     * Resolves the book data for a chapter. Bound data is returned as is. Otherwise, and only when
     * enableStat is true, preloaded data for the book is moved into bannerMap and stamped with the
     * chapter, progress and book it is shown with; if nothing is preloaded, a fetch is requested
     * and null is returned for this draw.
     */
    private synchronized ChapterBannerRespBean.DataBean getShowBanner(int bookid, int chapterId, float process, boolean enableStat){
        ChapterBannerRespBean.DataBean dataBean = null;
        if (bannerMap.containsKey(chapterId)) {
            dataBean = bannerMap.get(chapterId);
        } else if (enableStat) {
            if(preMap.containsKey(String.valueOf(bookid))) {
                dataBean = preMap.get(String.valueOf(bookid));
                preMap.remove(String.valueOf(bookid));
                dataBean.setShowChapterId(chapterId);
                dataBean.setShowProgress(process);
                dataBean.setShowBookId(bookid);
                bannerMap.put(chapterId, dataBean);
            } else {
                // The returned null makes drawBookBanner draw nothing this time; data fetched by
                // the presenter can be used on a later draw.
                ChapterBannerPresenter.getInstance().getChapterBanner(bookid, chapterId, process, null);
            }
        }
        return dataBean;
    }

    /**
     * Returns 0 when nothing was drawn, 1 for a book banner, and 2, 3 or 4 for an ad banner,
     * depending on its text link. Ads are considered only when isAutoBuy is 1; any other value
     * forces the book banner.
     */
    public int drawBanner(Canvas canvas, float downY, float dy, int bookid, int chapterId,
                           float process, boolean enableStat, int position, int isvip, String statPage, int buy,
                          int subscribetype, int isAutoBuy, String strategy, boolean isChargeChapter) {
        int canDraw = 0;

        LogUtils.e(TAG, "chapterId = " + this.chapterId + " ; chapterid = " + chapterId + " ; isAd = " + isAutoBuy);
        if (isAutoBuy == 1) {
            // If both kinds are disabled by the quota nothing is drawn. If only one kind is
            // disabled, the other is forced. Otherwise isShowAd keeps the value from the quota
            // rotation.
            if (isNeverShowBanner && isNeverShowAd) {
                return canDraw;
            } else if (isNeverShowBanner) {
                isShowAd = true;
            } else if (isNeverShowAd) {
                isShowAd = false;
            }
        } else {
            isShowAd = false;
        }
        // Chapter id 0 or the same chapter as before is a redraw: the earlier type is drawn again
        // and isRefreshBanner stays false, so no quota counting or reporting happens.
        if (chapterId == 0 || this.chapterId == chapterId){
            isRefreshBanner = false;
            if (type == RECOMMEND_BOOK_BANNER) {
            canDraw = drawBookBanner(canvas, downY, dy, bookid, chapterId, isvip,
                    process, enableStat, position, isAutoBuy, statPage);
            }else {
                isRefreshBanner = false;
                canDraw = drawAdBanner(canvas, downY, dy, bookid, chapterId, process, enableStat, position, statPage, subscribetype, buy,
                        strategy, isChargeChapter);
            }
        } else{
            isRefreshBanner = true;
            // Recorded before drawing, so only this first call for the chapter counts and reports;
            // if it returns early, later redraws of the chapter do not count. With rate "1:2",
            // consecutive new chapters go ad, book, book, ad, as long as data is available for
            // each.
            this.chapterId = chapterId;
            LogUtils.e(TAG, "isShowAd = " + String.valueOf(isShowAd));
            if (isShowAd) {
                // Hands the ad bean from the previous draw back to ChapterEndAdHelper before
                // drawAdBanner fetches the current one.
                ChapterEndAdHelper.getInstance().removeAdsBeansTop(endAdBean);
                type = RECOMMEND_AD_BANNER;
                canDraw = drawAdBanner(canvas, downY, dy, bookid, chapterId, process, enableStat, position, statPage, subscribetype, buy,
                        strategy, isChargeChapter);
            } else {
                type = RECOMMEND_BOOK_BANNER;
                canDraw = drawBookBanner(canvas, downY, dy, bookid, chapterId, isvip,
                        process, enableStat, position, isAutoBuy, statPage);
            }
        }

        return canDraw;
    }

    /**
     * Draws the recommended-book card: cover on the left, title above, description beside the
     * cover, a tag image at the top right, and category labels with the author line at the bottom.
     * Returns 1 when drawn and 0 otherwise.
     */
    public int drawBookBanner(Canvas canvas, float downY, float dy, int bookid, int chapterId, int isvip,
                               float process, boolean enableStat, int position, int isAutoBuy, String statPage) {
        int canDraw = 0;
        ChapterBannerRespBean.DataBean dataBean = getShowBanner(bookid, chapterId, process, enableStat);
        // Without data, books give way to ads (when ads are allowed) and the quota is reloaded, so
        // the next new chapter tries an ad instead.
        if(null == dataBean) {
            if (isAutoBuy == 1) {
                isShowAd = true;
                initAdRate();
            }
            return canDraw;
        }

        // Geometry has to be rebuilt before the space check, because getMinRestDistance reads
        // rootRectHeight.
        initBookBannerData();
        if (dy < getMinRestDistance())
            return canDraw;

        int ChapterBannerBackground;
        int ChapterBannerContentTextColor;
        // TAG字体
        int ChapterBannerTagTextColor;
        // 作者字体
        int ChapterBannerAuthorTextColor;
        // 分类字体
        int ChapterBannerCategoryTextColor;

        if(isRefreshBanner) {
            // Uses <= rather than ==, so a counter already at zero or below still switches to ads.
            bannerShowTimes --;
            if(bannerShowTimes <= 0) {
                isShowAd = true;
                initAdRate();
            }
        }

        if (!dataBean.isHasShowed()) {
            dataBean.setHasShowed(true);
        }
        // The card's bottom is getMinRestDistance() below downY, which puts its top 16dp below
        // downY. For example, downY 1000, height 486 and 16dp = 48 give bottom 1534 and top 1048;
        // with a 255px cover the gap is (486-255)/2 = 115, so the cover spans 1164 to 1419.
        rootRectBottom = (int) (getMinRestDistance() + downY);
        rootRectTop = rootRectBottom - rootRectHeight;
        coverRectBottom = rootRectBottom - (rootRectHeight - coverRectHeight) / 2;
        coverRectTop = coverRectBottom - coverRectHeight;
        rootRect.set(rootRectLeft, rootRectTop, rootRectRight, rootRectBottom);
        coverRect.set(coverRectLeft, coverRectTop, coverRectRight, coverRectBottom);

        int ChapterBannerAuthorBackground;
        if (Setting.get().isNightMode()) {
            ChapterBannerBackground = ContextCompat.getColor(WKRApplication.get(), R.color.gray_44);
            ChapterBannerContentTextColor = ContextCompat.getColor(WKRApplication.get(),
                    R.color.reader_font_night);
            // Night category text is the content colour darkened by 50 per channel, and the author
            // line reuses it.
            ChapterBannerCategoryTextColor = Color.rgb(Color.red(ChapterBannerContentTextColor) - 50,
                    Color.green(ChapterBannerContentTextColor) - 50, Color.blue(ChapterBannerContentTextColor) - 50);
            ChapterBannerTagTextColor = ContextCompat.getColor(WKRApplication.get(),
                    R.color.chapter_banner_tag_font_night);
            ChapterBannerAuthorBackground = ContextCompat.getColor(WKRApplication.get(),
                    R.color.colorPrimary);
            ChapterBannerAuthorTextColor = ChapterBannerCategoryTextColor;
        } else {
            ChapterBannerTagTextColor = ContextCompat.getColor(WKRApplication.get(),
                    R.color.white_main);
            ChapterBannerAuthorBackground = ContextCompat.getColor(WKRApplication.get(),
                    R.color.colorPrimary);
            ChapterBannerCategoryTextColor = ContextCompat.getColor(WKRApplication.get(),
                    R.color.Category_color);
            ChapterBannerBackground = ContextCompat.getColor(WKRApplication.get(),
                    R.color.chapter_recommend_background);
            // Background 1 changes the card background as well; the other values only pick the
            // text colour, and any value without a case, 5 for example, uses the default text
            // colour.
            switch (Setting.get().getBookBackground()) {
                case 1:
                    ChapterBannerBackground = ContextCompat.getColor(WKRApplication.get(), R.color.blue_f6);
                    ChapterBannerContentTextColor = WKRApplication.get().getResources()
                            .getColor(R.color.reader_font_1);
                    break;
                case 2:
                    ChapterBannerContentTextColor = WKRApplication.get().getResources()
                            .getColor(R.color.reader_font_2);
                    break;
                case 3:
                    ChapterBannerContentTextColor = WKRApplication.get().getResources()
                            .getColor(R.color.reader_font_3);
                    break;
                case 4:
                    ChapterBannerContentTextColor = WKRApplication.get().getResources()
                            .getColor(R.color.reader_font_4);
                    break;
                case 6:
                    ChapterBannerContentTextColor = WKRApplication.get().getResources()
                            .getColor(R.color.reader_font_6);
                    break;
                default:
                    ChapterBannerContentTextColor = WKRApplication.get().getResources()
                            .getColor(R.color.reader_font_default);
                    break;
            }
            // Day author text is the content colour lightened by 75 per channel.
            ChapterBannerAuthorTextColor = Color.rgb(Color.red(ChapterBannerContentTextColor) + 75,
                    Color.green(ChapterBannerContentTextColor) + 75, Color.blue(ChapterBannerContentTextColor) + 75);
        }
        // 背景
        BannerImg bannerImg = getBannerImg(chapterId);
        // A cached cover that has been recycled cancels the whole draw before anything reaches the
        // canvas.
        if(null != bannerImg && null != bannerImg.img && bannerImg.img.isRecycled()) {
            return canDraw;
        }
        mPaint.setColor(ChapterBannerBackground);//设置颜色
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rootRect, mPaint);
        mPaint.setColor(Color.WHITE);
        Bitmap img = null;
        if(null != bannerImg){
            img = bannerImg.img;
        }

        // With no usable cover, a white placeholder is drawn and an asynchronous load starts. The
        // target is cleared first so only one request is bound to it, and it is tagged with the
        // chapter so its callback caches the bitmap under that chapter's cover and asks the
        // listener to redraw.
        if(null == img || img.isRecycled()) {
            canvas.drawRect(coverRect, mPaint);
            Glide.clear(target);
            target.setChapterId(chapterId);
            Glide.with(WKRApplication.get()).load(dataBean.getCover()).asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(target);
        } else {
            canvas.drawBitmap(img, null, coverRect, mPaint);
        }

        if (CommonConstant.isMarkCharge(dataBean.getMark())) {
            // A zero width means the logo dimensions have not been read yet; they are read once
            // and then reused.
            if (chargeLogoWidth == 0) {
                chargeLogoWidth = (int) WKRApplication.get().getResources().getDimension(R.dimen.charge_logo_width_large);
                chargeLogoHeigth = (int) WKRApplication.get().getResources().getDimension(R.dimen.charge_logo_height_large);
                chargeLogoMargin = (int) WKRApplication.get().getResources().getDimension(R.dimen.charge_logo_height_large_margin);
            }
            if (chargeLogoRect == null)
                chargeLogoRect = new Rect();
            // Places the logo in the cover's top-right corner, inset from the right edge by
            // chargeLogoMargin.
            chargeLogoRect.left = coverRect.right - chargeLogoWidth - chargeLogoMargin;
            chargeLogoRect.top = coverRect.top;
            chargeLogoRect.right = coverRect.right - chargeLogoMargin;
            chargeLogoRect.bottom = coverRect.top + chargeLogoHeigth;
            Bitmap bmp;
            // The logo bitmap is created on first use and created again if it has been recycled or
            // dropped by clear.
            if (chargeLogoBitmap == null || chargeLogoBitmap.isRecycled()) {
                bmp = AdFactory.recommendChargeLogoBitmap();
                chargeLogoBitmap = bmp;
            } else {
                bmp = chargeLogoBitmap;
            }
            canvas.drawBitmap(bmp, null, chargeLogoRect, mPaint);
        }
        mPaint.setColor(ChapterBannerAuthorTextColor);//设置颜色
        mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), contentFontSize));
        // The description wraps within 72% of the card width. breakText returns how many
        // characters of the remaining text fit on one line.
        int contentWidth = (int) (rootRectWith * 0.72);
        String contentText = "";
        if (dataBean.getDescription() != null) {
            contentText = dataBean.getDescription().trim();
        }
        int contentIndex1 = mPaint.breakText(contentText, true, contentWidth, null);
        if (contentIndex1 > 0) {
            // When everything fits on one line, it is drawn with its baseline at the cover's
            // vertical middle.
            if (contentIndex1 >= contentText.length()) {
                canvas.drawText(contentText, coverRectRight + coverLeftRightMargin, (coverRectTop + coverRectBottom) / 2,
                        mPaint);
            } else {
                float contentIncreaseY = coverRectTop + rootTopBottomMargin;
                int maxSize = contentText.length() / contentIndex1 + 1;
                int startIndex = 0, endIndex = contentIndex1;
                for (int index = 0; index < maxSize; index++) {
                    if (maxSize > 4) {
                        if (index == 4) {
                            if(startIndex < contentText.length()) {
                                canvas.drawText(TextUtils.ellipsize(contentText.substring(startIndex, contentText.length()),
                                        contextTextPaint, contentWidth, TextUtils.TruncateAt.END).toString(), coverRectRight + coverLeftRightMargin,
                                        contentIncreaseY, mPaint);
                            }
                            break;
                        }

                        canvas.drawText(contentText.substring(startIndex, endIndex), coverRectRight + coverLeftRightMargin,
                                contentIncreaseY,
                                mPaint);
                        // Stops early once the text is used up, which can happen before the
                        // estimated count because later lines may fit more characters.
                        if (endIndex >= contentText.length()) {
                            break;
                        }
                        int t = mPaint.breakText(contentText.substring(endIndex, contentText.length()), true, contentWidth, null);
                        startIndex = endIndex;
                        endIndex += t;
                    } else {
                        if (index == maxSize - 1) {
                            if(startIndex < contentText.length()) {
                                canvas.drawText(TextUtils.ellipsize(contentText.substring(startIndex, contentText.length()),
                                        contextTextPaint, contentWidth, TextUtils.TruncateAt.END).toString(), coverRectRight + coverLeftRightMargin,
                                        contentIncreaseY, mPaint);
                            }
                            break;
                        }
                        canvas.drawText(contentText.substring(startIndex, endIndex), coverRectRight + coverLeftRightMargin,
                                contentIncreaseY,
                                mPaint);
                        if (endIndex >= contentText.length()) {
                            break;
                        }
                        int t = mPaint.breakText(contentText.substring(endIndex, contentText.length()), true, contentWidth, null);
                        startIndex = endIndex;
                        endIndex += t;

                    }
                    // Baselines are one ascent plus 6dp apart.
                    contentIncreaseY += contentHeight + contentLineSpacePadding;
                }
            }
        }

        String bookNameText = "";
        if (dataBean.getName() != null)
            bookNameText = dataBean.getName().trim();
        mPaint.setTextAlign(Paint.Align.LEFT);//设置左对齐
        mPaint.setColor(ChapterBannerContentTextColor);//设置颜色
        mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), bookNameFontSize));
        // Leaves room for three margins and the tag image on the right. The title itself starts at
        // the cover's left edge with its baseline one ascent below the top margin.
        titleMaxWith = rootRectRight - coverRectRight - coverLeftRightMargin - coverLeftRightMargin - coverLeftRightMargin - tagRectWith;
        canvas.drawText(TextUtils.ellipsize(bookNameText, titleTextPaint, titleMaxWith, TextUtils.TruncateAt.END).toString(), coverRectLeft,
                rootRectTop + rootTopBottomMargin + bookNameHeight, mPaint);
        mPaint.setColor(ChapterBannerAuthorBackground);
        int tagTop = rootRectTop + rootTopBottomMargin;
        int tagLeft = rootRectRight - coverLeftRightMargin - tagRectWith;
        int tagBottom = tagTop + tagRectHeight;
        int tagRight = rootRectRight - coverLeftRightMargin;
        Rect tagRect = new Rect();
        tagRect.set(tagLeft, tagTop, tagRight, tagBottom);
        // Decodes the tag image sampled to tag size on every draw and stretches it into the
        // top-right rectangle.
        Bitmap bm = BitmapUtils.decodeSampledBitmapFromResource(WKRApplication.get().getResources(), R.drawable.ic_jptj, tagRectWith, tagRectHeight);
        canvas.drawBitmap(bm, null, tagRect, mPaint);

        mPaint.setColor(ChapterBannerTagTextColor);//设置颜色
        mPaint.setTextAlign(Paint.Align.CENTER);//设置居中
        mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), tagFontSize));

        String category0 = "";
        String categroy = "";
        String author = "";
        if (dataBean.getAuthor_name() != null) {
            author = dataBean.getAuthor_name().trim();
        }
        // With no category at all, the author line may use the full width right of the cover, and
        // the method returns 1 right after drawing it.
        if (TextUtils.isEmpty(dataBean.getCate1_name())) {
            if (TextUtils.isEmpty(dataBean.getCate2_name())) {
                int authorMaxWidth = rootRectRight - coverRectRight - coverLeftRightMargin - coverLeftRightMargin;
                CharSequence authorName = TextUtils.ellipsize(author + " 著", authorTextPaint, authorMaxWidth, TextUtils.TruncateAt.END);
                mPaint.setColor(ChapterBannerAuthorTextColor);//设置颜色
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setTextAlign(Paint.Align.LEFT);//设置左对齐
                mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), authorFontSize));
                canvas.drawText(authorName.toString(), coverRectLeft,
                        rootRectBottom - rootTopBottomMargin - authorDescent, mPaint);
                if (isRefreshBanner) {
                    if(needStatistics(enableStat, position)) {
                        reportBannerShow(dataBean, bookid, this.chapterId, isvip, statPage);
                    }
                }
                return 1;
            } else {
                // Only cate2 is set: it becomes the single label.
                categroy = dataBean.getCate2_name();
            }
        } else {
            if (TextUtils.isEmpty(dataBean.getCate2_name())) {
                // When both are set, cate2 is the rightmost label and cate1 sits to its left. When
                // only cate1 is set, it is the single label.
                categroy = dataBean.getCate1_name();
            } else {
                categroy = dataBean.getCate2_name();
                category0 = dataBean.getCate1_name();
            }
        }
        // Equal names are shown only once.
        if(categroy.equals(category0))
            category0 = "";
        RectF categroyBorder = new RectF();
        float radius = ScreenUtils.dp2pxf(4);

        mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), categoryFontSize));
        float categoryWidth = mPaint.measureText(categroy);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ChapterBannerCategoryTextColor);
        // Right-aligned text whose border extends categoryPadding beyond it on each side, with the
        // top at text height plus padding above the baseline and the bottom at half the descent
        // plus padding below it.
        canvas.drawText(categroy, rootRectRight - coverLeftRightMargin - categoryPadding,
                rootRectBottom - rootTopBottomMargin, mPaint);
        int left = (int) (rootRectRight - coverLeftRightMargin - 2 * categoryPadding - categoryWidth);
        int top = (int) (rootRectBottom - rootTopBottomMargin - categoryHeight - categoryPadding);
        int right = rootRectRight - coverLeftRightMargin;
        int bottom = (int) (rootRectBottom - rootTopBottomMargin + categoryDescent + categoryPadding);
        categroyBorder.set(left, top, right, bottom);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(categroyBorder, radius, radius, mPaint);
        if (!TextUtils.isEmpty(category0)) {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setStyle(Paint.Style.FILL);
            float categoryWidth0 = mPaint.measureText(category0);

            canvas.drawText(category0, left - categoryLeftRightMargin - categoryPadding,
                    rootRectBottom - rootTopBottomMargin, mPaint);

            // The second label's border ends categoryLeftRightMargin to the left of the first one
            // and is sized the same way from its own text width.
            right = left - categoryLeftRightMargin;
            left = (int) (left - categoryLeftRightMargin - categoryWidth0 - 2 * categoryPadding);

            categroyBorder = new RectF();
            categroyBorder.set(left, top, right, bottom);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(categroyBorder, radius, radius, mPaint);
        }
        if (!TextUtils.isEmpty(category0)) {
            // The author line is ellipsized so it ends before the leftmost category border.
            int authorMaxWidth = left - coverRectRight - coverLeftRightMargin - categoryLeftRightMargin;
            CharSequence authorName = TextUtils.ellipsize(author + " 著", authorTextPaint, authorMaxWidth, TextUtils.TruncateAt.END);
            mPaint.setColor(ChapterBannerAuthorTextColor);//设置颜色
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextAlign(Paint.Align.LEFT);//设置左对齐
            mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), authorFontSize));
            canvas.drawText(authorName.toString(), coverRectLeft,
                    rootRectBottom - rootTopBottomMargin - authorDescent, mPaint);
        } else {
            int authorMaxWidth = left - coverRectRight - coverLeftRightMargin - categoryLeftRightMargin;
            CharSequence authorName = TextUtils.ellipsize(author + " 著", authorTextPaint, authorMaxWidth, TextUtils.TruncateAt.END);
            mPaint.setColor(ChapterBannerAuthorTextColor);//设置颜色
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextAlign(Paint.Align.LEFT);//设置左对齐
            mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), authorFontSize));
            mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), authorFontSize));
            canvas.drawText(authorName.toString(), coverRectLeft,
                    rootRectBottom - rootTopBottomMargin - authorDescent, mPaint);
        }
        // Reported only on the first draw for a new chapter and only for positions that
        // needStatistics accepts; this.chapterId equals chapterId at that point.
        if(isRefreshBanner) {
            if(needStatistics(enableStat, position)) {
                reportBannerShow(dataBean, bookid, this.chapterId, isvip, statPage);
            }
        }
        canDraw = 1;
        return canDraw;
    }

    /**
     * Book-card geometry. For a 1080x1920 screen at density 3: width 972, height 486, left 54,
     * right 1026, cover 191x255 starting at 81. The vertical positions set here are placeholders
     * that drawBookBanner replaces using downY.
     */
    public void initBookBannerData(){
        rootRectWith = (int) (screenWidth * 0.9);
        rootRectHeight = (int) (rootRectWith * 0.5);
        rootRectLeft = screenWidth / 20;
        rootRectRight = rootRectLeft + rootRectWith;
        rootRectBottom = screenHeight - ScreenUtils.dp2px(WKRApplication.get(), 35f);
        rootRectTop = rootRectBottom - rootRectHeight;

        coverLeftRightMargin = ScreenUtils.dp2px(WKRApplication.get(), 9f);
        categoryLeftRightMargin = ScreenUtils.dp2px(WKRApplication.get(), 4f);

        coverRectHeight = (int) (rootRectHeight * 0.525);
        coverRectWith = (int) (coverRectHeight * 0.75);
        coverRectLeft = rootRectLeft + coverLeftRightMargin;
        coverRectRight = coverRectLeft + coverRectWith;
        coverRectBottom = rootRectBottom - (rootRectHeight - coverRectHeight) / 2;
        coverRectTop = coverRectBottom - coverRectHeight;


        categoryPadding = ScreenUtils.dp2px(WKRApplication.get(), 2f);
        rootTopBottomMargin = ScreenUtils.dp2px(WKRApplication.get(), 11f);


        // New Rect objects are built on every call; the draw methods then move them with set.
        rootRect = new Rect(rootRectLeft, rootRectTop, rootRectRight, rootRectBottom);
        coverRect = new Rect(coverRectLeft, coverRectTop, coverRectRight, coverRectBottom);


        mPaint.setTextAlign(Paint.Align.LEFT);//设置左对齐
        mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), bookNameFontSize));
        Paint.FontMetrics bookNameFontMetrics = mPaint.getFontMetrics();
        // The title height is the font's ascent, and the descent values use half the real descent
        // to tighten spacing.
        bookNameHeight = -bookNameFontMetrics.ascent;
        bookNameDescent = bookNameFontMetrics.descent / 2;

        mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), authorFontSize));
        Paint.FontMetrics authorNameFontMetrics = mPaint.getFontMetrics();
        authorDescent = authorNameFontMetrics.descent / 2;

        mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), contentFontSize));
        Paint.FontMetrics contextFontMetrics = mPaint.getFontMetrics();
        contentHeight = -contextFontMetrics.ascent;
        contentLineSpacePadding = ScreenUtils.dp2px(WKRApplication.get(), 6f);

        mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), categoryFontSize));
        Paint.FontMetrics categoryFontMetrics = mPaint.getFontMetrics();
        categoryHeight = -categoryFontMetrics.ascent;
        categoryDescent = categoryFontMetrics.descent / 2;

        // Tag height is one title line (ascent plus half descent); its width is three times that.
        tagRectHeight = (int)(bookNameHeight + bookNameDescent);
        tagRectWith = tagRectHeight * 3;
        mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), tagFontSize));

        // A new target with the current cover size is created on every layout, and drawBookBanner
        // clears and reuses it.
        target = new MyTarget(coverRectWith, coverRectHeight);
        // Book cards have no text link, so the hit area is reset to zeros.
        txtLinkRectLeft = 0;
        txtLinkRectTop = 0;
        txtLinkRectRight = 0;
        txtLinkRectBottom = 0;
    }

    private TextPaint contextTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint authorTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint titleTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Draws the ad card: a full-width image with a title strip above it, and the source label,
     * source text and text link below it. Returns 0 when nothing usable was drawn; otherwise 3
     * when a configured text link exists, 2 for a normal chapter, and 4 for a charged chapter.
     */
    public int drawAdBanner(Canvas canvas, float downY, float dy, int bookid, int chapterId, float process,
                             boolean enableStat, int position, String page, int subscribetype, int buy,
                             String strategy,  boolean isChargeChapter) {
        int canDraw = 0;
        endAdBean = ChapterEndAdHelper.getInstance().getEndAdBean();
        // Without ad data, ads give way to books and the quota is reloaded.
        if(endAdBean == null) {
            isShowAd = false;
            initAdRate();
            return canDraw;
        }
        initAdBannerData();
        if (dy < getMinRestDistance())
            return canDraw;

        int ChapterBannerBackground;
        int ChapterBannerContentTextColor;
        // 分类字体
        int ChapterBannerCategoryTextColor;

        if(isRefreshBanner) {
            // Uses == 0, unlike the <= test on the book side, before switching back to books.
            adShowTimes --;
            if(adShowTimes == 0) {
                isShowAd = false;
                initAdRate();
            }
        }

        rootRectBottom = (int) (getMinRestDistance() + downY);
        rootRectTop = rootRectBottom - rootRectHeight;
        coverRectBottom = rootRectBottom - (rootRectHeight - coverRectHeight) / 2;
        coverRectTop = coverRectBottom - coverRectHeight;
        rootRect.set(rootRectLeft, rootRectTop, rootRectRight, rootRectBottom);
        coverRect.set(coverRectLeft, coverRectTop, coverRectRight, coverRectBottom);

        if (Setting.get().isNightMode()) {
            // 背景
            ChapterBannerBackground = ContextCompat.getColor(WKRApplication.get(), R.color.gray_44);
            ChapterBannerContentTextColor = ContextCompat.getColor(WKRApplication.get(),
                    R.color.reader_font_night);
            ChapterBannerCategoryTextColor = Color.rgb(Color.red(ChapterBannerContentTextColor) - 50,
                    Color.green(ChapterBannerContentTextColor) - 50, Color.blue(ChapterBannerContentTextColor) - 50);
        } else {

            ChapterBannerCategoryTextColor = ContextCompat.getColor(WKRApplication.get(),
                    R.color.gray_99);
            // The day background is transparent unless background 1 is selected.
            ChapterBannerBackground = ContextCompat.getColor(WKRApplication.get(),
                    R.color.transparent);
            switch (Setting.get().getBookBackground()) {
                case 1:
                    ChapterBannerBackground = ContextCompat.getColor(WKRApplication.get(), R.color.blue_f6);
                    ChapterBannerContentTextColor = WKRApplication.get().getResources()
                            .getColor(R.color.reader_font_1);
                    break;
                case 2:
                    ChapterBannerContentTextColor = WKRApplication.get().getResources()
                            .getColor(R.color.reader_font_2);
                    break;
                case 3:
                    ChapterBannerContentTextColor = WKRApplication.get().getResources()
                            .getColor(R.color.reader_font_3);
                    break;
                case 4:
                    ChapterBannerContentTextColor = WKRApplication.get().getResources()
                            .getColor(R.color.reader_font_4);
                    break;
                case 6:
                    ChapterBannerContentTextColor = WKRApplication.get().getResources()
                            .getColor(R.color.reader_font_6);
                    break;
                default:
                    ChapterBannerContentTextColor = WKRApplication.get().getResources()
                            .getColor(R.color.reader_font_default);
                    break;
            }
        }

        Bitmap bitmap = null;
        int ideaId = -1;
        WFADRespBean.DataBean.AdsBean adsBean = endAdBean.getAdsBean();

        // 背景
        mPaint.setColor(ChapterBannerBackground);//设置颜色
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rootRect, mPaint);

        mPaint.setColor(0xfff4f4f4);
        mPaint.setStyle(Paint.Style.FILL);
        // Light grey placeholder behind the image area, drawn before the bitmap is known.
        canvas.drawRect(coverRectLeft, coverRectTop, coverRectRight, coverRectBottom, mPaint);

        // A valid ad (getInvalid() == 0) uses its own bitmap. Otherwise a server default ad is
        // used if one exists, and its ideaid is kept for reporting; if neither is available, the
        // factory default bitmap is used.
        if(null != adsBean && adsBean.getInvalid() == 0) { // 没有失效
            bitmap = endAdBean.getBitmap();

        } else if(null == endAdBean.getDefaultServerAd()) {
            bitmap = AdFactory.defaultPageAdBitmap();
        } else {
            bitmap = endAdBean.getDefaultServerAd().getBitmap();
            ideaId = endAdBean.getDefaultServerAd().getIdeaid();
        }

        // Returning here still leaves the backgrounds drawn on the canvas.
        if(null == bitmap || bitmap.isRecycled()) {
            return canDraw;
        }

        // 图片
        canvas.drawBitmap(bitmap, null, coverRect, mPaint);
        mPaint.setColor(0xfff4f4f4);//设置颜色
        mPaint.setStyle(Paint.Style.FILL);
        // Fills the strip between the card top and the image top so the title is drawn on a light
        // background.
        canvas.drawRect(rootRectLeft, rootRectTop, rootRectRight, coverRectTop, mPaint);

        // 放置文字
        String text = "";
        // A valid ad without material keeps an empty title.
        if(null != adsBean && adsBean.getInvalid() == 0) {
            if(null != adsBean.getMaterial())
                text = adsBean.getMaterial().getTitle();
        } else {
            ConfigRespBean.DataBean.DefaultAdBean defaultAdBean = endAdBean.getDefaultServerAd();
            if(null == defaultAdBean) {
                text = "翻开一本书，打开一个新的世界";
            } else {
                text = defaultAdBean.getTitle();
            }
        }

        mPaint.setTextAlign(Paint.Align.LEFT);//设置左对齐
        mPaint.setColor(ChapterBannerContentTextColor);//设置颜色
        mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), bookNameFontSize));
        // The title may use the full card width.
        titleMaxWith = rootRectWith;
        canvas.drawText(TextUtils.ellipsize(text, titleTextPaint, titleMaxWith, TextUtils.TruncateAt.END).toString(), coverRectLeft,
                rootRectTop + rootTopBottomMargin + bookNameHeight, mPaint);

        String cancel = "";
        // A text link configured for this chapter and slot 7 takes priority over the close-ad
        // message and the charged-chapter label.
        ChapterBuyPageAdRespBean.DataBean txtLink = TxtLinkHelper.getInstance().getTxtLink(chapterId, 7);
        if(null != txtLink) {
            canDraw = 3;
            mPaint.setColor(ContextCompat.getColor(WKRApplication.get(),
                    R.color.link_text_color));
            cancel = txtLink.getContent();
        } else if(!isChargeChapter ) {
            canDraw = 2;
            mPaint.setColor(ContextCompat.getColor(WKRApplication.get(),
                    R.color.link_text_color));
            // A missing config or a blank message both leave the link text empty.
            if(GlobalConfigManager.getInstance().getConfig() == null) {
                cancel = "";
            } else {
                cancel = GlobalConfigManager.getInstance().getConfig().getClose_ad_msg();
                if(TextUtils.isEmpty(cancel)) {
                    cancel = "";
                }
            }

        } else {
            canDraw = 4;
            cancel = "收费章节免费看";
            mPaint.setColor(ChapterBannerCategoryTextColor);
        }

        if(!TextUtils.isEmpty(cancel)) {
            // Text longer than 12 characters is cut to its first 11: a 15-character message keeps
            // 11, while exactly 12 stays whole.
            if (cancel.length() > 12) {
                cancel = cancel.substring(0, 11);
            }
        }
        mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), txtLinkTextSize));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setStyle(Paint.Style.FILL);
        if(!TextUtils.isEmpty(cancel)) {
            canvas.drawText(cancel, rootRectRight, rootRectBottom - rootTopBottomMargin, mPaint);
        }
        // A charged chapter without a configured link gets no hit area, no underline and no
        // report. In every other case, including an empty message, the link area is measured and
        // the show is reported on each qualifying draw.
        if(null == txtLink && isChargeChapter) {
            txtLinkRectLeft = 0;
            txtLinkRectTop = 0;
            txtLinkRectRight = 0;
            txtLinkRectBottom = 0;
        } else {
            if (needStatistics(enableStat, position)) {
                NewStat.getInstance()
                        .onShow(page, "wkr25",
                                "wkr25017", null == txtLink ? "wkr2501701" : txtLink.getItemcode(),
                                bookid, null, System.currentTimeMillis(),
                                null ==txtLink ? -1 : txtLink.getBookId(), null, null);
            }
            // The hit area runs from the text's left edge to the card's right edge, and vertically
            // from the text baseline down to the card bottom. An empty message measures 0, which
            // leaves a zero-width area.
            float linkWidth = mPaint.measureText(cancel);
            txtLinkRectLeft = rootRectRight - linkWidth;
            txtLinkRectTop = rootRectBottom - rootTopBottomMargin;
            txtLinkRectRight = rootRectRight;
            txtLinkRectBottom = rootRectBottom;
            float x1 = rootRectBottom - mPaint.getFontMetrics().descent;
            mPaint.setStrokeWidth(strokeWidth);
            // The underline is drawn before the clamp below, so it follows the full measured
            // width.
            canvas.drawLine(txtLinkRectLeft, x1, txtLinkRectRight, x1, mPaint);

            // Limits the hit area's left edge to one third of rootRectRight in from the right.
            // With rootRectRight 1026 the limit is 684, so a 400px-wide link starting at 626
            // becomes clickable only from 684.
            if(txtLinkRectLeft < rootRectRight - rootRectRight / 3)
                txtLinkRectLeft = rootRectRight - rootRectRight / 3;
        }

        mPaint.setColor(ChapterBannerCategoryTextColor);
        mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), categoryFontSize));
        RectF categroyBorder = new RectF();
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStyle(Paint.Style.FILL);
        text = "";
        // A valid ad with material, or a server default ad, gets one fixed label and neither gets
        // the other. A valid ad without material gets no label.
        if(null != adsBean && adsBean.getInvalid() == 0) { // 没有失效
            if(null != adsBean.getMaterial())
                text = "广告";
        } else {
            if(null != endAdBean.getDefaultServerAd()) {
                text = "广告";
            } else {
                text = "活动";
            }
        }
        canvas.drawText(text, rootRectLeft + categoryPadding, rootRectBottom - rootTopBottomMargin, mPaint);
        float width = mPaint.measureText(text);
        int top = (int) (rootRectBottom - rootTopBottomMargin - categoryHeight - categoryPadding);
        int bottom = (int) (rootRectBottom - rootTopBottomMargin + categoryDescent + categoryPadding);
        // The label border starts at the card's left edge and stretches past the text by the
        // margin and padding.
        int right = (int) (rootRectLeft + categoryLeftRightMargin + width + categoryPadding);
        categroyBorder.set(rootRectLeft, top, right, bottom);
        mPaint.setStyle(Paint.Style.STROKE);
        float round = ScreenUtils.dp2pxf(4);
        canvas.drawRoundRect(categroyBorder, round, round, mPaint);

        String source = "";
        // Only a valid ad shows its source, drawn just right of the label border.
        if(null != adsBean && adsBean.getInvalid() == 0) { // 没有失效
            source = TextUtils.isEmpty(adsBean.getSource()) ? "" : adsBean.getSource();
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(source, right + categoryPadding,
                rootRectBottom - rootTopBottomMargin, mPaint);
        if(isRefreshBanner) {
            if(needStatistics(enableStat, position)) {
                // getShowBanner is called again here only for its upack and cpack data. Because
                // enableStat is true at this point, the call can also move preloaded book data
                // into bannerMap or request a fetch.
                reportAdShow(adsBean, getShowBanner(bookid, chapterId ,process, enableStat),
                        bookid, chapterId, subscribetype, buy, strategy, page, ideaId);
            }
        }
        return canDraw;
    }

    /**
     * Ad-card geometry. For a 1080-wide screen the card is 972x622 (0.64 ratio) and the image
     * spans the full width at 486 high, centred so that 68px strips remain above and below it. Top
     * and bottom margins are 5dp here instead of the 11dp used for books.
     */
    public void initAdBannerData(){
        rootRectWith = (int) (screenWidth * 0.9);
        rootRectHeight = (int) (rootRectWith * 0.64);
        rootRectLeft = screenWidth / 20;
        rootRectRight = rootRectLeft + rootRectWith;
        rootRectBottom = screenHeight - ScreenUtils.dp2px(WKRApplication.get(), 35f);
        rootRectTop = rootRectBottom - rootRectHeight;

        rootTopBottomMargin = ScreenUtils.dp2px(WKRApplication.get(), 5f);
        coverLeftRightMargin = ScreenUtils.dp2px(WKRApplication.get(), 9f);
        categoryLeftRightMargin = ScreenUtils.dp2px(WKRApplication.get(), 4f);

        strokeWidth = ScreenUtils.dp2pxf(0.5f);

        coverRectWith = (int) (rootRectWith);
        coverRectHeight = (int) (coverRectWith * 0.5);

        coverRectLeft = rootRectLeft;
        coverRectRight = coverRectLeft + coverRectWith;
        coverRectBottom = rootRectBottom - (rootRectHeight - coverRectHeight) / 2;
        coverRectTop = coverRectBottom - coverRectHeight;

        categoryPadding = ScreenUtils.dp2px(WKRApplication.get(), 2f);

        rootRect = new Rect(rootRectLeft, rootRectTop, rootRectRight, rootRectBottom);
        coverRect = new Rect(coverRectLeft, coverRectTop, coverRectRight, coverRectBottom);


        mPaint.setTextAlign(Paint.Align.LEFT);//设置左对齐
        mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), bookNameFontSize));
        Paint.FontMetrics bookNameFontMetrics = mPaint.getFontMetrics();
        bookNameHeight = -bookNameFontMetrics.ascent;
        bookNameDescent = bookNameFontMetrics.descent / 2;

        mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), authorFontSize));
        Paint.FontMetrics authorNameFontMetrics = mPaint.getFontMetrics();
        authorDescent = authorNameFontMetrics.descent / 2;

        mPaint.setTextSize(ScreenUtils.sp2px(WKRApplication.get(), categoryFontSize));
        Paint.FontMetrics categoryFontMetrics = mPaint.getFontMetrics();
        categoryHeight = -categoryFontMetrics.ascent;
        categoryDescent = categoryFontMetrics.descent / 2;
        // The link hit area stays zeroed until drawAdBanner measures the current link.
        txtLinkRectLeft = 0;
        txtLinkRectTop = 0;
        txtLinkRectRight = 0;
        txtLinkRectBottom = 0;
    }

    /**
     * Runs only for the listener that is currently registered, so an older caller cannot wipe
     * state owned by a newer one. preMap survives. Dropping the listener also stops prepareBanner
     * from caching bitmaps until a new one is set.
     */
    public synchronized void clear(SynBannerListener synBannerListener) {
        if(listener == synBannerListener) {
            bannerMap.clear();
            imgList.clear();
            isNoBanner = false;
            if(null != target){
                Glide.clear(target);
            }
            listener = null;
            if (null != chargeLogoBitmap && !chargeLogoBitmap.isRecycled()) {
                chargeLogoBitmap.isRecycled();
            }
            // The reference is dropped so the next charged draw obtains a fresh logo bitmap.
            chargeLogoBitmap = null;
        }
    }

    /**
     * Called with the chapter id and the value 5 once MyTarget has cached a cover, so the host can
     * redraw.
     */
    public interface SynBannerListener{
        void onRefresh(int chapterId, int type);
    }


    // 总的矩形
    private Rect rootRect;
    // 封面矩形
    private Rect coverRect;
    private int coverRectWith;
    private int coverRectHeight;
    private int coverRectLeft;
    private int coverRectTop;
    private int coverRectRight;
    private int coverRectBottom;
    // 标签宽度
    private int tagRectWith;
    private int tagRectHeight;
    private int rootRectWith;
    private int rootRectHeight;
    private int rootRectLeft;
    private int rootRectTop;
    private int rootRectRight;
    private int rootRectBottom;

    private int titleMaxWith;

    // 封面左右边缘和书籍内容边缘
    private int coverLeftRightMargin;
    // 根矩形上下边缘和书籍内容上下边缘
    private int rootTopBottomMargin;
    // 分类左和左边的margin
    private int categoryLeftRightMargin;
    // 文字和旁边边框的间隔
    private float categoryPadding;
    //标题文字距离上边缘
    private float bookNameHeight;
    private float bookNameDescent;
    //作者文字和下边缘
    private float authorDescent;
    private float contentHeight;
    private float contentLineSpacePadding;
    // 分类高度距离上边缘
    private float categoryHeight;
    private float categoryDescent;
    private float txtLinkRectRight;
    private float txtLinkRectLeft;
    private float txtLinkRectTop;
    private float txtLinkRectBottom;


    private int screenWidth;
    private int screenHeight;

    /**
     * Pairs a cover URL with its decoded bitmap; the URL is the lookup key for hasImg and
     * getBannerImg.
     */
    class BannerImg{
        public String url;
        public Bitmap img;

        public BannerImg(String url, Bitmap img){
            this.url = url;
            this.img = img;
        }
    }
    private MyTarget target;
    /**
     * Asynchronous cover load for the chapter set just before the request starts. Glide delivers
     * the result on the main thread.
     */
    class MyTarget extends SimpleTarget<Bitmap> {
        private int chapterId;
        public MyTarget(int width, int height) {
            super(width, height);
        }
        public void setChapterId(int chapterId){
            this.chapterId = chapterId;
        }
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            // If the chapter's data has been cleared meanwhile, the bitmap is not cached and no
            // redraw is requested. Otherwise it is stored under the data's current cover URL.
            ChapterBannerRespBean.DataBean dataBean = getBannerDate(chapterId);
            if(null != dataBean) {
                addImg(new BannerImg(dataBean.getCover(), resource));
                if(null != listener){
                    listener.onRefresh(chapterId, 5);
                }
            }
        }
    }
    private Rect chargeLogoRect;
    private Bitmap chargeLogoBitmap;
    private int chargeLogoMargin;
    private int chargeLogoWidth;
    private int chargeLogoHeigth;

    /**
     * Computed from the screen width alone, independent of the current layout fields; a
     * 1080px-wide screen gives 626.
     */
    public int getRootRectHight() {
        return (int) (WKRApplication.get().getResources().getDisplayMetrics().widthPixels * 0.58);
    }

    /**
     * Sends the book-banner show event with chapter, VIP flag and pack data, adding "recom" only
     * when ext is non-empty. It also sends the show chapter, progress and book that getShowBanner
     * stamped onto the data. Any exception is printed and swallowed.
     */
    public void reportBannerShow(ChapterBannerRespBean.DataBean dataBean, int bookid, int chapterId,
                                  int isvip, String statPage) {
        try {
            LogUtils.e(TAG, "reportBannerShow");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("chapterid", chapterId);
            jsonObject.put("isvip", isvip);
            String ext = dataBean.getExt();
            jsonObject.put("upack", dataBean.getUpack());
            jsonObject.put("cpack", dataBean.getCpack());
            if (!TextUtils.isEmpty(ext))
                jsonObject.put("recom", ext);
            NewStat.getInstance()
                    .onShow(statPage, "wkr25",
                            "wkr2502", null, bookid, null, System.currentTimeMillis(),
                            dataBean.getId(), null, jsonObject);
            Stat.getInstance().chapterBannerShow(dataBean.getStrategy(),
                    dataBean.getShowBookId(), dataBean.getShowChapterId(),
                    dataBean.getShowProgress(), dataBean.getId());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sends the ad show event. A valid ad first calls reportInView outside the try and selects the
     * valid-ad item code; otherwise the fallback code is used. ideaid is -1 unless a server
     * default ad was drawn.
     */
    public void reportAdShow(WFADRespBean.DataBean.AdsBean adsBean, ChapterBannerRespBean.DataBean showBanner,
                              int bookid, int chapterId, int subscribetype, int buy, String strategy, String statPage,
                              int ideaId) {
        LogUtils.e(TAG, "reportAdShow");
        int isValid = 0;
        if(null != adsBean && adsBean.getInvalid() == 0) { // 没有失效
            adsBean.reportInView();
            isValid = 1;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("strategy", strategy);
            object.put("chapterid", chapterId);
            object.put("style", "1");
            object.put("buystatus", buy);
            object.put("subscribetype", subscribetype);
            object.put("ideaid", ideaId);
            if (null != showBanner) {
                object.put("upack", showBanner.getUpack());
                object.put("cpack", showBanner.getCpack());
            }

            NewStat.getInstance()
                    .onShow(statPage, "wkr25", "wkr2502",
                            isValid != 0 ? "wkr250203" : "wkr250202", bookid,
                            null, System.currentTimeMillis(),
                            -1, null, object);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reporting needs enableStat and a position of 0, 1, 2 or 5; position 3, for example, reports
     * nothing.
     */
    private boolean needStatistics(boolean enableStat, int position){
        return enableStat && (position == 0 ||
                position == 5
                || position == 1
                || position == 2);
    }
}
