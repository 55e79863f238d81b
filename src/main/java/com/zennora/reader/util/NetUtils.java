package com.zennora.reader.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zennora.reader.application.WKRApplication;

/**
 * Network state. getAPNType gives -1 with no network, 1 on Wi-Fi, 2/3/4 for 2G/3G/4G and 0 for
 * any other connection.
 */
public class NetUtils {

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * The ConnectivityManager type of the active network, or -1 with none.
     */
    public static int getActiveNetworkType() {
        NetworkInfo info = getActiveInfo(WKRApplication.get());
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * getAPNType of the application: -1 with no network, 1 on Wi-Fi.
     */
    public static int getNetworkType() {
        return getAPNType(WKRApplication.get());
    }

    public static int getAPNType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 3;
        }
    }

    /**
     * "w" on Wi-Fi, "g" on a mobile network, "" with none.
     */
    public static String getNetModel(Context context) {
        int type = getAPNType(context);
        return type == -1 ? "" : (type == 1 ? "w" : "g");
    }

    /**
     * The SIM operator code (MCC+MNC), "" when unknown.
     */
    public static String getIsp() {
        TelephonyManager tm = (TelephonyManager) WKRApplication.get().getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }
}
