/*
 * Stand-in for the carrier one-tap sign-in of the WiFi-key SDK (com.elbebex.auth, not served): what
 * the carrier's number fetch found (login type = the carrier: 1 China Mobile, 4 China Unicom).
 */
package com.elbebex.auth.onekey.prelogin;

public class PreLoginResult {

    public int mLoginType;
    public String mMaskPhone;
}
