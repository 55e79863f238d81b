/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): starts screens, shows toasts, converts sizes and calls optional platform methods for the SDK.
 */
package com.elbebex.auth.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elbebex.auth.core.AuthLog;

public class UiHelper {

    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AuthLog.error(e);
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToastText(Context context, String text) {
        showToast(context, text);
    }

    public static void showErrorToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Calls target.name(args) with boolean parameters, where the platform has that method. */
    public static void invokeMethod(Object target, String name, Object... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i] instanceof Boolean ? boolean.class : args[i].getClass();
        }
        target.getClass().getMethod(name, types).invoke(target, args);
    }
}
