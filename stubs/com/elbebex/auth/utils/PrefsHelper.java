/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the SDK's preferences.
 */
package com.elbebex.auth.utils;

import android.content.Context;

public class PrefsHelper {

    public static long getLong(Context context, String file, String key, long def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, def);
    }
}
