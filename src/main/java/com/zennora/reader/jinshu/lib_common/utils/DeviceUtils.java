package com.zennora.reader.jinshu.lib_common.utils;

import android.os.Build;

import com.zennora.reader.config.User;

/**
 * The device as this version names it: the id from device auth and the model.
 */
public class DeviceUtils {

    public static String getDeviceId() {
        return User.get().getDeviceId();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
