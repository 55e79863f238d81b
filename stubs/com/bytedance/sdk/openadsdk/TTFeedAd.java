// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served here): a loaded feed ad.
// No ad is ever loaded, so the app only holds references of this type.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
