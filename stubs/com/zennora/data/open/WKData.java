/*
 * Stand-in for the WKData statistics SDK (not served): events and page times go to the log.
 */
package com.zennora.data.open;

import android.util.Log;

import java.util.Map;

public class WKData {
    private static final String TAG = "WKData";

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onEvent(String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(String eventId, Map<String, ?> params) {
        Log.d(TAG, "event " + eventId + " " + params);
    }
}
