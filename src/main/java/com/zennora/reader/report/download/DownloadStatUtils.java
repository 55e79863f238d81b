package com.zennora.reader.report.download;

import com.zennora.reader.stat.NewStat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistics of the download manager: each event (a function id such as "download_funid_04" for a
 * deletion) goes to NewStat with the download it is about.
 */
public class DownloadStatUtils {

    public static JSONObject buildParams(long downloadId) {
        JSONObject params = new JSONObject();
        try {
            params.put("download_id", downloadId);
        } catch (JSONException ignored) {
        }
        return params;
    }

    public static void report(String funId, JSONObject params) {
        NewStat.getInstance().onCustomEvent(null, "wkr124", null, funId, -1, null, System.currentTimeMillis(), params);
    }
}
