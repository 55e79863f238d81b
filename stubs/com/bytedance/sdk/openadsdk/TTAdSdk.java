// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served here): init takes the
// config and getAdManager hands out one manager; no ad network is reached.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
