package com.zennora.reader.splash;

import com.google.gson.Gson;
import com.zennora.reader.config.Setting;
import com.zennora.reader.event.SplashAdLoadEvent;
import com.zennora.reader.event.SplashLoadEvent;
import com.zennora.reader.mvp.model.RespBean.SplashRespBean;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.stat.NewStat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.Map;

/**
 * State of the splash of the current launch. The splash asks the app's server for it
 * (notifyAdRequest); the answer's data may carry an operation image (image_url, jump_url,
 * show_def_id, duration, can_skip, preload_tag), which is announced with a SplashLoadEvent tagged
 * as requested, and a server ad (ad), announced with a SplashAdLoadEvent. Without either the
 * splash leads on to the main screen by its own timer.
 */
public class SplashAdManager {

    private static SplashAdManager instance;
    private static final Gson GSON = new Gson();

    private SplashRespBean splashResp;
    private WFADRespBean.DataBean.AdsBean currentAdBean;
    private String requestTag;
    private String welcomeSessionId;
    private long requestStartTime;
    private int shownCount;

    private SplashAdManager() {
        EventBus.getDefault().register(this);
    }

    public static synchronized SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    /**
     * Asks the server for this launch's splash; the answer comes back tagged with startTime.
     */
    public void notifyAdRequest(long startTime, String welcomeSessionId, int isFromPermission, long delay) {
        this.requestStartTime = startTime;
        this.welcomeSessionId = welcomeSessionId;
        this.requestTag = String.valueOf(startTime);
        AccountPresenter.getInstance().requestSplashAd(requestTag, isFromPermission, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSplashResp(SplashRespBean resp) {
        if (resp == null || resp.getTag() == null) {
            return;
        }
        String tag = String.valueOf(resp.getTag());
        boolean current = tag.equals(requestTag);
        if (resp.getCode() != 0 || !resp.hasData()) {
            return;
        }
        splashResp = resp;
        if (!current) {
            return;
        }
        Object ad = data("ad");
        currentAdBean = ad == null ? null : GSON.fromJson(GSON.toJsonTree(ad), WFADRespBean.DataBean.AdsBean.class);
        if (currentAdBean != null) {
            EventBus.getDefault().post(new SplashAdLoadEvent(tag, welcomeSessionId, currentAdBean.getUniqid(), requestStartTime, false, 0));
        } else if (isSplashReady() && getFallbackImageUrl() != null) {
            EventBus.getDefault().post(new SplashLoadEvent(tag));
        }
    }

    private Object data(String key) {
        if (splashResp != null && splashResp.getData() instanceof Map) {
            return ((Map<?, ?>) splashResp.getData()).get(key);
        }
        return null;
    }

    private String dataString(String key) {
        Object value = data(key);
        return value == null ? null : String.valueOf(value);
    }

    public SplashRespBean getSplashResp() {
        return splashResp;
    }

    public boolean hasSplashAd() {
        return splashResp != null;
    }

    /**
     * Ready when the answer was a success with data.
     */
    public boolean isSplashReady() {
        return splashResp != null && splashResp.getCode() == 0 && splashResp.hasData();
    }

    public WFADRespBean.DataBean.AdsBean getCurrentAdBean() {
        return currentAdBean;
    }

    public String getAdImageUrl() {
        return currentAdBean != null ? currentAdBean.getImgUrl() : null;
    }

    public String getFallbackImageUrl() {
        return dataString("image_url");
    }

    public String getShowDefId() {
        return dataString("show_def_id");
    }

    public String getJumpUrl() {
        return dataString("jump_url");
    }

    public String getSplashPreloadTag() {
        return dataString("preload_tag");
    }

    public boolean isSkipEnabled() {
        Object value = data("can_skip");
        return value != null && (Boolean.TRUE.equals(value) || "1".equals(String.valueOf(value)) || Double.valueOf(1).equals(value));
    }

    /**
     * The operation image's time on screen in ms, else the configured splash time.
     */
    public long getSplashDuration() {
        Object value = data("duration");
        if (value instanceof Number && ((Number) value).longValue() > 0) {
            return ((Number) value).longValue();
        }
        return Setting.get().getSplashDuration();
    }

    public void reportSplashShown() {
        shownCount++;
        report("wkr2601", splashResp != null ? splashResp.getUniqid() : null, null, 0, "shown " + shownCount);
    }

    public void reportAdShowStart(String uniqid, String adId, int adPageType, int step, String source, String qid, String sid,
                                  int sourceDataType, String welcomeSessionId, int exposeNum, int requestType, long startTime) {
        try {
            JSONObject json = new JSONObject();
            json.put("source", source);
            json.put("qid", qid);
            json.put("sid", sid);
            json.put("source_data_type", sourceDataType);
            json.put("expose_num", exposeNum);
            json.put("spend_time", System.currentTimeMillis() - startTime);
            json.put("welcome_session_id", welcomeSessionId);
            reportJson("wkr27010363", uniqid, adId, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * code 0 is a shown ad; negative codes are timeouts and 7 a failed image.
     */
    public void reportAdResult(WFADRespBean.DataBean.AdsBean ad, int code, int adPageType, long showStartTime, long requestTime,
                               long startTime, String msg, String welcomeSessionId, int requestType) {
        if (ad == null) {
            return;
        }
        report("wkr27010134", ad.getUniqid(), ad.getAd_id(), code, msg);
    }

    /**
     * A shown server ad is used up; the next launch asks for a new one.
     */
    public void markAdShown(int adPageType, boolean cached) {
        currentAdBean = null;
    }

    /**
     * Forgets the splash of this launch when the splash screen goes.
     */
    public void clearSplashState() {
        requestTag = null;
        welcomeSessionId = null;
        currentAdBean = null;
    }

    /**
     * Drops the splash answer kept in memory (cache cleaning); the next launch asks again.
     */
    public void clearAdCache() {
        splashResp = null;
        currentAdBean = null;
    }

    private void report(String itemCode, String uniqid, String adId, int code, String msg) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("msg", msg);
            json.put("welcome_session_id", welcomeSessionId);
            reportJson(itemCode, uniqid, adId, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportJson(String itemCode, String uniqid, String adId, JSONObject json) throws Exception {
        json.put("uniqid", uniqid);
        json.put("id", adId);
        NewStat.getInstance().onCustomEvent(null, "wkr26", null, itemCode, -1, null, System.currentTimeMillis(), json);
    }
}
