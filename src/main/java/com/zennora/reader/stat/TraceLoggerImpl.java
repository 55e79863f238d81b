/*
 * Adapts TraceLogger to NewStat: debug output is discarded, and each onEvent is sent as one fixed
 * custom event carrying only the JSON payload and the current time.
 */
package com.zennora.reader.stat;

import com.fentenex.wifi.bases.trace.TraceLogger;

import org.json.JSONObject;

public class TraceLoggerImpl implements TraceLogger {
    @Override
    public void debug(String s, String s1) {

    }

    @Override
    public void onEvent(String s, String s1, String s2, JSONObject jsonObject) {
        NewStat.getInstance().onCustomEvent(null, "wkr105", "wkr10501", "wkr1050101", -1, null, System.currentTimeMillis(), jsonObject);
    }
}
