/*
 * Keeps a small per-slot stock of bubble ads fetched in the background, so a page can take an ad
 * at once while the stock is topped up behind it. getAdBeanByAdx pops the first ad for the
 * config's slot. Taking one triggers a refill when fewer than two remain, and finding none
 * triggers a fetch and returns null. Fetches run on AdThreadPoolExecutor and are throttled by an
 * in-flight counter with a time-out. Their results go to loadFileToCache, which preloads each
 * image through Glide, appends the ad to the slot's list and posts a BubbleAdEvent; clearCache
 * empties the stock and makes later results be dropped until the next fetch starts.
 */
package com.zennora.reader.engine.ad.helper;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bumptech.glide.Glide;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.BottomBubbleAdConfBean;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.network.service.AdService;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.EventBus;

public class BottomBubbleAdHelper {

    private final static String TAG = "BottomBubbleAdHelper";

    private BottomBubbleAdHelper() {
    }

    private static BottomBubbleAdHelper instance = null;

    public static BottomBubbleAdHelper getInstance() {
        if (instance == null) {
            synchronized (BottomBubbleAdHelper.class) {
                if (instance == null) {
                    instance = new BottomBubbleAdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Refill threshold: checkAdxInventory requests more only while a slot holds fewer than this
     * many ads.
     */
    private final static int MAX_AD_INVENTORY = 2;

    private final static int DEFAULT_MAX_AD_REQUEST_COUNT = 2;
    private final static int DEFAULT_AD_NUMBER_PER_REQUEST = 1;
    /**
     * Milliseconds after the latest request start during which a full in-flight counter blocks new
     * fetches. After that the counter is treated as stale and reset.
     */
    private final static long AD_LOCK_TIMEOUT_LIMIT = 3000;
    private int maxAdRequestCount = DEFAULT_MAX_AD_REQUEST_COUNT;
    private int adNumberPerRequest = DEFAULT_AD_NUMBER_PER_REQUEST;

    // 已经在后台请求的数量
    private AtomicInteger adxRequestCount = new AtomicInteger(0);
    private AtomicLong adxLastRequestTime = new AtomicLong(0);
    /**
     * Set by clearCache so results arriving afterwards are discarded in loadFileToCache; the next
     * fill clears it again.
     */
    private boolean isForceClose = false;
    private boolean hasActiveClosed = false;

    /**
     * Ads waiting to be shown, keyed by slot id and served oldest first. Every access in this
     * class synchronizes on the array itself.
     */
    private SparseArray<List<WFADRespBean.DataBean.AdsBean>> adSparseArray = new SparseArray<>();
    private Runnable runnable;

    /**
     * Non-positive values fall back to the defaults; for example (0, 3) gives two concurrent
     * requests of three ads each.
     */
    public void updateAdRequestConfig(int count, int number) {
        maxAdRequestCount = count > 0 ? count : DEFAULT_MAX_AD_REQUEST_COUNT;
        adNumberPerRequest = number > 0 ? number : DEFAULT_AD_NUMBER_PER_REQUEST;
    }

    public WFADRespBean.DataBean.AdsBean getAdBeanByAdx(final BottomBubbleAdConfBean adConf, String pageCode) {
        WFADRespBean.DataBean.AdsBean adBean = null;
        if (adConf != null && !adConf.getPositionId().isEmpty()) {
            synchronized (adSparseArray) {
                List<WFADRespBean.DataBean.AdsBean> adxAdInventory = adSparseArray.get(adConf.getSlotId());
                if (null != adxAdInventory && !adxAdInventory.isEmpty()) {
                    adBean = adxAdInventory.remove(0);
                }
            }
            // A taken ad gets the config's ad type and may start a refill. An empty slot returns
            // null and starts a fetch, whose ads arrive later with a BubbleAdEvent of code 0.
            if (null != adBean) {
                checkAdxInventory(adConf, pageCode);
                adBean.setBubbleAdType(adConf.getAdtype());
            } else {
                fillAdxAdInventory(adNumberPerRequest, adConf, pageCode);
            }
        }

        return adBean;
    }


    private void fillAdxAdInventory(final int count, final BottomBubbleAdConfBean adConf, final String pageCode) {
        // With no connection, posts code -3 and starts no request; this is the same code that a -3
        // response posts.
        if (!NetUtils.isConnected(WKRApplication.get())) {
            EventBus.getDefault().post(new BubbleAdEvent(-3));
            return;
        }

        if (null != adConf && !adConf.getPositionId().isEmpty()) {
            isForceClose = false;
            // 判断是否有正在请求广告的数量
            if (adxRequestCount.get() >= maxAdRequestCount) {
                // Once the in-flight count reaches the limit, new fetches wait until 3000 ms have
                // passed since the latest start. Example with a limit of 2: after starts at 0 and
                // 1000 ms, a call at 2500 ms returns because 1500 < 3000. A call at 4500 ms resets
                // the counter to 0 and then counts itself as 1.
                if (System.currentTimeMillis() - adxLastRequestTime.get() < AD_LOCK_TIMEOUT_LIMIT) {
                    return;
                } else {
                    adxRequestCount.set(0);
                }
            }

            // 增加正在请求广告数量
            adxRequestCount.incrementAndGet();
            adxLastRequestTime.set(System.currentTimeMillis());
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Runs the request synchronously on the pool thread; every result-code branch
                    // below releases one unit of the in-flight counter.
                    WFADRespBean baseRespBean = AdService.getInstance().getBubbleAd(count, adConf, pageCode);
                    if (baseRespBean.getCode() == 0) {
                        adxRequestCount.decrementAndGet();
                        // Only a success with a non-empty ad list reaches the cache. Codes -1 and
                        // -3 are relayed as events, and any other code is only counted down.
                        if (baseRespBean.hasData() &&
                                null != baseRespBean.getData().getAds() && !baseRespBean.getData().getAds().isEmpty()) {
                            loadFileToCache(baseRespBean.getData().getAds(), adConf.getSlotId());
                        }
                    } else if (baseRespBean.getCode() == -1) {
                        adxRequestCount.decrementAndGet();
                        EventBus.getDefault().post(new BubbleAdEvent(-1));
                    } else if (baseRespBean.getCode() == -3) {
                        adxRequestCount.decrementAndGet();
                        EventBus.getDefault().post(new BubbleAdEvent(-3));
                    } else {
                        adxRequestCount.decrementAndGet();
                    }
                }
            };
            AdThreadPoolExecutor.getInstance().execute(runnable);
        }
    }

    private void checkAdxInventory(final BottomBubbleAdConfBean adConf, String pageCode) {
        if (null != adConf && !adConf.getPositionId().isEmpty()) {
            int adNum;
            synchronized (adSparseArray) {
                List<WFADRespBean.DataBean.AdsBean> adxAdInventory = adSparseArray.get(adConf.getSlotId());
                adNum = null == adxAdInventory ? 0 : adxAdInventory.size();
            }
            if (adNum < MAX_AD_INVENTORY) {
                fillAdxAdInventory(adNumberPerRequest, adConf, pageCode);
            }
        }
    }

    private void loadFileToCache(List<WFADRespBean.DataBean.AdsBean> adsBeans, int slotId) {

        // Drops the whole batch if clearCache ran while the request was in flight.
        if (isForceClose) return;
        for (int i = 0; i < adsBeans.size(); i++) {
            try {
                WFADRespBean.DataBean.AdsBean bean = adsBeans.get(i);
                String imgUrl = getImgUrl(bean);
                // Ads without an image url, or with a zero size from getImgSize, are skipped and
                // never stocked.
                if (TextUtils.isEmpty(imgUrl)) continue;
                Point imgSize = getImgSize(bean);
                if (imgSize.x <= 0 || imgSize.y <= 0) continue;
                // 预加载广告
                Glide.with(WKRApplication.get())
                        .load(bean.getMaterial().getImage_urls().get(0))
                        .downloadOnly(imgSize.x, imgSize.y);

                // The slot list is created on first use, and one event with code 0 is posted per
                // ad added. An exception for one ad is logged and the loop moves on to the next.
                synchronized (adSparseArray) {
                    List<WFADRespBean.DataBean.AdsBean> arrayCache = adSparseArray.get(slotId);
                    if (null == arrayCache) {
                        arrayCache = new ArrayList<>();
                    }
                    arrayCache.add(bean);
                    adSparseArray.put(slotId, arrayCache);
                }
                EventBus.getDefault().post(new BubbleAdEvent(0));
            } catch (Exception e) {
                LogUtils.e(TAG, "download ad failed");
            }
        }
    }

    public String getImgUrl(WFADRespBean.DataBean.AdsBean adBean) {
        String url = null;
        if (adBean != null) {
            WFADRespBean.DataBean.AdsBean.MaterialBean materialBean = adBean.getMaterial();
            if (materialBean != null) {
                List<String> urls = materialBean.getImage_urls();
                if (urls != null && !urls.isEmpty()) {
                    url = urls.get(0);
                }
            }
        }
        return url;
    }

    /**
     * A null bean gives (0, 0), which makes loadFileToCache skip it; any other ad is preloaded at
     * a 64dp square.
     */
    private Point getImgSize(WFADRespBean.DataBean.AdsBean adBean) {
        Point point;
        if (adBean == null) {
            point = new Point();
        } else {
            int imgWidth = ScreenUtils.dp2px(64);
            int imgHeight = ScreenUtils.dp2px(64);
            point = new Point(imgWidth, imgHeight);
        }
        return point;
    }

    /**
     * Raises isForceClose before emptying the stock, so a request already running cannot refill
     * it. Only the runnable held in the field is removed from the executor.
     */
    public void clearCache() {
        isForceClose = true;
        AdThreadPoolExecutor.getInstance().remove(runnable);
        if (null != adSparseArray) {
            synchronized (adSparseArray) {
                adSparseArray.clear();
            }
        }
    }

    public boolean hasActiveClosed() {
        return hasActiveClosed;
    }

    public void setHasActiveClosed(boolean hasActiveClosed) {
        this.hasActiveClosed = hasActiveClosed;
    }

    public static class BubbleAdEvent {
        int code;
        String id;

        public BubbleAdEvent(int code) {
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
}
