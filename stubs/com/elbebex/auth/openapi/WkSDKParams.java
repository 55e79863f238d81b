/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): a sign-in or pay request,
 * with the fields the app fills in.
 */
package com.elbebex.auth.openapi;

public class WkSDKParams {

    public String mWhat;
    public String mAppId;
    public String mAppName;
    public String mAppIcon;
    public String mScope;
    public String mPackageName;
    public String mOpenId;
    public String mGoodsName;
    public String mOrderAmount;
    public String mMerchantNo;
    public String mMerchantOrderNo;
    public String mNotifyUrl;
    public String mSign;
    public String mExt;
    /** The request as JSON, filled in by the SDK before it is handed on. */
    public String mParams;

    public WkSDKParams(String what) {
        mWhat = what;
    }
}
