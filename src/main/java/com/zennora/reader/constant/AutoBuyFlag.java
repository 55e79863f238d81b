package com.zennora.reader.constant;

/**
 * Server switch for turning auto-buy on after a purchase.
 */
public class AutoBuyFlag {

    public static final int ON = 1;

    public static boolean isEnabled(int flag) {
        return flag == ON;
    }
}
