/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the same resource lookup under the SDK's other package name (com.elbebex.auth.util).
 */
package com.elbebex.auth.utils;

public class ResUtils extends com.elbebex.auth.util.ResUtils {
}
