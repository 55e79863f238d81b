/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): carrier (one-tap) sign-in sessions. There is no carrier sign-in here, so both answer
 * "failed" (0) on the main thread.
 */
package com.elbebex.auth.implicit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elbebex.auth.core.BLCallback;
import com.elbebex.auth.openapi.WkSDKParams;

public class AuthSessionHelper {

    public static void authImplicit(Context context, BLCallback callback, WkSDKParams req, String switchKey) {
        fail(callback);
    }

    public static void preLogin(Context context, BLCallback callback, WkSDKParams req, String switchKey) {
        fail(callback);
    }

    private static void fail(final BLCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.run(0, "No carrier sign-in on this device", null);
            }
        });
    }
}
