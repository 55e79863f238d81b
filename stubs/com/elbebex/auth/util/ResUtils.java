/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): looks up the SDK's resources (wk_*) by name in the app's package.
 */
package com.elbebex.auth.util;

import android.content.Context;

public class ResUtils {

    private static int id(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name, Context context) {
        return id(name, "layout", context);
    }

    public static int getViewId(String name, Context context) {
        return id(name, "id", context);
    }

    public static int getStringId(String name, Context context) {
        return id(name, "string", context);
    }

    public static int getDrawableId(String name, Context context) {
        return id(name, "drawable", context);
    }
}
