/*
 * Stand-in for the WKData statistics SDK (not served): its settings.
 */
package com.zennora.data.open;

public class WKDataConfig {
    private static boolean alwaysGetImei;

    /** Lets the SDK read the IMEI once the phone permission is held. */
    public static void setAlwaysGetImei(boolean always) {
        alwaysGetImei = always;
    }
}
