/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): hands out an API object
 * that lets the code run without the WiFi-key app. The WiFi-key app is never installed here, an
 * explicit sign-in answers "cancelled" and an implicit one answers "not signed in", each on the
 * main thread after the caller's own call returns, as the SDK does.
 */
package com.elbebex.auth.openapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.elbebex.auth.stub.WkSDKResp;

public class WkAPIFactory {

    /** The SDK's code for a sign-in that got no user (the user cancelled or nothing answered). */
    public static final int CODE_FAILED = 1001;

    public static IWkAPI createIWkAPI(final Activity activity, String... deviceIdParam) {
        return new IWkAPI() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public boolean isWkAppInstalled() {
                return false;
            }

            @Override
            public void sendReq(final WkSDKParams req) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WkSDKResp resp = new WkSDKResp(req.mWhat);
                        resp.mRetCode = CODE_FAILED;
                        WkSDKResp.send(activity, req.mPackageName, resp);
                    }
                });
            }

            @Override
            public void startAuthImplicit(final WkSDKParams req, final ImplicitAuthListener listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WkSDKResp resp = new WkSDKResp(req.mWhat);
                        resp.mRetCode = CODE_FAILED;
                        listener.onAuthFinish(resp);
                    }
                });
            }

            @Override
            public void onRelease() {
                handler.removeCallbacksAndMessages(null);
            }
        };
    }
}
