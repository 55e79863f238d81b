/*
 * Builds one JSONObject per ad event and passes it to NewStat.onCustomEvent with an "ad_*" item
 * code and the current time. Most reports start from adJson, which copies the ad's ids, then add
 * their own fields through put. reportRequest starts from an empty object because it has no ad
 * yet. Reports without a book pass -1 as the book id.
 */
package com.zennora.reader.util;

import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.stat.NewStat;

import org.json.JSONObject;

/**
 * Stat records of the app's own ads: requests and answers of the ad server, clicks, deep links,
 * download confirmations and downloads. Each goes out as a custom stat event named "ad_*" with
 * the ad's ids.
 */
public class AdReportUtils {

    /**
     * How a download ad was acted on: 2 through its button, 1 through the ad itself; 0 for an ad
     * that is no download.
     */
    public static int getAdConductType(WFADRespBean.DataBean.AdsBean ad, boolean isBtn) {
        // A null ad counts as no download. For example, a download ad tapped on its button gives 2
        // and tapped elsewhere gives 1, while a non-download ad gives 0 either way.
        if (ad == null || !ad.isDownloadType()) {
            return 0;
        }
        return isBtn ? 2 : 1;
    }

    public static void reportAdError(WFADRespBean.DataBean.AdsBean ad, int errorCode, boolean isBtn, String message) {
        JSONObject json = adJson(ad);
        put(json, "error_code", errorCode);
        // Booleans go out as 1 or 0 rather than true or false.
        put(json, "is_btn", isBtn ? 1 : 0);
        put(json, "msg", message);
        report("ad_error", -1, json);
    }

    public static void reportDeepLinkClick(int bookId, WFADRespBean.DataBean.AdsBean ad, int adPageType, boolean isBtn) {
        JSONObject json = adJson(ad);
        put(json, "adPageType", adPageType);
        put(json, "is_btn", isBtn ? 1 : 0);
        // The deep-link and download-confirm reports carry the caller's book id; the other reports
        // send -1.
        report("ad_deeplink_click", bookId, json);
    }

    /**
     * result: 0 opened, 1 timed out, 2 failed.
     */
    public static void reportDeepLinkResult(int bookId, WFADRespBean.DataBean.AdsBean ad, int adPageType, int result, String message) {
        JSONObject json = adJson(ad);
        put(json, "adPageType", adPageType);
        put(json, "result", result);
        put(json, "msg", message);
        report("ad_deeplink_result", bookId, json);
    }

    /**
     * action: the button of the download confirm dialog the user chose.
     */
    public static void reportDownloadConfirm(WFADRespBean.DataBean.AdsBean ad, int adPageType, int action, String extSourceId, int bookId) {
        JSONObject json = adJson(ad);
        put(json, "adPageType", adPageType);
        put(json, "action", action);
        // A null extSourceId leaves the key out, since put with a null value removes the mapping.
        put(json, "extsourceid", extSourceId);
        report("ad_download_confirm", bookId, json);
    }

    public static void reportRefreshDialog(WFADRespBean.DataBean.AdsBean ad, int adPageType, int action, String sessionId, int position) {
        JSONObject json = adJson(ad);
        put(json, "adPageType", adPageType);
        put(json, "action", action);
        put(json, "session_id", sessionId);
        put(json, "position", position);
        report("ad_refresh_dialog", -1, json);
    }

    public static void reportDownloadStarted(WFADRespBean.DataBean.AdsBean ad, String filePath) {
        JSONObject json = adJson(ad);
        put(json, "file", filePath);
        report("ad_download_start", -1, json);
    }

    public static void reportDownloadFailed(WFADRespBean.DataBean.AdsBean ad, int code, String filePath, String message) {
        JSONObject json = adJson(ad);
        put(json, "code", code);
        put(json, "file", filePath);
        put(json, "msg", message);
        report("ad_download_fail", -1, json);
    }

    public static void reportRequest(String label, int storyId, int index, String traceId, int count, int type, String ext) {
        JSONObject json = new JSONObject();
        put(json, "label", label);
        put(json, "story_id", storyId);
        put(json, "index", index);
        put(json, "trace_id", traceId);
        put(json, "count", count);
        put(json, "type", type);
        put(json, "ext", ext);
        report("ad_request", -1, json);
    }

    /**
     * status: 1 answered, -1 HTTP error, -2 empty or refused answer.
     */
    public static void reportResponse(WFADRespBean.DataBean.AdsBean ad, String label, int storyId, int index, String traceId,
                                      long requestStartTime, int adCount, Object ads, int type, int httpCode, int status,
                                      int cached, Object data, String message, String ext) {
        JSONObject json = adJson(ad);
        put(json, "label", label);
        put(json, "story_id", storyId);
        put(json, "index", index);
        put(json, "trace_id", traceId);
        // Elapsed milliseconds since the request began, taken at report time. A request started at
        // 1000 and reported at 1450 gives 450.
        put(json, "spend_time", System.currentTimeMillis() - requestStartTime);
        put(json, "count", adCount);
        put(json, "type", type);
        put(json, "http_code", httpCode);
        put(json, "status", status);
        put(json, "cached", cached);
        put(json, "msg", message);
        put(json, "ext", ext);
        report("ad_response", -1, json);
    }

    /**
     * A null ad yields an empty object, so the report still goes out with only its own fields.
     */
    private static JSONObject adJson(WFADRespBean.DataBean.AdsBean ad) {
        JSONObject json = new JSONObject();
        if (ad != null) {
            put(json, "uniqid", ad.getUniqid());
            put(json, "id", ad.getAd_id());
            put(json, "qid", ad.getQid());
            put(json, "sid", ad.getSid());
            put(json, "slot_id", ad.getSlot_id());
        }
        return json;
    }

    /**
     * Errors of JSONObject.put are printed and dropped, so one bad field does not stop the report.
     * A null value removes the key instead of storing null, so a null msg, for example, is simply
     * absent.
     */
    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void report(String itemCode, int bookId, JSONObject json) {
        // The timestamp is the moment of reporting, taken after the JSON was built.
        NewStat.getInstance().onCustomEvent(null, null, null, itemCode, bookId, null, System.currentTimeMillis(), json);
    }
}
