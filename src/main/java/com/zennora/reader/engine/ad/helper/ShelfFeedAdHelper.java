/*
 * Caches one native feed ad for the bookshelf. getShelfFeedAdByWxSdk requests a single ad from the
 * configured slot, skipping the call while a request is in flight. Its callback turns the first ad
 * into a BookShelfModel, keeps the raw ad object and notifies the AdLoadListener. A loaded ad
 * expires 30 minutes after it arrives, and the two getters clear an expired ad before returning.
 * Request begin and end stats are sent around each load.
 */
package com.zennora.reader.engine.ad.helper;

import com.fentenex.wifi.bases.listener.NativeAdListener;
import com.fentenex.wifi.bases.openbase.AdImage;
import com.fentenex.wifi.bases.openbase.AdSlot;
import com.fentenex.wifi.core.base.WXNativeAd;
import com.fentenex.wifi.shell.LianWxAd;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.stat.NewStat;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class ShelfFeedAdHelper {
    private final static String TAG = "ShelfFeedAdHelper";

    /**
     * Holds the raw ad object from the SDK, while feedAdBean holds the fields copied from it for
     * display.
     */
    private Object currentFeedAd;//当前书架广告信息
    /**
     * Zero means no ad has been loaded. A successful load sets it to the load time, and a reset
     * sets it back to zero.
     */
    private Long rv_cache_start_time = 0L;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private static final int THIRTY_MIN = 30 * 60 * 1000;
    private BookShelfModel feedAdBean;
    private static ShelfFeedAdHelper instance = null;
    private AdLoadListener adLoadListener;
    private String extSourceId;

    private ShelfFeedAdHelper() {

    }

    public static ShelfFeedAdHelper getInstance() {
        if (instance == null) {
            synchronized (ShelfFeedAdHelper.class) {
                if (instance == null) {
                    instance = new ShelfFeedAdHelper();
                }
            }
        }
        return instance;
    }

    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public void setExtSourceId(String extSourceId) {
        this.extSourceId = extSourceId;
    }

    /**
     * Expiry is checked lazily here, so an expired ad is only cleared when a getter is called.
     */
    public Object getCurrentFeedAd() {
        if (isFeedAdExpire()) {//到期了
            //清空广告参数数据
            resetShelfFeedAd();
        }
        return currentFeedAd;
    }

    public BookShelfModel getCurrentBookShelfAd() {
        if (isFeedAdExpire()) {//到期了
            //清空广告参数数据
            resetShelfFeedAd();
        }
        return feedAdBean;
    }

    /**
     * Never true while no ad is loaded. For an ad loaded at time t, the check is false at t +
     * 1,800,000 ms and true at t + 1,800,001 ms, because the comparison is strict.
     */
    public boolean isFeedAdExpire() {
        long curr = System.currentTimeMillis();
        return rv_cache_start_time != 0L && (curr - rv_cache_start_time) > THIRTY_MIN;
    }

    /**
     * Set inside the synchronized request method and cleared by the load callbacks, so at most one
     * load runs at a time.
     */
    private boolean feedAdRequesting = false;

    public synchronized void getShelfFeedAdByWxSdk() {
        if (feedAdRequesting) {
            return;
        }
        feedAdRequesting = true;
        // Sent before the slot check, so a request-begin stat is recorded even when no slot is
        // configured.
        reportSdkRequest();
        int adxShelfSlotId = Setting.get().getAdxShelfSlotId();
        // A slot id of zero or less means no shelf slot. The flag is cleared at once so a later
        // call can try again.
        if (adxShelfSlotId <= 0) {
            feedAdBean = null;
            feedAdRequesting = false;
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setSlotId(String.valueOf(adxShelfSlotId))
                .setAdCount(1)
                .setUserID(String.valueOf(User.get().getUserAccount().id))
                .build();
        // Created before loading so the callbacks can fill it in. If it is reset in the meantime,
        // a later success creates a new one.
        feedAdBean = new BookShelfModel();
        NativeAdListener mListener = new NativeAdListener<List<WXNativeAd>>() {

            //广告加载成功数据回调
            @Override
            public void onAdLoadSuccess(List<WXNativeAd> list) {
                // Cleared first, so a listener reacting to this result can start a new request.
                feedAdRequesting = false;
                if (list != null && list.size() > 0) {
                    if (feedAdBean == null) {
                        feedAdBean = new BookShelfModel();
                    }
                    if (feedAdBean != null) {
                        rv_cache_start_time = System.currentTimeMillis();
                        WXNativeAd nativeAd = list.get(0);
                        if (nativeAd != null) {
                            currentFeedAd = nativeAd;
                            feedAdBean.ad_id = UUID.randomUUID().toString();
                            List<?> images = nativeAd.getImages();
                            // The cover is the URL of the first image, or null when the ad has no
                            // images.
                            feedAdBean.ad_cover = images != null && !images.isEmpty() ? ((AdImage) images.get(0)).getImageUrl() : null;
                            feedAdBean.ad_title = nativeAd.getTitle();
                            feedAdBean.ad_description = nativeAd.getDesc();
                            // Interaction type 0 becomes 3 and type 1 becomes 4. Any other value
                            // leaves ad_interaction_type unchanged.
                            if (nativeAd.getInteractionType() == 0) {
                                feedAdBean.ad_interaction_type = 3;
                            } else if (nativeAd.getInteractionType() == 1) {
                                feedAdBean.ad_interaction_type = 4;
                            }
                            feedAdBean.ad_mode = 3;
                            if (adLoadListener != null) {
                                adLoadListener.onFeedAdLoad(feedAdBean);
                            }
                        }
                        reportSdkRequestEnd(0, feedAdBean);
                    }
                } else {
                    // An empty list is reported with result 0. The report comes before
                    // resetShelfFeedAd so it still carries the current model's ad_id.
                    rv_cache_start_time = 0L;
                    reportSdkRequestEnd(0, feedAdBean);
                    resetShelfFeedAd();
                }
            }

            //广告加载失败的回调
            @Override
            public void onAdLoadFailed(int errCode, String errMsg) {
                // On failure the listener hears of it first, then the error code is reported, then
                // the cached ad and its time are cleared.
                feedAdRequesting = false;
                rv_cache_start_time = 0L;
                if (adLoadListener != null) {
                    adLoadListener.onAdLoadError();
                }
                reportSdkRequestEnd(errCode, feedAdBean);
                resetShelfFeedAd();
            }

        };
        LianWxAd.loadNativeAd(WKRApplication.get(), mListener, adSlot).loadAds();
    }

    public interface AdLoadListener {
        void onFeedAdLoad(BookShelfModel data);

        void onAdLoadError();
    }

    /**
     * Clears the time, the bookshelf model and currentFeedAd.
     */
    public void resetShelfFeedAd() {
        rv_cache_start_time = 0L;
        feedAdBean = null;
        currentFeedAd = null;
    }

    /**
     * 广告sdk 发起请求上报
     */
    private void reportSdkRequest() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("seid", 1015);

            NewStat.getInstance().onCustomEvent(extSourceId, "wkr1", "wkr105", "wkr102101", -1, null, System.currentTimeMillis(), jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告sdk 发起请求完成
     */
    private void reportSdkRequestEnd(int result, BookShelfModel feedAdBean) {
        try {
            JSONObject jo = new JSONObject();

            jo.put("sfadid", feedAdBean != null ? feedAdBean.ad_id : "0");
            jo.put("seid", 1015);
            jo.put("result", result);

            NewStat.getInstance().onCustomEvent(extSourceId, "wkr1", "wkr105", "wkr102102", -1, null, System.currentTimeMillis(), jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
