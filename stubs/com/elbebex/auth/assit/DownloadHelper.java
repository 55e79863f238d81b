/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): downloads the WiFi-key app. There is no download source for it here: the SDK's log says so
 * and nothing is queued, so the download stays "not started".
 */
package com.elbebex.auth.assit;

import android.content.Context;

import com.elbebex.auth.core.AuthLog;

public class DownloadHelper {

    public static void startDownload(Context context) {
        AuthLog.debug("no download source for the WiFi key app");
    }
}
