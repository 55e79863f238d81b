/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): a request handed to the WiFi-key app. sendChina() starts the app's sign-in / pay screen
 * with the request, as the SDK does; without the app nothing answers it.
 */
package com.elbebex.auth.stub;

import android.content.Context;
import android.content.Intent;

import com.elbebex.auth.openapi.WkSDKParams;
import com.elbebex.auth.utils.UiHelper;

public class WkSDKReq extends WkSDKParams {

    public WkSDKReq(String what) {
        super(what);
    }

    public static void sendChina(Context context, WkSDKParams req) {
        Intent intent = new Intent("wifi.intent.action.AUTH_MAIN");
        intent.setPackage("com.snda.wifilocating");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("what", req.mWhat);
        intent.putExtra("appid", req.mAppId);
        intent.putExtra("pkg", req.mPackageName);
        intent.putExtra("param", req.mParams);
        UiHelper.startActivity(context, intent);
    }
}
