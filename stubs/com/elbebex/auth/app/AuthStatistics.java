/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the SDK's own statistics; here each event only goes to the SDK's log.
 */
package com.elbebex.auth.app;

import com.elbebex.auth.core.AuthLog;

import org.json.JSONObject;

public class AuthStatistics {

    public static final String EVENT_LOGIN_REQ = "login_req";
    public static final String EVENT_LOGIN_NOT_INSTALLED = "login_not_installed";
    public static final String EVENT_LOGIN_NO_SERVICE = "login_no_service";
    public static final String EVENT_LOGIN_VALID = "login_valid";
    public static final String EVENT_PAY_REQ = "pay_req";
    public static final String EVENT_PAY_NOT_INSTALLED = "pay_not_installed";
    public static final String EVENT_PAY_LOW_VERSION = "pay_low_version";
    public static final String EVENT_PAY_VALID = "pay_valid";
    public static final String EVENT_DOWNLOAD_INIT = "download_init";
    public static final String EVENT_DOWNLOAD_PENDING = "download_pending";
    public static final String EVENT_DOWNLOAD_SUCCESS = "download_success";
    public static final String EVENT_DOWNLOAD_FAILED = "download_failed";
    public static final String EVENT_DOWNLOAD_COMPLETE = "download_complete";
    public static final String EVENT_DIALOG_POS_INSTALLED = "dialog_pos_installed";
    public static final String EVENT_DIALOG_POS_UNINSTALLED = "dialog_pos_uninstalled";
    public static final String EVENT_DIALOG_CANCEL = "dialog_cancel";
    public static final String EVENT_INSTALL_START = "install_start";
    public static final String EVENT_INSTALL_FAILED = "install_failed";

    public static JSONObject createParam(String key, String value) {
        JSONObject param = new JSONObject();
        try {
            param.put(key, value);
        } catch (Exception e) {
            AuthLog.error(e);
        }
        return param;
    }

    public static void onEvent(String event) {
        onEvent(event, null);
    }

    public static void onEvent(String event, JSONObject param) {
        AuthLog.debug("event " + event + (param == null ? "" : " " + param));
    }

    public static void onEvent(int event) {
        onEvent(String.valueOf(event), null);
    }

    public static void report(int event) {
        onEvent(event);
    }

    public static void recordStep(int step) {
        recordStep(step, null);
    }

    public static void recordStep(int step, JSONObject param) {
        AuthLog.debug("step " + step + (param == null ? "" : " " + param));
    }
}
