/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the SDK's switches as its server sends them. Here no carrier sign-in is switched on, no
 * automatic sign-in is offered (type 2), and a sign-in ends with an auth code for the app.
 */
package com.elbebex.auth.model;

public class AuthConfig {

    public boolean isValid() {
        return true;
    }

    public boolean isSwitchOn(String key) {
        return false;
    }

    /** 2 = no automatic sign-in. */
    public int getAutoLoginType(String key) {
        return 2;
    }

    public boolean isOAuthCodeEnabled() {
        return true;
    }
}
