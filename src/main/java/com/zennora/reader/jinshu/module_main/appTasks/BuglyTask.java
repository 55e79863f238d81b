/*
 * Starts Bugly crash reporting, but only for debug builds and the j_test and w_test channels.
 * initBugly asks isBuglyEnabled first, then passes a UserStrategy carrying the device id and model
 * to CrashReport.initCrashReport.
 */
package com.zennora.reader.jinshu.module_main.appTasks;

import android.app.Application;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.zennora.reader.jinshu.lib_common.appstarter.IAppTask;
import com.zennora.reader.jinshu.lib_common.channel.ChannelUtils;
import com.zennora.reader.jinshu.lib_common.utils.DeviceUtils;

public class BuglyTask implements IAppTask {

    public final boolean isBuglyEnabled() {
        // The app id literal is checked for emptiness before any channel test.
        if (TextUtils.isEmpty("YOUR_BUGLY_APP_ID")) {
            return false;
        }

        return ChannelUtils.isDebug() ||
                TextUtils.equals("j_test", ChannelUtils.getChannel()) || TextUtils.equals("w_test", ChannelUtils.getChannel());
    }

    public void initBugly(Application app) {
        // Any exception thrown during setup is caught and dropped, so the caller carries on
        // without crash reporting.
        try {
            // 初始化Bugly
            if (!isBuglyEnabled()) {
                return;
            }
            // The device is registered as a non-development device.
            CrashReport.setIsDevelopmentDevice(app, false);
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(app);
            // 额外设备标识
            strategy.setDeviceID(DeviceUtils.getDeviceId());
            // 机型
            strategy.setDeviceModel(DeviceUtils.getDeviceModel());
            CrashReport.initCrashReport(app, "YOUR_BUGLY_APP_ID", false, strategy);
        } catch (Exception e) {
        }

    }
}
