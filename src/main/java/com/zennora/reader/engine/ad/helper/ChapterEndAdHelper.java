/*
 * Keeps a small cache of chapter-end banner ads whose images are decoded ahead of time.
 * getBannerAds checks a config switch, a cache-size cap, connectivity and an in-flight flag, then
 * runs a request on AdThreadPoolExecutor. The first ad returned goes to cacheEndAd, which blocks
 * on a Glide download and appends the result to endAdBeans. Readers take the head with
 * getEndAdBean and drop it with removeAdsBeansTop. clearCache recycles the cached bitmaps and
 * raises toggle so that a download already under way is discarded. Additions to and removals from
 * endAdBeans take the instance monitor.
 */
package com.zennora.reader.engine.ad.helper;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.engine.ad.AdFactory;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.network.service.AdService;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

public class ChapterEndAdHelper {
    private static final String TAG = "ChapterEndAdHelper";

    /**
     * Key that marks a banner request as in flight in request, so only one chapter-end request
     * runs at a time.
     */
    public static final String SE_ID_CHAPTER_END_BANNER_REQUEST = "se_id_chapter_end_banner_request";

    private static ChapterEndAdHelper instance = null;
    /**
     * Last task submitted by getBannerAds, kept so clearCache can pull it from the executor queue
     * if it has not started yet.
     */
    private Runnable runnable;

    private ChapterEndAdHelper() {
    }

    /**
     * Set by clearCache and reset by getBannerAds; while it is true, cacheEndAd drops whatever it
     * downloads, so a request started before a clear cannot refill the cache.
     */
    private boolean toggle = false;

    private List<EndAdBean> endAdBeans = new ArrayList<EndAdBean>();
    /**
     * Banner aspect ratio as width:height; images are decoded at screen width and half that
     * height.
     */
    private int adWidth = 2, adHeight = 1;
    /**
     * Vector methods are synchronized, so the executor thread's remove and the caller's contains
     * and add see each other's changes; it only ever holds SE_ID_CHAPTER_END_BANNER_REQUEST.
     */
    private Vector<String> request = new Vector<String>();

    public static ChapterEndAdHelper getInstance() {
        if (instance == null) {
            synchronized (ChapterEndAdHelper.class) {
                if (instance == null) {
                    instance = new ChapterEndAdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * true 关闭自营广告
     */
    public boolean isForbitRequestAd() {
        // Defaults to forbidding: an empty value, a value without a colon, or one whose first part
        // is not a number all leave this true.
        boolean forbitButton = true;

        String chapter_end_ad_rate = GlobalConfigManager.getInstance().getConfig().getChapter_end_ad_rate();
        if (!TextUtils.isEmpty(chapter_end_ad_rate)) {
            try {
                // For "0:30" the first part 0 forbids requests, "1:30" or "5:30" allow them, and
                // "30" has no colon and stays forbidden.
                if (chapter_end_ad_rate.contains(":")) {
                    String[] temp = chapter_end_ad_rate.split(":");
                    // A value of ":" splits into an empty array and ":5" gives an empty first
                    // part; both throw, and the exception is swallowed, keeping the default.
                    int h5Rate = Integer.parseInt(temp[0]);
                    /**
                     h5Rate 类型1 H5类型
                     h5rate为0、1以外的数时
                     原生章末的广告逻辑不变
                     h5rate等于0、1 :      h5rate 0显示  1不显示
                     h5rate 是0 的 关闭章末自营广告(显示H5) 1 打开自营广告（不显示H5）
                     rate 不用看
                     */
                    if (h5Rate == 0) {
                        forbitButton = true;
                    } else {
                        forbitButton = false;
                    }
                }
            } catch (IndexOutOfBoundsException e) {
            } catch (NumberFormatException e) {
            }
        }

        return forbitButton;
    }


    public void getBannerAds(final int bookId, final int chapterId, final int pageNumber,
                             final String extSourceId, final String strategy, final int buyStatus) {
        // Re-enables caching in case an earlier clearCache set toggle.
        toggle = false;
        if (isForbitRequestAd()) {
            return;
        }
        // Stops fetching once three or more beans are cached, counting a fallback bean added by
        // getEndAdBean.
        if (endAdBeans != null && endAdBeans.size() > 2) {

            return;
        }
        // When offline, the in-flight flag is dropped so the first call after reconnecting can
        // request again.
        if (!NetUtils.isConnected(WKRApplication.get())) {
            request.clear();
            return;
        }
        // Another request is still running; its task removes the flag whatever the response code.
        if (request.contains(SE_ID_CHAPTER_END_BANNER_REQUEST)) {
            return;
        }

        request.add(SE_ID_CHAPTER_END_BANNER_REQUEST);
        runnable = new Runnable() {
            @Override
            public void run() {
                int pageType = 7;
                // Blocking network call on the executor thread; only the first ad in the response
                // gets cached.
                WFADRespBean bean = AdService.getInstance().getPageAd(bookId, chapterId, pageNumber, 1, pageType, extSourceId, strategy, buyStatus);
                if (bean.getCode() == 0) {
                    request.remove(SE_ID_CHAPTER_END_BANNER_REQUEST);
                    if (bean.hasData() && bean.getData().getAds() != null && !bean.getData().getAds().isEmpty()) {
                        cacheEndAd(bean.getData().getAds().get(0));
                    }

                } else {
                    request.remove(SE_ID_CHAPTER_END_BANNER_REQUEST);

                }
            }
        };
        AdThreadPoolExecutor.getInstance().execute(runnable);


    }

    /**
     * Runs on the worker thread, because the Glide get() below blocks until the image is decoded.
     * The ad is reported as shown when it is cached, not when it is drawn.
     */
    public void cacheEndAd(WFADRespBean.DataBean.AdsBean adsBean) {

        // clearCache ran after the request began, so this result is discarded.
        if (toggle) {
            return;
        }

        if (adsBean.getMaterial() == null || adsBean.getMaterial().getImage_urls() == null || adsBean.getMaterial().getImage_urls().isEmpty()) {
            return;
        }
        int screenWidth = ScreenUtils.getScreenWidth(WKRApplication.get());
        try {
            final String imageUrl = adsBean.getMaterial().getImage_urls().get(0);

            if (!TextUtils.isEmpty(imageUrl)) {
                // Width is the screen width and height follows adWidth:adHeight, multiplied before
                // dividing: a 1080-pixel screen gives 1080 x 540. Memory and disk caching are both
                // skipped.
                final Bitmap bitmap = Glide.with(WKRApplication.get())
                        .load(imageUrl)
                        .asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(screenWidth, screenWidth * adHeight / adWidth)
                        .get();

                if (bitmap != null && !bitmap.isRecycled()) {
                    EndAdBean bean = new EndAdBean();
                    bean.setBitmap(bitmap);

                    bean.setAdsBean(adsBean);
                    // Takes the same monitor as the synchronized readers and clearCache.
                    synchronized (this) {
                        endAdBeans.add(bean);
                    }
                    adsBean.reportShow();
                }
            }
        } catch (InterruptedException e) {
            // A failed or interrupted load leaves nothing cached, and the next getBannerAds may
            // try again.
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the head without removing it, so repeated calls give the same bean until
     * removeAdsBeansTop drops it. With nothing cached, a fallback is built and stored: the server
     * default ad if AdFactory has one, otherwise an AdsBean marked invalid that carries the
     * default page bitmap.
     */
    public synchronized EndAdBean getEndAdBean() {
        if (endAdBeans == null || endAdBeans.isEmpty()) {
            EndAdBean bean = new EndAdBean();
            ConfigRespBean.DataBean.DefaultAdBean defaultAdBean = AdFactory.defaultDkAd();
            if (defaultAdBean == null) {
                WFADRespBean.DataBean.AdsBean adsBean = new WFADRespBean.DataBean.AdsBean();
                adsBean.setInvalid(1);
                bean.setAdsBean(adsBean);
                bean.setBitmap(AdFactory.defaultPageAdBitmap());
            } else {
                bean.setDefaultServerAd(defaultAdBean);
            }
            endAdBeans.add(bean);
        }
        return endAdBeans.get(0);
    }

    /**
     * Removes the given bean wherever it sits, matched by identity since EndAdBean does not
     * override equals, after recycling its bitmap; callers must not draw that bitmap afterwards.
     */
    public synchronized void removeAdsBeansTop(EndAdBean endAdBean) {
        if (endAdBeans == null || endAdBeans.isEmpty() || endAdBean == null) {
            return;
        }
        if (endAdBean.getBitmap() != null && !endAdBean.getBitmap().isRecycled()) {
            endAdBean.getBitmap().recycle();
            endAdBean.setBitmap(null);
        }
        endAdBeans.remove(endAdBean);
    }

    public synchronized void clearCache() {
        toggle = true;
        // Only the last submitted task is removed, and only if it is still queued; a running task
        // finishes, but cacheEndAd then sees toggle.
        AdThreadPoolExecutor.getInstance().remove(runnable);
        if (endAdBeans != null && !endAdBeans.isEmpty()) {
            for (EndAdBean endAdBean : endAdBeans) {
                if (endAdBean.getBitmap() != null && !endAdBean.getBitmap().isRecycled()) {
                    endAdBean.getBitmap().recycle();
                    endAdBean.setBitmap(null);
                }
            }
            endAdBeans.clear();
        }
        if (request != null) {
            // Clearing the flag lets the next getBannerAds request at once.
            request.clear();
        }
    }

    /**
     * Holds either a downloaded bitmap with its ad data, or, as the fallback, a server default ad
     * or an invalid ad with a default bitmap.
     */
    public class EndAdBean {
        private Bitmap bitmap;
        private WFADRespBean.DataBean.AdsBean adsBean;
        private ConfigRespBean.DataBean.DefaultAdBean defaultServerAd;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public WFADRespBean.DataBean.AdsBean getAdsBean() {
            return adsBean;
        }

        public void setAdsBean(WFADRespBean.DataBean.AdsBean adsBean) {
            this.adsBean = adsBean;
        }

        public ConfigRespBean.DataBean.DefaultAdBean getDefaultServerAd() {
            return defaultServerAd;
        }

        public void setDefaultServerAd(ConfigRespBean.DataBean.DefaultAdBean defaultServerAd) {
            this.defaultServerAd = defaultServerAd;
        }
    }

}
