package com.zennora.reader.jinshu.lib_common.utils;

/**
 * Whether sign-in goes through the carrier one-tap popup (off unless something turns it on).
 */
public class GtcHolderManager {
    public static boolean gtcEnabled;
    public static boolean isAvailable;
    public static boolean isGtcReady;
}
