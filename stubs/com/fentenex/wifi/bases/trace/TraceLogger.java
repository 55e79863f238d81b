/*
 * Stand-in for the LianWx ad SDK (com.fentenex.wifi, not served): the sink the SDK hands its debug
 * lines and trace events to. The app implements it (stat.TraceLoggerImpl).
 */
package com.fentenex.wifi.bases.trace;

import org.json.JSONObject;

public interface TraceLogger {

    void debug(String tag, String msg);

    void onEvent(String eventId, String key, String value, JSONObject ext);
}
