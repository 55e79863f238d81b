/*
 * Copies two intent extras into the PayDiscountOrderActivity passed to inject: last_order_id as a
 * long and from as an int. Each extra defaults to the field's current value, so an absent extra
 * leaves the field unchanged. ARouter's SerializationService is fetched first.
 */
package com.zennora.reader.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PayDiscountOrderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PayDiscountOrderActivity substitute = (PayDiscountOrderActivity)target;
    substitute.lastOrderId = substitute.getIntent().getLongExtra("last_order_id", substitute.lastOrderId);
    substitute.source = substitute.getIntent().getIntExtra("from", substitute.source);
  }
}
