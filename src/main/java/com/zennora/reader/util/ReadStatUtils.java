package com.zennora.reader.util;

import com.zennora.reader.stat.NewStat;

import org.json.JSONObject;

/**
 * Reading statistics of the local txt reader.
 */
public class ReadStatUtils {

    /** A local book was opened for reading: reported as a custom event of the reader page. */
    public static void onReadStart() {
        long now = System.currentTimeMillis();
        JSONObject ext = new JSONObject();
        try {
            ext.put("start_time", now);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NewStat.getInstance().onCustomEvent(null, "wkr159", null, "wkr15901", -1, null, now, ext);
    }
}
