/*
 * Builds the reader's page and chapter ad objects and decides, through two shared static counters,
 * which pages and chapters get one. hasPageAd and hasChapterAd advance pageNumber and
 * chapterNumber, so the order of calls across the session sets each result. reset and
 * decrementPageNumber move those counters back. createAd and createChapterAd pick an Ad subclass
 * and first make sure the fallback images are loaded. The fallback beans, defaultHfAd for banners
 * and defaultDkAd for large cards, are cached statically with decoded bitmaps; the synchronized
 * accessors drop an entry whose bitmap was recycled, and releaseDefaultAds recycles both.
 */
package com.zennora.reader.engine.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.WorkerThread;

import com.zennora.reader.R;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.DefaultServerAdBean;
import com.zennora.reader.config.Setting;
import com.zennora.reader.json.WKRson;
import com.zennora.reader.mvp.model.BookReadModel.ChapterAdInfo;
import com.zennora.reader.mvp.model.BookReadModel.PageAdInfo;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean.DataBean.DefaultAdBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告类工厂
 */
public class AdFactory {
    /**
     * Counts hasPageAd calls that get past its early-return checks; it starts at 0, so the first
     * such call checks index 0.
     */
    private static AtomicInteger pageNumber = new AtomicInteger(0);
    /**
     * Counts hasChapterAd calls past its null and has_ad check; the first increment yields 1.
     */
    private static AtomicInteger chapterNumber = new AtomicInteger(0);
    /**
     * In-memory copy of the epoch-millisecond time kept in Setting for single-page small cards; 0
     * means not loaded yet.
     */
    private static long localPageSingleAdTime;
    //默认顶部bannner兜底广告
    private static DefaultAdBean defaultHfAd = null;
    //默认大卡兜底广告
    private static DefaultAdBean defaultDkAd = null;

    /**
     * Last chapter id seen by checkDefaultDkAd(int); it starts at 0, so a first call with chapter
     * 0 does not rotate the card.
     */
    private static int tempChapterid;

    /**
     * Maps ad_style to a class: 1 banner, 2 head, 3 large card with text wrap, 4 single-page small
     * card (SDK or own), and any other value gives the head ad. Styles 1 and 3 load their fallback
     * image first so it is ready at draw time.
     */
    public static Ad createAd(PageAdInfo adInfo, int bookId, int pageIndex, int chapterId, String bookName, String chapterName, int totalChapterCount, boolean isAutoBuy) {
        Ad ad = null;
        int style = adInfo.getAd_style();
        boolean isSdkAd = adInfo.isSdk();
        if (style == 1) {//Banner广告
            //创建默认置顶广告
            checkDefaultHfAd();
            ad = new PageBannerAd(pageIndex, chapterId, bookId, bookName, chapterName, totalChapterCount, isAutoBuy);
        } else if (style == 2) {
            ad = new PageHeadAd(pageIndex, chapterId, bookId, bookName, chapterName, totalChapterCount, isAutoBuy);
        } else if (style == 3) {//插页大卡
            //创建一张默认广告
            checkDefaultDkAd();
            ad = new PageAroundAd(pageIndex, chapterId, bookId, bookName, chapterName, totalChapterCount, isAutoBuy);
        } else if (style == 4) {//单页小卡
            // Reads the stored time once per process; if none is stored, the next block records
            // now and persists it, so the week below counts from the first small card.
            if (localPageSingleAdTime == 0) {
                //赋值本地小卡用户时间
                localPageSingleAdTime = Setting.get().getReadBookPageSingleAdTime();
            }
            if (localPageSingleAdTime == 0) {
                localPageSingleAdTime = System.currentTimeMillis();
                Setting.get().setReadBookPageSingleAdTime(localPageSingleAdTime);
            }

            //小于一周
            boolean clickRecommond = localPageSingleAdTime != 0 && (System.currentTimeMillis() - localPageSingleAdTime) < 7 * 24 * 60 * 60 * 1000;
            if (isSdkAd) {
                ad = new PageSingleAdBySdk(pageIndex, chapterId, bookId, bookName, chapterName, totalChapterCount, isAutoBuy, isSdkAd,
                        clickRecommond);
            } else {
                ad = new PageSingleAd(pageIndex, chapterId, bookId, bookName, chapterName, totalChapterCount, isAutoBuy,
                        clickRecommond);
            }
        } else {
            ad = new PageHeadAd(pageIndex, chapterId, bookId, bookName, chapterName, totalChapterCount, isAutoBuy);
        }
        return ad;
    }

    public static Ad createChapterAd(int placeType, int chapterId, int bookId, String bookName, String chapterName, int totalChapterCount, boolean isAutoBuy) {
        checkDefaultDkAd();
        return new ChapterAd(placeType, chapterId, bookId, bookName, chapterName, totalChapterCount, isAutoBuy);
    }

    private AdFactory() {
    }

    public static void reset() {
        pageNumber.set(0);
        chapterNumber.set(0);
    }

    /**
     * Null info, has_ad 0 or chapter index 0 return false without touching the counter. Type 1
     * uses the session counter: with ad_frequency 3, counter values 0, 3 and 6 get an ad. Type 2
     * uses the page index: with ad_frequency 4 and sub_ad_frequency 3, pages 4, 7 and 10 qualify
     * but 5 does not; with sub 0 only page 4 does. Other types return false but still advance the
     * counter.
     */
    public static boolean hasPageAd(PageAdInfo adInfo, int chapterIndex, int pageIndex) {

        if (adInfo == null || adInfo.getHas_ad() == 0 || chapterIndex == 0) return false;

        boolean hasAd = false;

        int actualPageIndex = pageNumber.getAndIncrement();
        int subAdFrequency = adInfo.getSub_ad_frequency();
        if (adInfo.getAd_frequency_type() == 1) {
            if (actualPageIndex % adInfo.getAd_frequency() == 0) {
                hasAd = true;
            }
        } else if ((adInfo.getAd_frequency_type()) == 2) {
            if (pageIndex == adInfo.getAd_frequency() || (subAdFrequency > 0 && (pageIndex - adInfo.getAd_frequency()) > 0 && (pageIndex - adInfo.getAd_frequency()) % subAdFrequency == 0)) {
                hasAd = true;
            }
        }
        return hasAd;
    }

    /**
     * Only source 1012 counts as an SDK ad.
     */
    public static boolean isSdkAd(int source) {
        switch (source) {
            case 1012:
                return true;
            default:
                return false;
        }
    }

    /**
     * Steps back the counter hasPageAd advances, so the next call checks the same index again.
     */
    public static void decrementPageNumber() {
        pageNumber.decrementAndGet();
    }

    /**
     * The first counted chapter is 1 and never gets an ad; after that a count divisible by
     * ad_frequency does, so with frequency 2 the counts 2, 4 and 6 qualify.
     */
    public static boolean hasChapterAd(ChapterAdInfo adInfo) {

        if (adInfo == null || adInfo.getHas_ad() == 0) return false;

        boolean hasAd = false;

        int actualChapterIndex = chapterNumber.incrementAndGet();
        if (actualChapterIndex != 1) {
            if (actualChapterIndex % adInfo.getAd_frequency() == 0) {
                hasAd = true;
            }
        }
        return hasAd;
    }

    /**
     * 构建默认广告
     */
    @WorkerThread
    private static synchronized void checkDefaultHfAd() {
        // Reloads when nothing is cached or the bitmap was recycled, for example by
        // releaseDefaultAds. The cache changes only when the file decodes to a live bitmap; any
        // exception clears it.
        if (defaultHfAd == null || defaultHfAd.getBitmap().isRecycled()) {
            try {
                DefaultAdBean localDefaultAdBean = DefaultAdBean.fromJson(Setting.get().getDefaultHfAd());
                Bitmap bitmap = BitmapFactory.decodeFile(localDefaultAdBean.getImg());
                if (bitmap != null && !bitmap.isRecycled()) {
                    localDefaultAdBean.setBitmap(bitmap);
                    defaultHfAd = localDefaultAdBean;
                }
            } catch (Exception e) {
                e.printStackTrace();
                defaultHfAd = null;
            }
        }
    }

    //本地默认大卡
    @WorkerThread
    public static synchronized void checkDefaultDkAd() {
        try {
            List<DefaultServerAdBean> resultAdBeans = new ArrayList<>();
            List<DefaultServerAdBean> dkAdBeans = new WKRson().fromJsonArray(Setting.get().getKeyDefaultDkAdArray(), DefaultServerAdBean.class);
            if (dkAdBeans == null || dkAdBeans.isEmpty()) {
                //兜底，客户端本地图片
                return;
            }
            boolean isAllUsed = true;
            DefaultServerAdBean defaultServerAdBean = null;
            for (DefaultServerAdBean dkAdBean : dkAdBeans) {
                if (!dkAdBean.isUsed()) {
                    isAllUsed = false;
                    dkAdBean.setUsed(true);
                    defaultServerAdBean = dkAdBean;
                    break;
                }
            }
            resultAdBeans.addAll(dkAdBeans);
            if (isAllUsed) {
                //全部都已使用，赋值为初始值
                resultAdBeans.clear();
                for (int i = 0; i < dkAdBeans.size(); i++) {
                    DefaultServerAdBean bean = dkAdBeans.get(i);
                    if (i == 0) {
                        bean.setUsed(true);
                        defaultServerAdBean = bean;
                    } else {
                        bean.setUsed(false);
                    }
                    resultAdBeans.add(bean);
                }
            }
            // Flags are saved before the image is decoded, so a card whose image fails still
            // counts as used while defaultDkAd keeps its previous value.
            String json = new WKRson().toJson(resultAdBeans);
            Setting.get().setDefaultDkAdArray(json);

            DefaultAdBean localDefaultAdBean = new DefaultAdBean();
            localDefaultAdBean.setAction(defaultServerAdBean.getAction());
            localDefaultAdBean.setImg(defaultServerAdBean.getImg());
            localDefaultAdBean.setTitle(defaultServerAdBean.getTitle());
            localDefaultAdBean.setIdeaid(defaultServerAdBean.getIdeaid());
            Bitmap bitmap = BitmapFactory.decodeFile(localDefaultAdBean.getImg());
            if (bitmap == null || bitmap.isRecycled()) return;
            localDefaultAdBean.setBitmap(bitmap);
            defaultDkAd = localDefaultAdBean;
        } catch (Exception e) {
            e.printStackTrace();
            defaultDkAd = null;
        }
    }

    //本地默认大卡
    @WorkerThread
    public static synchronized void checkDefaultDkAd(int chapterId) {
        if (chapterId != tempChapterid) {
            tempChapterid = chapterId;
            checkDefaultDkAd();
        }
    }

    /**
     * 获取默认顶部广告
     */
    public static synchronized DefaultAdBean defaultHfAd() {
        DefaultAdBean adBean = null;
        if (defaultHfAd != null && !defaultHfAd.getBitmap().isRecycled()) {
            adBean = defaultHfAd;
        } else {
            defaultHfAd = null;
        }
        return adBean;
    }

    /**
     * Same check for the large-card fallback, which ChapterAd and PageAroundAd use when they lack
     * their own bitmap.
     */
    public static synchronized DefaultAdBean defaultDkAd() {
        DefaultAdBean adBean = null;
        if (defaultDkAd != null && !defaultDkAd.getBitmap().isRecycled()) {
            adBean = defaultDkAd;
        } else {
            defaultDkAd = null;
        }
        return adBean;
    }

    /**
     * Recycles both bitmaps but keeps the beans; the accessors above then see recycled bitmaps and
     * return null.
     */
    public static synchronized void releaseDefaultAds() {
        if (defaultHfAd != null) {
            Bitmap bitmap = defaultHfAd.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        if (defaultDkAd != null) {
            Bitmap bitmap = defaultDkAd.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static Bitmap defaultChapterAdBitmap() {
        return defaultPageAdBitmap();
    }

    /**
     * These getters fetch the drawable from app resources on each call and return its backing
     * bitmap.
     */
    public static Bitmap defaultPageBannerAdBitmap() {
        return ((BitmapDrawable) WKRApplication.get().getResources().getDrawable(R.drawable.default_page_banner_ad)).getBitmap();
    }

    public static Bitmap defaultPageAdBitmap() {
        return ((BitmapDrawable) WKRApplication.get().getResources().getDrawable(R.drawable.default_page_ad)).getBitmap();
    }


    public static Bitmap recommendLogoBitmap() {
        return ((BitmapDrawable) WKRApplication.get().getResources().getDrawable(R.drawable.ic_jptj)).getBitmap();
    }

    public static Bitmap recommendChargeLogoBitmap() {
        return ((BitmapDrawable) WKRApplication.get().getResources().getDrawable(R.drawable.ic_charge_logo_bg)).getBitmap();
    }

}
