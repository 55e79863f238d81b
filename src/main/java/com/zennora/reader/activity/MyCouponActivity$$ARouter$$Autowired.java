/*
 * Copies the page_index intent extra into MyCouponActivity.pageIndex when ARouter injection runs,
 * using the field's current value as the default when the extra is absent.
 */
package com.zennora.reader.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyCouponActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyCouponActivity substitute = (MyCouponActivity)target;
    substitute.pageIndex = substitute.getIntent().getIntExtra("page_index", substitute.pageIndex);
  }
}
