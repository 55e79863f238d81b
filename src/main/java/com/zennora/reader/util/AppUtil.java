package com.zennora.reader.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import com.zennora.reader.application.WKRApplication;

/**
 * Package look-ups and the low-storage warning shown when a database write fails.
 */
public class AppUtil {

    /** Below this many free bytes a failed write is blamed on storage. */
    private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    public static boolean isFastClick() {
        return ClickUtil.isFastClick();
    }

    /** A tap within 150 ms of the last one of a repeating button (such as a font size step). */
    public static synchronized boolean isFastRepeatClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastRepeatClick < 150;
        lastRepeatClick = now;
        return fast;
    }

    private static long lastRepeatClick;

    /**
     * Shows the storage warning when the error says the disk is full or free space is low.
     */
    public static void checkStorageSpaceAndToast(String errorMessage) {
        boolean full = errorMessage != null && (errorMessage.contains("SQLITE_FULL")
                || errorMessage.contains("disk is full") || errorMessage.contains("No space left"));
        if (!full) {
            try {
                StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
                full = stat.getAvailableBytes() < MIN_FREE_BYTES;
            } catch (Exception e) {
                return;
            }
        }
        if (full) {
            ToastUtils.show("手机存储空间不足，请清理后重试", true);
        }
    }

    /**
     * The installed app's info, or null when the package is not installed.
     */
    public static ApplicationInfo getApplicationInfo(String packageName) {
        try {
            return WKRApplication.get().getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppNameByPackage(String packageName) {
        ApplicationInfo info = getApplicationInfo(packageName);
        return info == null ? "" : String.valueOf(WKRApplication.get().getPackageManager().getApplicationLabel(info));
    }

    /**
     * Reads the package of an apk file, or null when it is no apk.
     */
    public static PackageInfo getPackageInfoFromApk(String apkPath) {
        return WKRApplication.get().getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
    }
}
