/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the same UI helper under the SDK's other package name (com.elbebex.auth.utils).
 */
package com.elbebex.auth.util;

public class UiHelper extends com.elbebex.auth.utils.UiHelper {
}
