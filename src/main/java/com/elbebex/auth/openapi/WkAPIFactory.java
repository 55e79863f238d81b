/*
 * Builds the API object a host app uses, but only once AuthManager is set up; init must run first
 * or createIWkAPI throws. The optional varargs overwrite the static device id and test extra, and
 * those values persist across later calls.
 */
package com.elbebex.auth.openapi;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.elbebex.auth.app.AuthManager;
import com.elbebex.auth.app.AuthStatistics;

public class WkAPIFactory {

    public static String deviceId = "";

    public static String testExtra = "";

    public static IWkAPI createIWkAPI(
            Activity activity, String... deviceIdParam) {
        if (!AuthManager.isInitialized()) {
            throw new RuntimeException("please init first!!!");
        }
        // Missing or empty varargs leave the earlier static values as they were, and any element
        // after the second is ignored.
        if (deviceIdParam != null && deviceIdParam.length > 0) {
            deviceId = deviceIdParam[0];
            if (deviceIdParam.length > 1) {
                testExtra = deviceIdParam[1];
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            AuthStatistics.recordStep(1065);
        }

        return new WkAPIImpl(activity);
    }

    public static void init(Application application, String appId, String trustAppKey) {
        AuthManager.init(application, appId, trustAppKey);
    }
}
