/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the SDK's static helper.
 * The WiFi-key app is never installed here.
 */
package com.elbebex.auth.openapi;

public class OAuthApi {

    public static boolean isWkAppInstalled() {
        return false;
    }
}
