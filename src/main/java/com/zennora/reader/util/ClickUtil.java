/*
 * Guards taps against repeats and answers questions about installed apps. The no-argument
 * isFastClick keeps one time shared by every caller, while the overload keeps a separate time per
 * view id. init stores the application context and a fresh random click key; before init,
 * context() falls back to the application object and getClickKey creates the key on first request.
 */
package com.zennora.reader.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.SparseArray;

import com.zennora.reader.application.WKRApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Double-click guard and installed-app checks.
 */
public class ClickUtil {

    /** Clicks closer together than this count as one. */
    private static final long FAST_CLICK_INTERVAL = 500L;

    /**
     * Time of the last accepted tap for the shared guard; it starts at 0, so the first tap always
     * passes.
     */
    private static long lastClickTime;
    /**
     * Last accepted tap time per view id; a missing entry means that view has not been tapped yet.
     */
    private static final SparseArray<Long> lastClickTimes = new SparseArray<>();
    private static Context appContext;
    private static String clickKey;

    /**
     * Remembers the application context and starts a new click key for this launch.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        clickKey = UUID.randomUUID().toString();
    }

    /**
     * The key that de-duplicates ad clicks of this launch.
     */
    public static String getClickKey() {
        if (clickKey == null) {
            clickKey = UUID.randomUUID().toString();
        }
        return clickKey;
    }

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The time moves only on an accepted tap, so taps at 0, 300 and 600 ms give false, true,
        // false: the third is measured from 0, not from 300.
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    /**
     * Same guard for one view id with its own interval.
     */
    public static synchronized boolean isFastClick(int viewId, long interval) {
        long now = System.currentTimeMillis();
        Long last = lastClickTimes.get(viewId);
        // A view with no stored time passes whatever the interval.
        boolean fast = last != null && now - last < interval;
        if (!fast) {
            lastClickTimes.put(viewId, now);
        }
        return fast;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        return isAppInstalled(context(), packageName);
    }

    /**
     * True when some installed app can open the link.
     */
    public static boolean canHandleDeepLink(String url) {
        // Any exception while parsing or resolving counts as no handler.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            return intent.resolveActivity(context().getPackageManager()) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static List<String> getInstalledApps() {
        List<String> apps = new ArrayList<>();
        // Flags 0 asks only for basic package info; only package names are kept.
        for (PackageInfo info : context().getPackageManager().getInstalledPackages(0)) {
            apps.add(info.packageName);
        }
        return apps;
    }

    private static Context context() {
        return appContext != null ? appContext : WKRApplication.get();
    }
}
