/*
 * Copies intent extras into the matching public fields of the DeepChargeActivity passed to inject.
 * Each read uses the field's current value as its default, so a missing key leaves that field
 * unchanged. String extras are read from getExtras() only when that bundle is non-null.
 */
package com.zennora.reader.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeepChargeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a DeepChargeActivity; any other object makes this cast throw
    // ClassCastException before any field is written.
    DeepChargeActivity substitute = (DeepChargeActivity)target;
    // Numeric reads fall back to the field itself, so declared initial values survive a missing
    // key. For example, show_charge_result stays 1 and from_book_id stays -1 when the caller omits
    // them.
    substitute.amount = substitute.getIntent().getDoubleExtra("amount", substitute.amount);
    substitute.buyVip = substitute.getIntent().getIntExtra("buy_vip", substitute.buyVip);
    substitute.chargeItemId = substitute.getIntent().getIntExtra("charge_item_id", substitute.chargeItemId);
    substitute.actionType = substitute.getIntent().getIntExtra("action_type", substitute.actionType);
    // Strings are read through the extras bundle, guarded against null, because an intent with no
    // extras has no bundle to read from. In that case payWay simply keeps its value.
    substitute.payWay = substitute.getIntent().getExtras() == null ? substitute.payWay : substitute.getIntent().getExtras().getString("pay_way", substitute.payWay);
    substitute.requestCode = substitute.getIntent().getExtras() == null ? substitute.requestCode : substitute.getIntent().getExtras().getString("request_code", substitute.requestCode);
    // The key "sourceid" has no underscore, unlike its neighbours; every key here must match the
    // name in the field's @Autowired annotation exactly.
    substitute.sourceId = substitute.getIntent().getIntExtra("sourceid", substitute.sourceId);
    substitute.chargeSourceId = substitute.getIntent().getIntExtra("charge_source_id", substitute.chargeSourceId);
    substitute.showChargeResult = substitute.getIntent().getIntExtra("show_charge_result", substitute.showChargeResult);
    substitute.chargeSuccessTag = substitute.getIntent().getExtras() == null ? substitute.chargeSuccessTag : substitute.getIntent().getExtras().getString("charge_success_tag", substitute.chargeSuccessTag);
    substitute.fromBookId = substitute.getIntent().getIntExtra("from_book_id", substitute.fromBookId);
    substitute.optionType = substitute.getIntent().getIntExtra("option_type", substitute.optionType);
    substitute.lastOrderId = substitute.getIntent().getLongExtra("last_order_id", substitute.lastOrderId);
    substitute.rateAmount = substitute.getIntent().getDoubleExtra("rate_amount", substitute.rateAmount);
    substitute.fromItemCode = substitute.getIntent().getExtras() == null ? substitute.fromItemCode : substitute.getIntent().getExtras().getString("fromitemcode", substitute.fromItemCode);
    substitute.deepChargeParams = substitute.getIntent().getExtras() == null ? substitute.deepChargeParams : substitute.getIntent().getExtras().getString("deep_charge_params", substitute.deepChargeParams);
    substitute.useParams = substitute.getIntent().getIntExtra("use_params", substitute.useParams);
  }
}
