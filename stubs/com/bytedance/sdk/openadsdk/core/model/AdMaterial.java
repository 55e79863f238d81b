// Stand-in for the Pangle ad SDK's ad material (not served here): the ad a template is rendered
// for; no ad network ever fills one.
package com.bytedance.sdk.openadsdk.core.model;

public class AdMaterial {
}
