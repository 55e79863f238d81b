/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the callback of an implicit
 * (silent) sign-in.
 */
package com.elbebex.auth.openapi;

import com.elbebex.auth.stub.WkSDKResp;

public interface ImplicitAuthListener {

    void onAuthFinish(WkSDKResp resp);
}
