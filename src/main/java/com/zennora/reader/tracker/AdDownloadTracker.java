/*
 * Finds the file a finished download saved and hands its path to AppUpdateManager to install as an
 * Android package. The tracker keeps only the application context.
 */
package com.zennora.reader.tracker;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;

import com.zennora.reader.application.AppUpdateManager;
import com.zennora.reader.download.DownloadContract;

/**
 * Follows the app packages in the download list to their install.
 */
public class AdDownloadTracker {
    private static AdDownloadTracker instance;
    private final Context context;

    private AdDownloadTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdDownloadTracker getInstance(Context context) {
        // A tracker built for another application context is replaced, so the held context matches
        // the caller's.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AdDownloadTracker(context);
        }
        return instance;
    }

    /** Starts the installer for the package the download saved. */
    public void installApk(long downloadId) {
        // The download's row is queried by its id for the data column. Try-with-resources closes
        // the cursor and skips a null one; with no row, nothing is installed.
        try (Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(DownloadContract.CONTENT_URI, downloadId),
                new String[]{DownloadContract.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                AppUpdateManager.getInstance().installApk(c.getString(0), "application/vnd.android.package-archive", null, true);
            }
        }
    }
}
