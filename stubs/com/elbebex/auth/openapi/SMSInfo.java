/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): asks for an SMS code to be
 * sent to a phone.
 */
package com.elbebex.auth.openapi;

public class SMSInfo {

    public String countryCode;
    public String phoneNum;
    public String scope;
}
