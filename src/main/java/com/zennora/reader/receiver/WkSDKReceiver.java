package com.zennora.reader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elbebex.auth.stub.WkSDKResp;
import com.zennora.reader.event.WifiEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The WiFi-key sign-in SDK's answer to this app (action wifi.intent.action.AUTHSDK_MESSAGE, sent by
 * the SDK's sign-in screen and re-sent by the screens after an implicit sign-in). A sign-in that
 * ended with an auth code (200) is posted as "wifi_auth_success" with the code, any other end as
 * "wifi_auth_failure" with the SDK's code.
 */
public class WkSDKReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WkSDKResp resp = WkSDKResp.decode(intent);
        if (!"login".equals(resp.mWhat)) {
            return;
        }
        if (resp.mRetCode == 200 && resp.mData != null && resp.mData.length() > 10) {
            EventBus.getDefault().post(new WifiEvent("wifi_auth_success", resp.mData));
        } else {
            EventBus.getDefault().post(new WifiEvent("wifi_auth_failure", resp.mRetCode));
        }
    }
}
