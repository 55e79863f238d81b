/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the SDK's log, written to logcat under the tag "WkAuth".
 */
package com.elbebex.auth.core;

import android.util.Log;

public class AuthLog {

    private static final String TAG = "WkAuth";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void d(String where, String msg) {
        debug(where + ": " + msg);
    }

    public static void error(Exception e) {
        Log.e(TAG, "error", e);
    }
}
