/*
 * Copies the rank_id and novel_rank_first_finish_tab int extras from the launching intent into the
 * matching fields of NovelRankFinishActivity, after looking up ARouter's SerializationService.
 */
package com.zennora.reader.jinshu.module_playlet.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NovelRankFinishActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NovelRankFinishActivity substitute = (NovelRankFinishActivity)target;
    // Each field's current value is the fallback, so a missing extra leaves the field unchanged,
    // which is 0 unless it was set earlier.
    substitute.rankId = substitute.getIntent().getIntExtra("rank_id", substitute.rankId);
    substitute.firstFinishTab = substitute.getIntent().getIntExtra("novel_rank_first_finish_tab", substitute.firstFinishTab);
  }
}
