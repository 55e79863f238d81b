package com.zennora.reader.common;

import android.content.Context;

import com.zennora.reader.application.WKRApplication;

/**
 * Server switch kept with the other server switches (the "ad_config" preferences): on, a reward
 * video started from a web page plays in the ordinary reward scene. Never set means off.
 */
public class SwitchUtil {

    public static boolean isEnabled() {
        return WKRApplication.get().getSharedPreferences("ad_config", Context.MODE_PRIVATE)
                .getInt("web_reward_scene", 0) == 1;
    }

    /**
     * Server switch: on, sign-in skips the carrier one-tap and goes to the WiFi key / phone login.
     * Never set means off.
     */
    public static boolean isFallbackForced() {
        return WKRApplication.get().getSharedPreferences("ad_config", Context.MODE_PRIVATE)
                .getInt("login_fallback", 0) == 1;
    }
}
