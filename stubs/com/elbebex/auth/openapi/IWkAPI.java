/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the calls the app makes on
 * the SDK's API object.
 */
package com.elbebex.auth.openapi;

public interface IWkAPI {

    boolean isWkAppInstalled();

    void sendReq(WkSDKParams req);

    void startAuthImplicit(WkSDKParams req, ImplicitAuthListener listener);

    void onRelease();
}
