/*
 * Reads the app's version code and name once from the package manager at construction, then serves
 * them with a language, network value and timestamp through getters that turn null strings into
 * empty ones.
 */
package com.jaltabex.sdk.api.protobuf.business;

import a7.f_2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PubParamsImp {
    private Context mContext;
    private int verCode;
    private String verName;
    private String netModel;
    private String language;

    public PubParamsImp(Context context) {
        this.mContext = context;
        String packageName = context.getPackageName();
        PackageManager manager = context.getPackageManager();
        try {
            // If the lookup fails, the trace is printed and verCode stays 0 and verName null.
            PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
            this.verCode = packageInfo.versionCode;
            this.verName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        language = "";
    }

    public String getLanguage() {
        return language==null?"":language;
    }

    public String getNetModel() {
        // Recomputed on every call, overwriting the field.
        netModel = f_2.q(this.mContext);
        return netModel;
    }

    public long getTs() {
        // Read fresh on every call, in epoch milliseconds.
        return System.currentTimeMillis();
    }

    public int getVerCode() {
        return verCode;
    }

    public String getVerName() {
        return verName==null?"":verName;
    }

}
