/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the SDK's result callback.
 * retCode 1 means success; msg and obj carry the answer.
 */
package com.elbebex.auth.core;

public interface BLCallback {

    void run(int retCode, String msg, Object obj);
}
