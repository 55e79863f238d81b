/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the app's sign-in request as handed to the WiFi-key app.
 */
package com.elbebex.auth.model;

import java.io.Serializable;

public class WkParamsConfig implements Serializable {

    public String mThirdAppId;
    public String mScope;
    public String mAppName;
    public String mAppIcon;

    public WkParamsConfig(String thirdAppId, String scope, String appName, String appIcon) {
        mThirdAppId = thirdAppId;
        mScope = scope;
        mAppName = appName;
        mAppIcon = appIcon;
    }
}
