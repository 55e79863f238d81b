/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the result of an SMS or
 * one-tap sign-in. mAuthCode is what the app hands its own server to log in; mMsg explains a
 * refusal.
 */
package com.elbebex.auth.openapi;

public class LoginResult {

    public String mAuthCode;
    public String mMsg;
}
