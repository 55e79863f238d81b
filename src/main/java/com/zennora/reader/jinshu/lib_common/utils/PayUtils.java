package com.zennora.reader.jinshu.lib_common.utils;

/**
 * Counters of the pay flow: how often a user was sent to sign in.
 */
public class PayUtils {
    public static int loginJumpCount;
    public static int loginCount;
    public static int loginClickCount;
}
