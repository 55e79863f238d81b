/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): gets the SDK's answer handed to the app in an intent.
 */
package com.elbebex.auth.openapi;

import com.elbebex.auth.stub.WkSDKResp;

public interface IWkAPIEventHandler {

    void onResp(WkSDKResp resp);
}
