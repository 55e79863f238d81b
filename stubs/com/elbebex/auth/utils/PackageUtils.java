/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): whether an app is installed, asked of the package manager.
 */
package com.elbebex.auth.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
