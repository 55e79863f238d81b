/*
 * Copies launch extras from the target activity's intent into its public fields, keeping each
 * field's current value when its extra is absent. inject casts the target to WebViewActivity, so
 * it must only be given that activity.
 */
package com.zennora.reader.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    // String extras are read through getExtras(), which is checked for null first; the primitive
    // getters take the field's current value as their default.
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.isWebAd = substitute.getIntent().getBooleanExtra("", substitute.isWebAd);
    substitute.slot_id = substitute.getIntent().getIntExtra("slotid", substitute.slot_id);
    substitute.ad_type = substitute.getIntent().getIntExtra("adtype", substitute.ad_type);
    substitute.isEncoded = substitute.getIntent().getBooleanExtra("isencode", substitute.isEncoded);
    substitute.ad_source = substitute.getIntent().getExtras() == null ? substitute.ad_source : substitute.getIntent().getExtras().getString("source", substitute.ad_source);
  }
}
