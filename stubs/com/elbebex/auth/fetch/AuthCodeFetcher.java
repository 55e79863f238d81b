/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): asks the WiFi-key app for a login code or its number. The app is not installed here, so
 * both answer "failed" (0) on the main thread.
 */
package com.elbebex.auth.fetch;

import android.os.Handler;
import android.os.Looper;

import com.elbebex.auth.core.BLCallback;

public class AuthCodeFetcher {

    public void fetchCode(long timeoutMs, String loginPageUrl, BLCallback callback) {
        fail(callback);
    }

    public void fetchMobile(long timeoutMs, BLCallback callback) {
        fail(callback);
    }

    private void fail(final BLCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.run(0, "WiFi key app is not installed", null);
            }
        });
    }
}
