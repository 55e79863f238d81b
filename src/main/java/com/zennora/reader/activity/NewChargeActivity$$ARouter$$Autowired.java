/*
 * Copies intent extras into the public fields of a NewChargeActivity when ARouter injection runs
 * on it. Booleans and ints are read with the field's current value as the default. Strings are
 * read only when an extras bundle exists, so each preset value survives a missing key or a missing
 * bundle.
 */
package com.zennora.reader.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewChargeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target is cast without a check, so injecting into any other type throws
    // ClassCastException.
    NewChargeActivity substitute = (NewChargeActivity)target;
    substitute.isSupplement = substitute.getIntent().getBooleanExtra("is_supplement", substitute.isSupplement);
    // The null check on getExtras() guards the getString call; with no bundle, signinDate keeps
    // its preset value of null.
    substitute.signinDate = substitute.getIntent().getExtras() == null ? substitute.signinDate : substitute.getIntent().getExtras().getString("signin_date", substitute.signinDate);
    substitute.fromItemCode = substitute.getIntent().getExtras() == null ? substitute.fromItemCode : substitute.getIntent().getExtras().getString("wkgreader.intent.extra.FROM_ITEM_CODE", substitute.fromItemCode);
    substitute.userVoucherId = substitute.getIntent().getExtras() == null ? substitute.userVoucherId : substitute.getIntent().getExtras().getString("user_voucher_id", substitute.userVoucherId);
    substitute.isUserVoucher = substitute.getIntent().getBooleanExtra("is_user_voucher", substitute.isUserVoucher);
    substitute.needChargePoint = substitute.getIntent().getIntExtra("need_charge_point", substitute.needChargePoint);
    substitute.fromTag = substitute.getIntent().getExtras() == null ? substitute.fromTag : substitute.getIntent().getExtras().getString("new_charge_from_tag", substitute.fromTag);
    substitute.chargeSource = substitute.getIntent().getIntExtra("wkgreader.intent.extra.CHARGE_SOURCE", substitute.chargeSource);
    substitute.supplementSource = substitute.getIntent().getExtras() == null ? substitute.supplementSource : substitute.getIntent().getExtras().getString("supplement_source", substitute.supplementSource);
  }
}
