// Stand-in for the Pangle ad SDK's logger (com.bytedance.sdk.component, not served here): writes
// to the Android log.
package com.bytedance.sdk.component.utils;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
