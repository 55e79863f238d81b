/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the answer to a sign-in or
 * pay request. send() delivers it to the app as the SDK does, in a broadcast to the app's package.
 */
package com.elbebex.auth.stub;

import android.content.Context;
import android.content.Intent;

public class WkSDKResp {

    public static final String ACTION = "wifi.intent.action.AUTHSDK_MESSAGE";

    public String mWhat;
    public int mRetCode;
    public String mData;
    public String mRetMsg;

    public WkSDKResp(String what) {
        mWhat = what;
    }

    public static void send(Context context, String packageName, WkSDKResp resp) {
        if (context == null || resp == null) {
            return;
        }
        Intent intent = new Intent(ACTION);
        intent.setPackage(packageName);
        intent.putExtra("what", resp.mWhat);
        intent.putExtra("retcode", resp.mRetCode);
        intent.putExtra("data", resp.mData);
        intent.putExtra("retmsg", resp.mRetMsg);
        context.sendBroadcast(intent);
    }

    /** The answer send() put in the intent. */
    public static WkSDKResp decode(Intent intent) {
        WkSDKResp resp = new WkSDKResp(intent.getStringExtra("what"));
        resp.mRetCode = intent.getIntExtra("retcode", 0);
        resp.mData = intent.getStringExtra("data");
        resp.mRetMsg = intent.getStringExtra("retmsg");
        return resp;
    }
}
