/*
 * Hands out the app's Application, as WKRApplication.get() returns it.
 */
package com.zennora.reader.jinshu.lib_common.utils;

import android.app.Application;

import com.zennora.reader.application.WKRApplication;

public class Utils {

    public static Application getApp() {
        return WKRApplication.get();
    }
}
