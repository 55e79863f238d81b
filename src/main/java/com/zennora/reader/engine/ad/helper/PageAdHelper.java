/*
 * Keeps a per-slot stock of page ads that are fetched from two sources: the server ad endpoint via
 * AdService, and a native-ad SDK loader. Both paths run on a worker thread. Each downloads the
 * ad's first image through Glide at a slot-dependent size and writes it as a JPEG under the
 * page-ad directory. It then records the local path and chapter on the bean, files the bean under
 * its slot in adSparseArray, and posts a PageAdEvent on EventBus. Callers take ads with getAdBean
 * (peek) or getAdBeanBySdk (pop), and the remove and check methods start a refill when a slot's
 * stock drops below the inventory threshold. A separate time-keyed map holds up to three SDK
 * native banners, which are handed out oldest first.
 */
package com.zennora.reader.engine.ad.helper;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Looper;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.fentenex.wifi.bases.listener.NativeAdListener;
import com.fentenex.wifi.bases.openbase.AdSlot;
import com.fentenex.wifi.core.base.WXAdvNativeAd;
import com.fentenex.wifi.core.base.WXNativeAd;
import com.fentenex.wifi.shell.LianWxAd;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.StorageManager;
import com.zennora.reader.config.User;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.mvp.model.RewardAdBean;
import com.zennora.reader.network.service.AdService;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 章节广告
 */

public class PageAdHelper {
    /**
     * Key placed in the request set while a server ad request is in flight; one key is shared by
     * all slots, so only one such request runs at a time.
     */
    public final static String TOP_BANNER_REQUEST = "top_banner_request";
    /**
     * Default count of ads asked for per SDK load, used until updateAdRequestConfig sets another
     * positive value.
     */
    private static final int DEFAULT_AD_NUMBER_PER_REQUEST = 1;
    /**
     * Default cap on concurrent SDK loads, and on the cached-run counter compared in
     * loadNativeAdFromWxSdk.
     */
    private final static int DEFAULT_MAX_AD_REQUEST_COUNT = 3;
    /**
     * Default stock threshold per slot: when a slot holds fewer ads than this, the check and
     * remove methods trigger a refill.
     */
    private static final int MAX_AD_INVENTORY = 2;
    private static final String TAG = "PageAdHelper";
    /**
     * Number of ads asked for in each server request; it also advances the file-name index in
     * getBannerByADX.
     */
    public final static int DEFAULT_REQUEST_AD_NUM = 5;
    /**
     * Bitmaps registered through addTempElements so that clearUsedBitmaps can recycle them all at
     * once.
     */
    private List<Bitmap> usedBitmaps = new ArrayList<>();
    /**
     * Running offset added to each file name in loadFileToDisk, so that images from successive
     * server batches get distinct names.
     */
    private int index;
    /**
     * Last task submitted to the ad executor; clearCache removes it from the executor queue if it
     * has not started yet.
     */
    private Runnable runnable;

    /**
     * Count of SDK load failures in the current error window; it drives the retry limit in
     * onAdLoadFailed.
     */
    private int errorRequestCount = 0;
    private final long ERROR_REQUEST_TIME_LIMIT = 180 * 1000;
    private final long ERROR_REQUEST_COUNT_LIMIT = 5;

    /**
     * Number of SDK loads started but not yet answered; it is incremented before each load and
     * decremented in each callback.
     */
    private AtomicInteger mAdRequestCount = new AtomicInteger(0);
    private AtomicInteger mAdCachedRunCount = new AtomicInteger(0);
    private int mMaxAdCachedCount = DEFAULT_MAX_AD_REQUEST_COUNT;

    private int mMaxAdRequestCount = DEFAULT_MAX_AD_REQUEST_COUNT;
    private int mAdNumberPerRequest = DEFAULT_AD_NUMBER_PER_REQUEST;
    private int mMaxAdInventoryNum = MAX_AD_INVENTORY;

    /**
     * Stays true until the first native banner is stored, so that NativeBannerEvent is posted only
     * once.
     */
    boolean never = true;
    private static final int nativeBannerMaxSize = 3;

    boolean isBannerRequesting = false;

    private Vector<String> request = new Vector<>();
    /**
     * Ad stock keyed by slot id. Every read or write inside a method body synchronizes on this
     * object.
     */
    private SparseArray<List<WFADRespBean.DataBean.AdsBean>> adSparseArray = new SparseArray<>();
    private int screenWidth;
    /**
     * Native banners keyed by the time they arrived; the map holds at most nativeBannerMaxSize
     * entries.
     */
    private LinkedHashMap<Long, WFADRespBean.DataBean.AdsBean> nativeBanner;
    /**
     * Start of the current SDK error window; it is set on the first failure and reset once the
     * window has expired.
     */
    private long firstRequestTime;

    private static PageAdHelper instance = null;
    /**
     * Lazily creates the single shared helper using double-checked locking on the class.
     */
    public static PageAdHelper getInstance() {
        if (instance == null) {
            synchronized (PageAdHelper.class) {
                if (instance == null) {
                    instance = new PageAdHelper();
                }
            }
        }
        return instance;
    }

    private PageAdHelper() {
        // Reads the screen width once; getImgSize derives every download size from it.
        screenWidth = ScreenUtils.getScreenWidth(WKRApplication.get());
        initNativeBanner();
    }

    /**
     * Builds the banner map with an eviction hook, so that adding a fourth banner drops the eldest
     * one.
     */
    private void initNativeBanner(){
        nativeBanner = new LinkedHashMap<Long, WFADRespBean.DataBean.AdsBean>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Long, WFADRespBean.DataBean.AdsBean> eldest) {
                // When the map grows past three entries, the eldest is removed here and an
                // eviction stat carrying its id is sent. The returned value re-checks the size
                // after that removal.
                boolean full = size() > nativeBannerMaxSize;
                if (full) {
                    WFADRespBean.DataBean.AdsBean adsBean = nativeBanner.remove(eldest.getKey());
                    try {
                        JSONObject extra_data = new JSONObject();
                        extra_data.put("seid",1014);
                        if(adsBean != null) {
                            extra_data.put("native_banner_ad_id", adsBean.getId());
                        }
                        NewStat.getInstance().onCustomEvent(null,
                                "wkr25",
                                "wkr2505",
                                "wkr2507102", -1, null, System.currentTimeMillis(), extra_data);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return size() > nativeBannerMaxSize;
            }
        };
    }

    /**
     * 广告请求
     */
    private void getBannerByADX(final int book_id, final int chapter_id, final int chapter_sequence, final int num, final int slot_id, final String ext_source_id, final String trigger, final int charge_chapter) {
        // Advances the file-name offset before anything else, even when the request is then
        // skipped. For example, with num 5 the offset moves from 0 to 105, and then to 210 on the
        // next call.
        index += num + 100;
        // When offline, listeners get a -3 event, and all in-flight keys are cleared so the next
        // call can try again.
        if (!NetUtils.isConnected(WKRApplication.get())) {
            EventBus.getDefault().post(new PageAdEvent(-3));
            request.clear();
            return;
        }
        //如果正在请求，不再重新请求
        if (request.contains(TOP_BANNER_REQUEST))
            return;
        // Marks the request as in flight before the task is queued; the callback removes the mark
        // for every response code it handles.
        request.add(TOP_BANNER_REQUEST);
        runnable = new Runnable() {
            @Override
            public void run() {
                WFADRespBean respBean = AdService.getInstance().getPageAd(book_id,
                        chapter_id,
                        chapter_sequence,
                        num,
                        slot_id,
                        ext_source_id,
                        trigger, charge_chapter);
                // Code 0 with ads downloads and stores them, and code 0 with no ads simply ends.
                // Codes -1 and -3 post matching PageAdEvents, and any other code only clears the
                // in-flight mark.
                if (respBean.getCode() == 0) {
                    request.remove(TOP_BANNER_REQUEST);
                    if (!respBean.hasData() || respBean.getData().getAds() == null || respBean.getData().getAds().isEmpty()) {
                        //没填充
                    } else {
                        loadFileToDisk(respBean.getData().getAds(), slot_id,chapter_id);
                    }
                } else if (respBean.getCode() == -1) {
                    //请求失败
                    request.remove(TOP_BANNER_REQUEST);
                    EventBus.getDefault().post(new PageAdEvent(-1));
                }else if(respBean.getCode() == -3){
                    request.remove(TOP_BANNER_REQUEST);
                    EventBus.getDefault().post(new PageAdEvent(-3));
                }
                else {
                    request.remove(TOP_BANNER_REQUEST);
                }
            }
        };
        // The network call and the blocking image downloads both run on the ad executor, not on
        // the caller's thread.
        AdThreadPoolExecutor.getInstance().execute(runnable);
    }


    @WorkerThread
    private void loadNativeAdFromWxSdk(final String ext_source_id, final int book_id, final int chapter_id, final int slot_id){
        // SDK loading is done only when a positive read slot id is configured; otherwise the
        // method does nothing.
        int adx_read_slot = Setting.get().getAdxReadSlotId();
        if (adx_read_slot > 0) {
            // Skips loading when the number of in-flight loads has reached the configured cap. For
            // example, with a cap of 3 and three loads pending, a fourth call returns here.
            if(mAdRequestCount.get() >= mMaxAdRequestCount || mAdCachedRunCount.get() >= mMaxAdCachedCount){
                LogUtils.i(TAG,"不需要加载! : mAdRequestCount = " + mAdRequestCount.get() + " mAdCachedRunCount = " + mAdCachedRunCount.get() + " mMaxAdRequestCount = " + mMaxAdRequestCount);
                return ;
            }
            // Takes a slot before loading. The success callback releases it, and the failure
            // callback releases it whether or not it goes on to retry.
            mAdRequestCount.incrementAndGet();
            reportSdkRequestBegin(ext_source_id, book_id,chapter_id, slot_id);
            // Asks for mAdNumberPerRequest ads in the configured slot. The user id is the account
            // id, or an empty string when there is no account.
            LianWxAd.loadAdvNativeAd(new AdSlot.Builder()
                            .setAdCount(mAdNumberPerRequest)
                            .setSlotId(String.valueOf(adx_read_slot))
                            .setUserID(
                                    String.valueOf(
                                            User.get().getUserAccount() == null
                                                    ? "" : User.get().getUserAccount().id))
                            .build()
                    , new NativeAdListener<List<WXAdvNativeAd>>() {
                        @Override
                        public void onAdLoadSuccess(List<WXAdvNativeAd> advNativeAds) {
                            mAdRequestCount.decrementAndGet();
                            // An empty or null result counts as a load that returned nothing: it
                            // is reported with result 1 and nothing is stored.
                            if(advNativeAds == null || advNativeAds.isEmpty()){
                                reportSdkRequestEnd(ext_source_id, book_id,chapter_id, slot_id,1);
                                return ;
                            }
                            reportSdkRequestEnd(ext_source_id, book_id,chapter_id, slot_id,0);
                            final List<WFADRespBean.DataBean.AdsBean> adsBeans = new ArrayList<>();
                            for(WXAdvNativeAd advNativeAd : advNativeAds){
                                WFADRespBean.DataBean.AdsBean adsBean = new WFADRespBean.DataBean.AdsBean();
                                // Each SDK ad gets a random id, because the id is later used as
                                // its event id and as its key for removal.
                                adsBean.setId(UUID.randomUUID().toString());
                                adsBean.setBySdk(true);
                                adsBean.setSlot_id(slot_id);
                                adsBean.setNativeAd(advNativeAd);
                                adsBeans.add(adsBean);
                            }
                            if (!adsBeans.isEmpty()) {
                                // The image download blocks until done, so when the callback
                                // arrives on the main thread the work is moved to the ad executor.
                                if(Looper.myLooper() == Looper.getMainLooper()) {
                                    runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            loadFileToDiskBySdk(adsBeans, slot_id, chapter_id);
                                        }
                                    };
                                    AdThreadPoolExecutor.getInstance().execute(runnable);
                                }else{
                                    loadFileToDiskBySdk(adsBeans, slot_id, chapter_id);
                                }
                            }
                        }

                        @Override
                        public void onAdLoadFailed(int code, String message) {
                            // The error window starts at the first failure. Reaching five failures
                            // inside 180 seconds stops retrying, and an expired window resets the
                            // count. For example, failures at 0, 10, 20 and 30 seconds each retry
                            // at once, and a fifth at 40 seconds stops.
                            if(errorRequestCount == 0){
                                firstRequestTime = System.currentTimeMillis();
                            }
                            errorRequestCount ++;
                            reportSdkRequestEnd(ext_source_id, book_id,chapter_id, slot_id, code);
                            if(errorRequestCount >= ERROR_REQUEST_COUNT_LIMIT
                                    && (System.currentTimeMillis() - firstRequestTime < ERROR_REQUEST_TIME_LIMIT)){
                                mAdRequestCount.decrementAndGet();
                                return;
                            }
                            // When the window has expired, it restarts now with a zero count, so
                            // this failure is followed by a retry.
                            if(System.currentTimeMillis() - firstRequestTime >= ERROR_REQUEST_TIME_LIMIT){
                                firstRequestTime = System.currentTimeMillis();
                                errorRequestCount = 0;
                            }
                            // On the retry path, releases this request's slot just before the
                            // recursive call takes it again.
                            mAdRequestCount.decrementAndGet();
                            loadNativeAdFromWxSdk(ext_source_id, book_id,chapter_id, slot_id);
                        }
                    }
            ).loadAds();
        }
    }


    /**
     * Downloads the first image of each SDK ad, saves it, and files the ad under slot_id. A
     * PageAdEvent with code 0 and the ad's id is posted for each ad that is saved.
     */
    public void loadFileToDiskBySdk(final List<WFADRespBean.DataBean.AdsBean> list, int slot_id, int chapter_sequence){
        for (int i = 0; i < list.size(); i++) {
            WFADRespBean.DataBean.AdsBean adsBean = list.get(i);
            Point size = getImgSize(adsBean);
            // Skips ads whose slot gives no usable size, and ads that have no image list or an
            // empty one.
            if (size.x <= 0 || size.y <= 0 || ((WXAdvNativeAd)adsBean.getNativeAd()).getImages() == null
                    || ((WXAdvNativeAd)adsBean.getNativeAd()).getImages().size() == 0) {
                continue;
            }
            GlideDrawable drawable = null;
            // Downloads at the exact target size with both Glide caches disabled, so the only copy
            // kept is the JPEG written by the save step.
            try {
                drawable = Glide.with(WKRApplication.get())
                        .load(((WXAdvNativeAd)adsBean.getNativeAd()).getImages().get(0).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        .into(size.x, size.y)
                        .get();
            } catch (Exception exception) {
                exception.printStackTrace();
                LogUtils.e(TAG, "download ad failed");
            }
            // A failed download leaves the drawable null, and the save then returns false, so the
            // ad is neither stocked nor announced.
            if(saveDrawableBySdk(drawable, adsBean, chapter_sequence)) {
                putInAdSparse(slot_id, adsBean);
                PageAdEvent event = new PageAdEvent(0);
                event.setId(adsBean.getId());
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Writes the drawable to a new file in the page-ad directory and returns true only when a
     * bitmap was written. The path and chapter are then recorded on the bean.
     */
    private boolean saveDrawableBySdk(GlideDrawable drawable, WFADRespBean.DataBean.AdsBean adsBean, int chapter_sequence){
        if (drawable != null) {
            // Without an initialized storage directory, the bitmap is recycled and nothing is
            // saved.
            if (!StorageManager.isWorkDirectoryInited()) {
                releaseGlideDrawable(drawable);
                return false;
            } else {
                String path = StorageManager.getPageAdDirPath();
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // A random file name keeps SDK images from colliding with each other and with the
                // hash-based names used for server ads.
                String name = UUID.randomUUID().toString();
                path += File.separator + name;
                file = new File(path);
                // Only bitmap drawables are saved. Any other drawable type is released and the ad
                // is dropped.
                if (drawable instanceof GlideBitmapDrawable) {
                    boolean saved = saveBitmapDrawable(file, (GlideBitmapDrawable) drawable);
                    if (saved) {
                        adsBean.getLocal_path().add(path);
                        adsBean.setChapterid(chapter_sequence);
                        return true;
                    }
                } else {
                    releaseGlideDrawable(drawable);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 阅读器内部调用上报
     */
    public void reportSdkRequestBegin(String ext_source_id, int book_id, int chapter_id, int slot_id){
        // Sends the request-start stat without a reward ad bean.
        reportSdkRequestBegin(ext_source_id, book_id, chapter_id, slot_id, null);
    }

    /**
     * @param bean 激励广告时传入，其他传null
     */
    private void reportSdkRequestBegin(String ext_source_id, int book_id, int chapter_id, int slot_id, RewardAdBean bean){
        // Sends the request-start stat with the chapter and slot. Any JSON or stat failure is
        // caught and only printed.
        try {
            // wkr25-wkr8201027 外部广告请求
            JSONObject extraData = new JSONObject();
            extraData.put("chapterid", chapter_id);
            extraData.put("seid", slot_id);
            // rvadid is included only when a reward ad bean with a non-zero id is passed.
            if(bean != null && bean.getId() != 0){
                extraData.put("rvadid", bean.getId());
            }
            NewStat.getInstance().onCustomEvent(ext_source_id,
                    "wkr25",
                    null,
                    "wkr8201027", book_id, null, System.currentTimeMillis(), extraData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 阅读器内部调用上报
     */
    public void reportSdkRequestEnd(String ext_source_id, int book_id, int chapter_id, int slot_id, int result){
        // Sends the request-end stat without a reward ad bean; result is 0 when ads were returned,
        // 1 when empty, or the SDK error code.
        reportSdkRequestEnd(ext_source_id, book_id, chapter_id, slot_id, result, null);
    }

    /**
     * @param bean 激励广告时传入，其他传null
     */
    public void reportSdkRequestEnd(String ext_source_id, int book_id, int chapter_id, int slot_id, int result, RewardAdBean bean){
        // Same stat event as the request end of reward ads, with the result code added to the
        // chapter and slot.
        try {
            //wkr25-wkr8201028 外部广告返回
            JSONObject extraData = new JSONObject();
            extraData.put("chapterid", chapter_id);
            extraData.put("seid", slot_id);
            extraData.put("result", result);
            if(bean != null && bean.getId() != 0){
                extraData.put("rvadid", bean.getId());
            }
            NewStat.getInstance().onCustomEvent(ext_source_id,
                    "wkr25",
                    null,
                    "wkr8201028", book_id, null, System.currentTimeMillis(), extraData);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Request-end stat for native banners; it adds the banner's id when the bean carries a native
     * ad.
     */
    private void reportNativeRequestEnd(String ext_source_id, int book_id, int chapter_id, int slot_id, int result, WFADRespBean.DataBean.AdsBean bean){
        try {
            //wkr25-wkr8201028 外部广告返回
            JSONObject extraData = new JSONObject();
            extraData.put("chapterid", chapter_id);
            extraData.put("seid", slot_id);
            extraData.put("result", result);
            if(bean != null && bean.getNativeAd() != null){
                extraData.put("native_banner_ad_id", bean.getId());
            }
            NewStat.getInstance().onCustomEvent(ext_source_id,
                    "wkr25",
                    null,
                    "wkr8201028", book_id, null, System.currentTimeMillis(), extraData);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Downloads and saves the image of each server ad in order. A failure on one ad is logged and
     * the loop moves on to the next.
     */
    public void loadFileToDisk(final List<WFADRespBean.DataBean.AdsBean> list, int slot_id, int chapter_sequence) {
        for (int i = 0; i < list.size(); i++) {
            try {
                WFADRespBean.DataBean.AdsBean adsBean = list.get(i);
                // The image URL is the book cover when present, otherwise the first material
                // image; ads with neither are skipped.
                if (TextUtils.isEmpty(getImgUrl(adsBean))) {
                    continue;
                }
                Point size = getImgSize(adsBean);
                if (size.x <= 0 || size.y <= 0) {
                    continue;
                }
                GlideDrawable drawable = Glide.with(WKRApplication.get())
                        .load(getImgUrl(adsBean))
                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        .into(size.x, size.y)
                        .get();
                // The file-name suffix is the position in the list plus the running offset. For
                // example, with the offset at 105 the third ad is saved as hash_107.
                saveDrawable(drawable, adsBean, i + index, slot_id, chapter_sequence);
            } catch (Exception e) {
                LogUtils.e(TAG, "download ad failed");
            }

        }
    }

    /**
     * Adds an ad to its slot's list, creating the list when needed. An ad that is already in the
     * list by equals is not added twice.
     */
    private void putInAdSparse(int slot_id, WFADRespBean.DataBean.AdsBean adsBean){
        synchronized (adSparseArray) {
            List<WFADRespBean.DataBean.AdsBean> list = adSparseArray.get(slot_id);
            if (list == null) {
                list = new ArrayList<>();
            }
            if(!list.contains(adsBean)) {
                if (slot_id == 1012){
                        // For slot 1012 the ad is logged as an SDK native ad, together with the
                        // current stock size.
                        LogUtils.d(TAG,"putInAdSparse:"+((WXAdvNativeAd)adsBean.getNativeAd()).getTitle()+";AdBank_store:"+(adSparseArray.get(1012) == null ? 0: adSparseArray.get(1012).size()));
                }
                list.add(adsBean);
            }
            adSparseArray.put(slot_id, list);
        }
    }

    /**
     * Saves a server ad's image and, when the write succeeds, adds the ad to its slot, reports its
     * show, and posts a PageAdEvent with code 0 and no id.
     */
    private void saveDrawable(GlideDrawable drawable, WFADRespBean.DataBean.AdsBean adsBean, int index, int slot_id, int chapter_sequence) {
        if (drawable != null) {
            if (!StorageManager.isWorkDirectoryInited()) {
                releaseGlideDrawable(drawable);
                return;
            } else {
                String path = StorageManager.getPageAdDirPath();
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The name joins the hash of the image URL with the running index, so one URL
                // fetched in different batches gets different files.
                String name = getImgUrl(adsBean).hashCode() + "_" + index;
                path += File.separator + name;
                file = new File(path);
                if (drawable instanceof GlideBitmapDrawable) {
                    boolean saved = saveBitmapDrawable(file, (GlideBitmapDrawable) drawable);
                    if (saved) {
                        adsBean.getLocal_path().add(path);
                        adsBean.setChapterid(chapter_sequence);
                        // This path appends without the duplicate check done by putInAdSparse.
                        synchronized (adSparseArray) {
                            List<WFADRespBean.DataBean.AdsBean> list = adSparseArray.get(slot_id);
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.add(adsBean);
                            adSparseArray.put(slot_id, list);
                        }
                        adsBean.reportShow();
                        EventBus.getDefault().post(new PageAdEvent(0));
                    }
                } else {
                    releaseGlideDrawable(drawable);
                }
            }
        }
    }

    /**
     * Returns the book cover URL if it is non-empty, otherwise the first material image URL, or
     * null when neither exists.
     */
    private String getImgUrl(WFADRespBean.DataBean.AdsBean bean) {
        if (bean == null)
            return null;
        String cover = null;
        WFADRespBean.DataBean.AdBook book_info = bean.getBook_info();
        if (book_info != null) {
            cover = book_info.getCover();
        }
        if (!TextUtils.isEmpty(cover)) {
            return cover;
        }
        WFADRespBean.DataBean.AdsBean.MaterialBean material = bean.getMaterial();
        if (material != null) {
            List<String> image_urls = material.getImage_urls();
            if (image_urls != null && !image_urls.isEmpty()) {
                return image_urls.get(0);
            }
        }
        return null;
    }

    /**
     * Picks the download size from the ad's slot. Slot 1 is a full-width strip: a 1080-pixel
     * screen gives 1080 by 168 (5400 / 32 rounded down). Slot 6 book ads are 63 by 84 dp, and
     * everything else is full width at half height, for example 1080 by 540.
     */
    private Point getImgSize(WFADRespBean.DataBean.AdsBean bean) {
        if (bean == null) {
            // A null bean yields a zero size, which the callers treat as a reason to skip.
            return new Point();
        }
        int width;
        int height;
        switch (bean.getSlot_id()) {
            case 1:
                width = screenWidth;
                height = 5 * screenWidth / 32;
                break;
            case 6:
                if (bean.getBook_info() != null) {
                    width = ScreenUtils.dp2px(63);
                    height = ScreenUtils.dp2px(84);
                } else {
                    width = screenWidth;
                    height = width / 2;
                }
                break;
            default:
                width = screenWidth;
                height = width / 2;
                break;

        }
        return new Point(width, height);
    }

    /**
     * Frees the memory behind a drawable: GIFs are recycled, and bitmap drawables have their
     * bitmap recycled if it is still live.
     */
    private void releaseGlideDrawable(GlideDrawable drawable) {
        if (drawable != null) {
            if (drawable instanceof GifDrawable) {
                ((GifDrawable) drawable).recycle();
            } else if (drawable instanceof GlideBitmapDrawable) {
                Bitmap bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 80 into the file. It returns true only if the write
     * and flush complete.
     */
    private boolean saveBitmapDrawable(File file, GlideBitmapDrawable drawable) {
        if (drawable == null) {
            return false;
        }
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            boolean succ = false;
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                succ = true;
            } catch (Exception e) {
                LogUtils.e(TAG, "save bitmap failed");
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The bitmap is recycled whether or not the write succeeded, so afterwards the ad
                // can be drawn only from its saved file.
                releaseGlideDrawable(drawable);
            }
            return succ;
        } else {
            return false;
        }
    }

    /**
     * Returns the first ad stocked for the slot without removing it; removeAdsBeansTop does the
     * removal. An empty slot returns null and starts a server request for five ads.
     */
    public WFADRespBean.DataBean.AdsBean getAdBean(int book_id, int chapter_id, int chapter_sequence, int slot_id, String ext_source_id, String trigger, int charge_chapter) {
        synchronized (adSparseArray) {
        List<WFADRespBean.DataBean.AdsBean> list = adSparseArray.get(slot_id);
        WFADRespBean.DataBean.AdsBean adsBean = null;
        if (list == null || list.isEmpty()) {
            //无库存时请求
            getBannerByADX(book_id,
                    chapter_id,
                    chapter_sequence,
                    DEFAULT_REQUEST_AD_NUM,
                    slot_id,
                    ext_source_id,
                    trigger, charge_chapter);
        } else {
            adsBean = list.get(0);
        }
        return adsBean;
        }
    }

    /**
     * Takes and removes the first ad stocked for the slot. An empty slot returns null and starts
     * an SDK load on the calling thread.
     */
    public WFADRespBean.DataBean.AdsBean getAdBeanBySdk(String ext_source_id, int book_id, int chapter_sequence, int slot_id) {
        synchronized (adSparseArray) {
        List<WFADRespBean.DataBean.AdsBean> list = adSparseArray.get(slot_id);
        WFADRespBean.DataBean.AdsBean adsBean = null;
        if (list == null || list.isEmpty()) {
            //无库存时请求
            loadNativeAdFromWxSdk(ext_source_id, book_id, chapter_sequence, slot_id);

        } else {
            adsBean = list.remove(0);
            if (slot_id == 1012)
                Log.d(TAG,"getAdBeanBySdk:"+((WXAdvNativeAd)adsBean.getNativeAd()).getTitle()+";AdBank_left:"+ (adSparseArray.get(1012) == null ? 0: adSparseArray.get(1012).size()));

        }
        return adsBean;
        }
    }

    /**
     * Removes a displayed server ad from its slot, then starts a refill when fewer ads than the
     * inventory threshold remain. For example, with a threshold of 2, going from 2 ads to 1
     * triggers a request.
     */
    public void removeAdsBeansTop(WFADRespBean.DataBean.AdsBean adsBean, int book_id, int chapter_id, int chapter_sequence, int slot_id, String ext_source_id, String trigger, int charge_chapter) {
        synchronized (adSparseArray) {
        List<WFADRespBean.DataBean.AdsBean> list = adSparseArray.get(slot_id);
        if (list == null || list.isEmpty()) {
            return;
        }
        list.remove(adsBean);
        if (list.size() < getMaxCriticleValue(slot_id)) {
            getBannerByADX(
                    book_id,
                    chapter_id, chapter_sequence,
                    DEFAULT_REQUEST_AD_NUM,
                    slot_id,
                    ext_source_id,
                    trigger, charge_chapter);
        }
        }
    }

    /**
     * Removes an SDK ad from its slot without starting a refill; refills for SDK ads go through
     * checkInventoryBySdk.
     */
    public void removeAdsBeansTopBySdk(WFADRespBean.DataBean.AdsBean adsBean, int slot_id) {
        synchronized (adSparseArray) {
        List<WFADRespBean.DataBean.AdsBean> list = adSparseArray.get(slot_id);
        if (list == null || list.isEmpty()) {
            return;
        }
        list.remove(adsBean);
        }
    }

    /**
     * Registers a live bitmap for later recycling; null or recycled bitmaps are ignored.
     */
    public void addTempElements(Bitmap bitmap) {
        if (null == usedBitmaps) {
            usedBitmaps = new ArrayList<>();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            usedBitmaps.add(bitmap);
        }
    }

    /**
     * Recycles every registered bitmap that is still live, then empties the list.
     */
    public void clearUsedBitmaps() {

        for (Bitmap bitmap : usedBitmaps) {
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        usedBitmaps.clear();
    }

    /**
     * Deletes the ad image at the given path; an empty path is ignored.
     */
    public void removeLocalAd(String file) {
        if (!TextUtils.isEmpty(file)) {
            deleteFile(new File(file));
        }
    }

    /**
     * Deletes the saved ad images, recycles the registered bitmaps, dequeues the last pending
     * task, and empties both the stock and the in-flight set.
     */
    public void clearCache() {
        File file = new File(StorageManager.getPageAdDirPath());
        deleteFile(file);
        clearUsedBitmaps();
        AdThreadPoolExecutor.getInstance().remove(runnable);
        if (adSparseArray != null) {
            synchronized (adSparseArray) {
                adSparseArray.clear();
            }
        }
        if (request != null) {
            request.clear();
        }
    }

    /**
     * Number of ads stocked for the slot, or 0 when the slot has no list.
     */
    public int adSparseArraySize(int slot_id) {
        int size = 0;
        if (adSparseArray != null && adSparseArray.size() > 0) {
            if (adSparseArray.get(slot_id) != null && adSparseArray.get(slot_id).size() > 0) {
                size = adSparseArray.get(slot_id).size();
            }
        }
        return size;
    }

    /**
     * Deletes every file under the given path recursively. Directories themselves are kept, and
     * only their files are removed.
     */
    public void deleteFile(File file) {
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            if (subFiles != null) {
                for (int i = 0; i < subFiles.length; i++) {
                    deleteFile(subFiles[i]);
                }
            }
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Starts a server request for five ads when the slot holds fewer ads than the threshold. The
     * chapter sequence is passed as 0.
     */
    public void checkInventory(int book_id, int chapter_id, int slot_id, String ext_source_id, String trigger, int charge_chapter) {
        List<WFADRespBean.DataBean.AdsBean> list = adSparseArray.get(slot_id);
        int size = list == null ? 0 : list.size();
        if (size < getMaxCriticleValue(slot_id)) {
            getBannerByADX(book_id, chapter_id, 0, DEFAULT_REQUEST_AD_NUM, slot_id, ext_source_id, trigger, charge_chapter);
        }
    }

    /**
     * Starts an SDK load when the slot holds fewer ads than the threshold; the in-flight cap is
     * still checked inside the load.
     */
    public void checkInventoryBySdk(String ext_source_id, int book_id, int chapter_id, int slot_id) {
        List<WFADRespBean.DataBean.AdsBean> list = adSparseArray.get(slot_id);
        int size = list == null ? 0 : list.size();
        if (size < getMaxCriticleValue(slot_id)) {
            loadNativeAdFromWxSdk(ext_source_id, book_id, chapter_id, slot_id);
        }
    }

    /**
     * Number of native banners currently held, or 0 when the map does not exist.
     */
    public int checkNativeBannerSize(){
       return nativeBanner == null ? 0 : nativeBanner.size();
    }


    /**
     * The threshold is the same for every slot: the configured inventory number.
     */
    private int getMaxCriticleValue(int slotId) {
        return mMaxAdInventoryNum;
    }

    /**
     * Applies the server's limits, using the defaults for zero or negative values. Both the
     * in-flight cap and the inventory threshold are capped at 10, while the per-load ad count is
     * not. For example, (0, 4, 15) gives a cap of 3, 4 ads per load and a threshold of 10.
     */
    public void updateAdRequestConfig(int requestNumber, int requestCount, int inventory) {
        mMaxAdRequestCount = requestNumber > 0 ? requestNumber : DEFAULT_MAX_AD_REQUEST_COUNT;
        mAdNumberPerRequest = requestCount > 0 ? requestCount : DEFAULT_AD_NUMBER_PER_REQUEST;
        mMaxAdInventoryNum = inventory > 0 ? inventory : MAX_AD_INVENTORY;

        if(mMaxAdInventoryNum > 10){
            mMaxAdInventoryNum = 10;
        }
        if(mMaxAdRequestCount > 10){
            mMaxAdRequestCount = 10;
        }
        // The cached-run cap follows the in-flight cap, so both limits checked before a load
        // agree.
        mMaxAdCachedCount = mMaxAdRequestCount;
        LogUtils.i(TAG, "mMaxAdRequestCount = " + mMaxAdRequestCount + " mMaxAdInventoryNum = " + mMaxAdInventoryNum + " mMaxAdCachedCount = " + mMaxAdCachedCount);
    }

    /**
     * EventBus message about page ads. Code 0 means an ad was saved (with its id on the SDK path),
     * -1 means the request failed, and -3 means no network or a -3 response.
     */
    public static class PageAdEvent {
        int code;
        String id;
        public PageAdEvent(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * EventBus signal, posted once, that a native banner has become available.
     */
    public static class NativeBannerEvent{

    }

    /**
     * Hands out the oldest stored banner, removing it. When none is stored, it returns null and
     * starts an SDK banner load.
     */
    public synchronized WFADRespBean.DataBean.AdsBean getNativeBannerAd(String tag, int book_id, int chapter_id, int slot_id){
        synchronized (nativeBanner) {
            if(nativeBanner == null){
                initNativeBanner();
                return null;
            }else if (nativeBanner.size() <= 0) {
                createBannerByWxSDk(tag, book_id, chapter_id, slot_id);
                return null;
            }
            Iterator<Long> iterator = nativeBanner.keySet().iterator();
            List<Long> longs = new ArrayList<>();
            while (iterator.hasNext()) {
                longs.add(iterator.next());
            }
            Long[] longsArray = new Long[longs.size()];
            longs.toArray(longsArray);
            // Keys are arrival times, so the smallest key after sorting is the earliest banner.
            Arrays.sort(longsArray);
            Long index = longsArray[0];
            return nativeBanner.remove(index);
        }
    }

    /**
     * Starts loading one SDK native banner. It returns false without loading when no banner slot
     * id is configured, and otherwise returns true at once, before the result arrives.
     */
    public boolean createBannerByWxSDk(String tag, final int book_id, final int chapter_id, final int slot_id){

        final String ext_source_id = tag;

        int adxBannerSlotId = Setting.get().getAdxBannerSlotId();
        if(adxBannerSlotId <= 0)
            return false;

        //wkr25-wkr8201027 外部广告请求
        reportSdkRequestBegin(ext_source_id,book_id,chapter_id,slot_id);

        AdSlot slot = new AdSlot.Builder().setSlotId(String.valueOf(adxBannerSlotId)).setAdCount(1).build();
        LianWxAd.loadNativeAd(WKRApplication.get(), new NativeAdListener<List<WXNativeAd>>() {
            @Override
            public void onAdLoadFailed(int code, String message) {
                isBannerRequesting = false;

                //wkr25-wkr8201028 外部广告返回
                reportSdkRequestEnd(ext_source_id, book_id,chapter_id, slot_id,1);
            }

            @Override
            public void onAdLoadSuccess(List<WXNativeAd> advNativeAds) {
                isBannerRequesting = false;

                // A null or empty result, or a null first item, is reported as result 1 and
                // nothing is stored.
                if(advNativeAds == null || advNativeAds.isEmpty() || advNativeAds.get(0) == null){
                    //wkr25-wkr8201028 外部广告返回
                    reportSdkRequestEnd(ext_source_id, book_id,chapter_id, slot_id,1);
                }else{
                    WFADRespBean.DataBean.AdsBean adsBean = new WFADRespBean.DataBean.AdsBean();
                    adsBean.setId(UUID.randomUUID().toString());
                    adsBean.setSlot_id(slot_id);
                    adsBean.setNativeAd(advNativeAds.get(0));
                    // The arrival time becomes the key, which sets the oldest-first order used by
                    // getNativeBannerAd.
                    Long time = System.currentTimeMillis();
                    nativeBanner.put(time,adsBean);
                    //wkr25-wkr8201028 外部广告返回
                    reportNativeRequestEnd(ext_source_id, book_id,chapter_id, slot_id,0, adsBean);
                    // The first time the map holds exactly one banner, listeners are told a banner
                    // is ready; later arrivals post nothing.
                    if(nativeBanner.size() == 1 && never){
                        never = false;

                        EventBus.getDefault().post(new NativeBannerEvent());
                    }
                }
            }
        }, slot).loadAds();
        return true;
    }

}
