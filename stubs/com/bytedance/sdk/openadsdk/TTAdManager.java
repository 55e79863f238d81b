// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served here): the SDK's manager
// object. It reports the stand-in's version only; it loads no ads.
package com.bytedance.sdk.openadsdk;

public class TTAdManager {

    public String getSDKVersion() {
        return "0-stand-in";
    }
}
