/*
 * Fills a VipActivity's userVoucherId, defaultVipTime and fromItemCode fields from its intent
 * extras when inject is called on it. Each field keeps its current value as the default, so an
 * absent extra, or for the two strings a null extras bundle, leaves the field unchanged.
 */
package com.zennora.reader.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VipActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VipActivity substitute = (VipActivity)target;
    substitute.userVoucherId = substitute.getIntent().getExtras() == null ? substitute.userVoucherId : substitute.getIntent().getExtras().getString("user_voucher_id", substitute.userVoucherId);
    // Intent.getIntExtra already returns the default when the intent has no extras, so this read
    // needs no bundle check.
    substitute.defaultVipTime = substitute.getIntent().getIntExtra("default_vip_time", substitute.defaultVipTime);
    substitute.fromItemCode = substitute.getIntent().getExtras() == null ? substitute.fromItemCode : substitute.getIntent().getExtras().getString("fromitemcode", substitute.fromItemCode);
  }
}
