/*
 * Handles taps on local push notifications: reads the serialized push data from the intent, opens
 * its URL when one is set, then passes the data to PushManager.handleClick.
 */
package com.zennora.reader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.LocalPushDataBean;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.PushManager;
import com.zennora.reader.util.StringUtils;

/**
 * 通知点击广播接受者
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    /**
     * Key under which notification senders must put the push data extra.
     */
    public static String pushDataKey = "push_data";
    @Override
    public void onReceive(Context context, Intent intent) {
        if(!intent.hasExtra(pushDataKey)){
            return;
        }

        // The extra must hold a non-null LocalPushDataBean.DataBean for the cast and the getUrl
        // call to succeed.
        LocalPushDataBean.DataBean dataBean = (LocalPushDataBean.DataBean) intent.getSerializableExtra(pushDataKey);
        LogUtils.d("hanji","NotificationClickReceiver-->"+dataBean);
        if(!StringUtils.isEmpty(dataBean.getUrl())){
            ActivityUtils.navigate(WKRApplication.getInstance(),dataBean.getUrl());
        }
        // Called whether or not a URL was navigated to.
        PushManager.getInstance().handleClick(dataBean);
    }
}
