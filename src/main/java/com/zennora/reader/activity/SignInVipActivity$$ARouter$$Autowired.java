/*
 * Copies three intent extras into the matching public fields of the SignInVipActivity passed as
 * target. Each field keeps its current value when the intent has no extras bundle or lacks that
 * key.
 */
package com.zennora.reader.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SignInVipActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SignInVipActivity substitute = (SignInVipActivity)target;
    // Bundle.getString with a default returns the field's existing value when the key is absent or
    // mapped to null, so a missing extra never wipes an earlier value.
    substitute.fromItemCode = substitute.getIntent().getExtras() == null ? substitute.fromItemCode : substitute.getIntent().getExtras().getString("fromitemcode", substitute.fromItemCode);
    substitute.signinDate = substitute.getIntent().getExtras() == null ? substitute.signinDate : substitute.getIntent().getExtras().getString("signin_date", substitute.signinDate);
    substitute.userVoucherId = substitute.getIntent().getExtras() == null ? substitute.userVoucherId : substitute.getIntent().getExtras().getString("user_voucher_id", substitute.userVoucherId);
  }
}
