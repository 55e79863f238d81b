/*
 * Sets a HotDayBookRankActivity's type field from the launch intent's "type" int extra, keeping
 * the field's current value when that extra is absent.
 */
package com.zennora.reader.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HotDayBookRankActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HotDayBookRankActivity substitute = (HotDayBookRankActivity)target;
    // getIntExtra returns its second argument for a missing extra, so an unset type stays at its
    // prior value.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
