/*
 * Serves rewarded video ads per scene. Each scene name maps to a reward config from the global
 * config, and each slot id in that config gets one lazily created loader, cached with its listener
 * and an in-flight flag in three maps keyed by that slot id. show() plays a ready ad and then
 * calls loadAds() to request the next one. Load callbacks clear the in-flight flag and report a
 * request-end stat. Playback callbacks report stats and pass start, close and reward on to the one
 * OnRewardAdSDKListener. The class also offers a date check and a date write in SPUtils, which
 * together can gate an action to once per day.
 */
package com.zennora.reader.engine.ad.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.fentenex.wifi.bases.listener.OnAdRewordLoaderListener;
import com.fentenex.wifi.bases.openbase.AdSlot;
import com.fentenex.wifi.core.loader.reward.WxRenderRewardVideoAdLoader;
import com.fentenex.wifi.shell.LianWxAd;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.ReportBaseModel;
import com.zennora.reader.config.User;
import com.zennora.reader.mvp.model.RespBean.RewardConfigRespBean;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.SPUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class RewardAdHelper {
    public static final String TAG = "RewardAdHelper";

    public static final String SCENE_RV_READ_PAGE = "read_page";
    public static final String SCENE_RV_READ_PAGE_PAY = "read_page_pay";
    public static final String SCENE_RV_DIALOG_CLOSE_AD = "dialog_close_ad";
    public static final String SCENE_RV_BANNER_CLOSE = "banner_close";
    public static final String SCENE_RV_READ_PAGE_UNLOCK_FREE = "read_page_unlock_free";
    /**
     * Caps the persisted counter that onAdVideoPlay increments. The default is 3, and the
     * constructor replaces it with the read_page_pay show_times when that config exists.
     */
    private int rvShowTimes = 3;

    private static RewardAdHelper instance = null;
    /**
     * Supplies extsourceid, pagecode and query to the request begin and end reports. While it is
     * null, those reports send empty strings.
     */
    private ReportBaseModel mReportBaseModel;

    /**
     * Keyed by slot id rather than scene, so two scenes configured with the same slot id share one
     * loader, its listener and its in-flight flag.
     */
    private final ConcurrentHashMap<String, WxRenderRewardVideoAdLoader> mLoaderMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, OnAdRewordLoaderListener> mLoaderListenerMap = new ConcurrentHashMap<>();
    /**
     * 请求中标记 Key:slot id
     */
    private final ConcurrentHashMap<String, AtomicBoolean> mLoaderRequestTag = new ConcurrentHashMap<>();



    /**
     * A single listener shared by every scene and slot, so the last setter wins. release() and
     * destroy() set it to null, after which callbacks only record stats.
     */
    private OnRewardAdSDKListener onRewardAdSDKListener;
    public interface OnRewardAdSDKListener {
        void onAdStart();
        void onAdClose();
        void onReward();
    }


    /**
     * Runs once, on the first getInstance call, so later changes to the read_page_pay config do
     * not update rvShowTimes.
     */
    private RewardAdHelper() {
        if (GlobalConfigManager.getInstance().getRvConfig() != null && GlobalConfigManager.getInstance().getRvConfig().getRead_page_pay() != null) {
            rvShowTimes = GlobalConfigManager.getInstance().getRvConfig().getRead_page_pay().getShow_times();
        }
    }

    public static RewardAdHelper getInstance() {
        if (instance == null) {
            synchronized (RewardAdHelper.class) {
                if (instance == null) {
                    instance = new RewardAdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 根据场景获取激励视频配置
     *
     * @param scene
     * @return
     */
    public RewardConfigRespBean.RewardConfigBean getRewardConfigRespBeanByScene(String scene) {
        RewardConfigRespBean.RewardConfigBean rewardConfigBean = null;
        if (GlobalConfigManager.getInstance().getRvConfig() != null
                && !TextUtils.isEmpty(scene)) {
            if (SCENE_RV_READ_PAGE.equals(scene)) {
                RewardConfigRespBean.RewardConfigBean readPage = GlobalConfigManager.getInstance().getRvConfig().getRead_page();
                if (readPage != null) {
                    rewardConfigBean = readPage;
                }
            } else if (SCENE_RV_READ_PAGE_PAY.equals(scene)) {
                RewardConfigRespBean.RewardConfigBean readPage = GlobalConfigManager.getInstance().getRvConfig().getRead_page_pay();
                if (readPage != null) {
                    rewardConfigBean = readPage;
                }
            } else if (SCENE_RV_DIALOG_CLOSE_AD.equals(scene)) {
                RewardConfigRespBean.RewardConfigBean readPage = GlobalConfigManager.getInstance().getRvConfig().getDialog_close_ad();
                if (readPage != null) {
                    rewardConfigBean = readPage;
                }
            } else if (SCENE_RV_BANNER_CLOSE.equals(scene)) {
                RewardConfigRespBean.RewardConfigBean bannerClose = GlobalConfigManager.getInstance().getRvConfig().getBanner_close();
                if (bannerClose != null) {
                    rewardConfigBean = bannerClose;
                }
            } else if (SCENE_RV_READ_PAGE_UNLOCK_FREE.equals(scene)) {
                RewardConfigRespBean.RewardConfigBean bannerClose = GlobalConfigManager.getInstance().getRvConfig().getRead_page_unlock_free();
                if (bannerClose != null) {
                    rewardConfigBean = bannerClose;
                }
            }
        }
        return rewardConfigBean;
    }

    /**
     * True only when the scene has a config with a non-empty slot id and getRewardAdLoader returns
     * a loader that reports ready. That call needs a network connection and a non-zero is_show,
     * and it may create and cache a loader as a side effect.
     */
    public boolean isReady(String scene) {
        boolean isReady = false;
        if (!StringUtils.isEmpty(scene)) {
            RewardConfigRespBean.RewardConfigBean readPage = getRewardConfigRespBeanByScene(scene);
            if (readPage != null && !TextUtils.isEmpty(readPage.getSlot_id())) {
                WxRenderRewardVideoAdLoader adLoader = getRewardAdLoader(scene);
                if (adLoader != null) {
                    Log.i(TAG, "scene isReady:" + adLoader.isReady());
                    isReady = adLoader.isReady();
                }
            }
        }
        return isReady;
    }

    /**
     * Returns null when offline, when is_show is 0 or when the slot id is empty. Otherwise it
     * returns the cached loader for the slot id, or builds one for a single ad.
     */
    private WxRenderRewardVideoAdLoader getRewardAdLoader(String scene) {
        WxRenderRewardVideoAdLoader adLoader = null;
        if (NetUtils.isConnected(WKRApplication.get())) {
            RewardConfigRespBean.RewardConfigBean rewardConfigBean = this.getRewardConfigRespBeanByScene(scene);
            if (rewardConfigBean != null && rewardConfigBean.getIs_show() != 0) {
                String slot_id = rewardConfigBean.getSlot_id();
                if (!TextUtils.isEmpty(slot_id)) {
                    // Locking the map makes the contains-or-create step atomic, so two threads
                    // cannot create two loaders for one slot id.
                    synchronized (mLoaderMap) {
                        if (mLoaderMap.containsKey(slot_id)
                                && mLoaderMap.get(slot_id) != null) {
                            adLoader = mLoaderMap.get(slot_id);
                        } else {
                            // With no account, the user id sent to the SDK is the empty string.
                            User.UserAccount userAccount = User.get().getUserAccount();
                            AdSlot slot = new AdSlot.Builder()
                                    .setSlotId(String.valueOf(slot_id))
                                    .setUserID(String.valueOf(userAccount != null ? userAccount.id : ""))
                                    .setAdCount(1).build();
                            OnAdRewordLoaderImpl loaderListener = new OnAdRewordLoaderImpl(slot_id);
                            adLoader = LianWxAd.getRenderRewardAdLoader(WKRApplication.get(), slot, loaderListener);
                            // If the SDK returns no loader, nothing is cached, and the next call
                            // tries to create one again.
                            if (adLoader != null) {
                                mLoaderMap.put(slot_id, adLoader);
                                mLoaderListenerMap.put(slot_id, loaderListener);
                                // A new loader starts as not requesting, so the first loadAds call
                                // for this slot is allowed to issue a request.
                                mLoaderRequestTag.put(slot_id, new AtomicBoolean(false));
                                LogUtils.i(TAG, "创建 loader -> "+slot_id);
                            }
                        }
                    }
                }
            }
        }
        return adLoader;
    }

    public void setOnRewardAdSDKListener(OnRewardAdSDKListener onRewardAdSDKListener) {
        this.onRewardAdSDKListener = onRewardAdSDKListener;
    }

    private static final int FAST_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;
    /**
     * Returns true when this call comes less than 500 ms after the previous call. The timestamp is
     * updated even on rejected calls, so taps 400 ms apart at 0, 400 and 800 reject the second and
     * the third.
     */
    private static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        if (currentTime - lastClickTime < FAST_CLICK_DELAY_TIME) {
            isClick2 = true;
        } else {
            isClick2 = false;
        }
        lastClickTime = currentTime;
        return isClick2;
    }

    /**
     * Set only after an ad is actually shown, so it holds the scene of the most recent shown ad.
     */
    public String currentScene = "";
    /**
     * Does nothing for an empty scene, a missing, finishing or destroyed activity, or a tap within
     * 500 ms of the last one. A scene with no slot id, and a loader that is absent or not ready,
     * each produce a different toast.
     */
    public void show(String scene, Activity activity) {
        if (!TextUtils.isEmpty(scene) && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (!isFastClick()) {
                RewardConfigRespBean.RewardConfigBean readPage = getRewardConfigRespBeanByScene(scene);
                if (readPage != null && !StringUtils.isEmpty(readPage.getSlot_id())) {
                    WxRenderRewardVideoAdLoader adLoader = getRewardAdLoader(scene);
                    boolean isReady = false;
                    if (adLoader != null) {
                        isReady = adLoader.isReady();
                    }
                    if (isReady) {
                        adLoader.showRewardVideoAd(activity, "reward");
                        this.currentScene = scene;
                        // Asks for the next ad right after showing. loadAds only issues the
                        // request if the loader no longer reports ready and no request for that
                        // slot is already in flight.
                        loadAds(scene);
                    } else {
                        ToastUtils.show("视频暂未准备好，请稍后再试");
                    }
                } else {
                    ToastUtils.show("暂时无法发放福利，请稍后再试");
                }
            }
        }
    }

    /**
     * Issues at most one outstanding request per slot id. The scene must have is_show other than 0
     * and a slot id, the loader and its flag must exist, the loader must not be ready, and the
     * flag must be false.
     */
    public void loadAds(String scene) {
        if (!StringUtils.isEmpty(scene)) {
            RewardConfigRespBean.RewardConfigBean readPage = getRewardConfigRespBeanByScene(scene);
            if (readPage != null && readPage.getIs_show() != 0) {
                String slot_id = readPage.getSlot_id();
                if (!StringUtils.isEmpty(slot_id)) {
                    try {
                        WxRenderRewardVideoAdLoader adLoader = getRewardAdLoader(scene);
                        AtomicBoolean loaderRequestingTag = mLoaderRequestTag.get(String.valueOf(slot_id));
                        // The flag is null when getRewardAdLoader never created a loader for this
                        // slot, or after destroy() cleared the maps.
                        if (loaderRequestingTag != null
                                && !isReady(scene)
                                && adLoader != null
                                && !loaderRequestingTag.get()) {
                            Log.e(TAG, "loadAds:" + readPage.getSlot_id());
                            // The flag is set before the request starts, so a second call arriving
                            // before the load callback is skipped. The callback's resetRequestTag
                            // clears it again.
                            loaderRequestingTag.set(true);
                            reportSdkRequestBegin(slot_id);
                            adLoader.loadAds();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void handleRewardVideo(String scene, Activity activity) {
    }

    /**
     * 判断保存的日期是否不是今天
     *
     * @param key
     * @return
     */
    public boolean isANewDay(String key) {
        String sp = (String) SPUtils.get(WKRApplication.get(), key, "");
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String currDay = dateFormat.format(new Date(System.currentTimeMillis()));
        if (TextUtils.isEmpty(sp) || !TextUtils.equals(sp, currDay)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes today's yyyy-MM-dd string under the key, so isANewDay returns false for that key
     * until the formatted date changes.
     */
    public void setNewDay(String key) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String currDay = dateFormat.format(new Date(System.currentTimeMillis()));
        SPUtils.put(WKRApplication.get(), key, currDay);
    }

    /**
     * 广告sdk 发起请求上报
     *
     * @param slot_id
     */
    private void reportSdkRequestBegin(String slot_id) {
        try {
            String extsourceid = "";
            String pageCode = "";
            String query = "";
            if (mReportBaseModel != null) {
                extsourceid = mReportBaseModel.getExtsourceid();
                pageCode = mReportBaseModel.getPagecode();
                query = mReportBaseModel.getQuery();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("slotId", slot_id);
            NewStat.getInstance().onCustomEvent(extsourceid, pageCode, null, "wkr8201027", 0, query, System.currentTimeMillis(), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告sdk 请求完成上报
     *
     * @param result
     * @param slot_id
     */
    private void reportSdkRequestEnd(int result, String slot_id) {
        try {
            String extsourceid = "";
            String pageCode = "";
            String query = "";
            if (mReportBaseModel != null) {
                extsourceid = mReportBaseModel.getExtsourceid();
                pageCode = mReportBaseModel.getPagecode();
                query = mReportBaseModel.getQuery();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", result);
            jsonObject.put("slotId", slot_id);
            NewStat.getInstance().onCustomEvent(extsourceid, pageCode, null, "wkr8201028", 0, query, System.currentTimeMillis(), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setReportBaseModel(ReportBaseModel reportBaseModel) {
        this.mReportBaseModel = reportBaseModel;
    }

    /**
     * Releases every cached loader but leaves all three maps filled. getRewardAdLoader keeps
     * returning these same loader objects until destroy() clears them.
     */
    public void release() {
        if (mLoaderMap.size() > 0) {
            try {
                Iterator<Map.Entry<String, WxRenderRewardVideoAdLoader>> m = mLoaderMap.entrySet().iterator();
                while (m.hasNext()) {
                    Map.Entry<String, WxRenderRewardVideoAdLoader> who = m.next();
                    if (who != null && who.getValue() != null) {
                        who.getValue().release();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.onRewardAdSDKListener = null;
    }

    /**
     * Destroys each loader and then empties all three maps, so the next getRewardAdLoader call for
     * any scene builds a new loader, listener and flag.
     */
    public void destroy() {
        this.onRewardAdSDKListener = null;
        if (mLoaderMap.size() > 0) {
            try {
                Iterator<Map.Entry<String, WxRenderRewardVideoAdLoader>> m = mLoaderMap.entrySet().iterator();
                int i = 0;
                while (m.hasNext()) {
                    Map.Entry<String, WxRenderRewardVideoAdLoader> who = m.next();
                    if (who != null && who.getValue() != null) {
                        who.getValue().destroy();
                    }
                    i++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(mLoaderMap.size()>0) {
            mLoaderMap.clear();
        }
        if(mLoaderListenerMap.size()>0) {
            mLoaderListenerMap.clear();
        }
        if(mLoaderRequestTag.size()>0) {
            mLoaderRequestTag.clear();
        }
    }

    /**
     * One instance per slot id. As an inner class it reads the helper's current
     * onRewardAdSDKListener when each callback fires, not when the instance is created.
     */
    private class OnAdRewordLoaderImpl implements OnAdRewordLoaderListener {
        private String mSlotID;

        OnAdRewordLoaderImpl(String slotID) {
            mSlotID = slotID;
        }

        @Override
        public void onAdVideoPlay() {
            int showTimes = SPUtils.getRewardUnlockDialogShowTime();
            if (showTimes < rvShowTimes) {
                SPUtils.setRewardUnlockDialogShowTime(++showTimes);
            }
        }

        @Override
        public void onAdVideoStop() {
            LogUtils.i(TAG, "onAdVideoPlay()");
        }

        @Override
        public void onAdShow() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("slotId", mSlotID);
                NewStat.getInstance().onCustomEvent(null, "wkr82", "wkr8201", "wkr820108", -1, null, System.currentTimeMillis(), jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (onRewardAdSDKListener != null) {
                onRewardAdSDKListener.onAdStart();
            }
        }

        @Override
        public void onAdClick() {
        }

        /**
         * Only a close with closeClick true notifies the external listener and records a click
         * stat. Otherwise only a custom stat is recorded.
         */
        @Override
        public void onAdClose(boolean closeClick) {
            if (closeClick) {
                if (onRewardAdSDKListener != null) {
                    onRewardAdSDKListener.onAdClose();
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("slotId", mSlotID);
                    NewStat.getInstance().onClick(null, "wkr82", "wkr8201", "wkr820107", -1, null, System.currentTimeMillis(), 0, null, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("slotId", mSlotID);
                    NewStat.getInstance().onCustomEvent(null, "wkr82", "wkr8201", "wkr8201016", -1, null, System.currentTimeMillis(), jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        @Override
        public void onAdLoadSuccess(String s) {
            reportSdkRequestEnd(0, mSlotID);
            resetRequestTag(0, s);
        }


        @Override
        public void onAdLoadFailed(int i, String s) {
            reportSdkRequestEnd(i, mSlotID);
            resetRequestTag(i, s);
        }

        @Override
        public void onReward() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("slotId", mSlotID);
                NewStat.getInstance().onCustomEvent(null, "wkr82", "wkr8201", "wkr8201025", -1, null, System.currentTimeMillis(), jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (onRewardAdSDKListener != null) {
                onRewardAdSDKListener.onReward();
            }
        }

        /**
         * Looks the flag up by slot id. After destroy() has cleared the map this finds nothing,
         * and a late callback changes no state.
         */
        private void resetRequestTag(int errorCode, String source) {
            AtomicBoolean loaderRequestingTag = mLoaderRequestTag.get(mSlotID);
            if (loaderRequestingTag != null)
                loaderRequestingTag.set(false);
        }
    }
}
