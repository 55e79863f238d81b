// Stand-in for the Pangle ad SDK's template source (not served here): hands out the layout
// template for an ad's type and image mode.
package com.bytedance.sdk.openadsdk.core.ugeno.template;

import com.bytedance.sdk.openadsdk.core.model.AdMaterial;

public abstract class TemplateProvider {
    public abstract String renderTemplate(AdMaterial material, int type, int mode);
}
