/*
 * Copies the source, rule_id and rule_content_id extras from the target's intent into the matching
 * fields of the ChargeActivitiesActivity passed to inject. A field keeps its current value when
 * the intent has no extras bundle, and also when the key is missing, because the current value is
 * passed as the getString default.
 */
package com.zennora.reader.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChargeActivitiesActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChargeActivitiesActivity substitute = (ChargeActivitiesActivity)target;
    substitute.source = substitute.getIntent().getExtras() == null ? substitute.source : substitute.getIntent().getExtras().getString("source", substitute.source);
    substitute.ruleId = substitute.getIntent().getExtras() == null ? substitute.ruleId : substitute.getIntent().getExtras().getString("rule_id", substitute.ruleId);
    substitute.ruleContentId = substitute.getIntent().getExtras() == null ? substitute.ruleContentId : substitute.getIntent().getExtras().getString("rule_content_id", substitute.ruleContentId);
  }
}
