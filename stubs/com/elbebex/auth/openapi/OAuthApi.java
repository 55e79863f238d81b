/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the SDK's static helper.
 * The WiFi-key app is never installed here and the device has no carrier one-tap sign-in, so the
 * number fetch, one-tap confirm, WiFi-key profile and WiFi-key login code answer "failed" (the app
 * then falls back to phone login). Sign-in by SMS code works (SmsLoginManager). Callbacks run on
 * the main thread after the caller's own call returns, as the SDK does.
 */
package com.elbebex.auth.openapi;

import android.os.Handler;
import android.os.Looper;

import com.elbebex.auth.app.SmsLoginManager;
import com.elbebex.auth.core.BLCallback;
import com.elbebex.auth.onekey.prelogin.PreLoginResult;

public class OAuthApi {

    /** getAutoLoginType: no carrier auto sign-in on this device. */
    public static final int AUTO_LOGIN_NONE = 2;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The account data the app asks to read (a bit set). */
    private static int permissions;

    public static boolean isWkAppInstalled() {
        return false;
    }

    public static void setPermissions(int permissions) {
        OAuthApi.permissions = permissions;
    }

    public static int getAutoLoginType(String key) {
        return AUTO_LOGIN_NONE;
    }

    /** Carrier number fetch: no carrier sign-in here. */
    public static void preLogin(BLCallback callback) {
        fail(callback, "No carrier sign-in on this device");
    }

    /** Carrier one-tap confirm: no carrier sign-in here. */
    public static void confirmLogin(String scope, PreLoginResult preLoginResult, BLCallback callback) {
        fail(callback, "No carrier sign-in on this device");
    }

    /** The WiFi-key app's profile (mobile, nickname, avatar): the app is not installed. */
    public static void getSimpleProfile(long timeoutMs, BLCallback callback) {
        fail(callback, "WiFi key app is not installed");
    }

    /** A login code from the WiFi-key app: the app is not installed. */
    public static void getLoginCode(long timeoutMs, String scope, BLCallback callback) {
        fail(callback, "WiFi key app is not installed");
    }

    public static void getSMSCode(SMSInfo info, BLCallback callback) {
        SmsLoginManager.getSMSCode(info, callback);
    }

    public static void loginBySMSCode(LoginInfo info, BLCallback callback) {
        SmsLoginManager.loginBySMS(info, callback);
    }

    private static void fail(final BLCallback callback, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.run(0, msg, null);
            }
        });
    }
}
