/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): signs in with the SMS code
 * the phone received.
 */
package com.elbebex.auth.openapi;

public class LoginInfo {

    public String countryCode;
    public String phoneNum;
    public String scope;
    public String smsCode;
}
