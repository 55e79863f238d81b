/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the calls the app makes on the SDK's API object (WkAPIImpl).
 */
package com.elbebex.auth.openapi;

import android.content.Intent;

import com.elbebex.auth.core.BLCallback;

public interface IWkAPI {

    boolean isWkAppInstalled();

    boolean isWkAppSupportAPI();

    void sendReq(WkSDKParams req);

    void sendReq(WkSDKParams req, WkWebViewClient webViewClient);

    void startAuthWithoutWk(WkSDKParams req);

    void startAuthWithoutWk(WkSDKParams req, WkWebViewClient webViewClient);

    void startAuthDisPlay(WkSDKParams req, WkWebViewClient webViewClient);

    void handleIntent(Intent data, IWkAPIEventHandler eventHandler);

    void startAuthImplicit(WkSDKParams req, ImplicitAuthListener listener);

    int getAutoLoginType(String key);

    void getSMSCode(SMSInfo info, BLCallback callback);

    void loginBySMSCode(LoginInfo info, BLCallback callback);

    void preLogin(BLCallback callback);

    void getLoginCode(long expiredMs, String loginPageUrl, BLCallback callback);

    void getMobile(long expiredMs, BLCallback callback);

    void onRelease();
}
