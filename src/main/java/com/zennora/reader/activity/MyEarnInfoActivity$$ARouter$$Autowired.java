/*
 * Fills MyEarnInfoActivity's earnType from the "earn_type" int extra of the intent that launched
 * it, whenever the router injects into that activity.
 */
package com.zennora.reader.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyEarnInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyEarnInfoActivity substitute = (MyEarnInfoActivity)target;
    // The field's current value is the fallback, so a missing extra leaves earnType unchanged.
    substitute.earnType = substitute.getIntent().getIntExtra("earn_type", substitute.earnType);
  }
}
