/*
 * Copies the novel_rank_channel_key int extra from the launching intent into
 * RankMaleActivity.channelKey, after looking up ARouter's SerializationService.
 */
package com.zennora.reader.jinshu.module_playlet.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RankMaleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RankMaleActivity substitute = (RankMaleActivity)target;
    // With no extra the field keeps its current value, 0 by default, which getDataBindingConfig
    // maps to the female layout.
    substitute.channelKey = substitute.getIntent().getIntExtra("novel_rank_channel_key", substitute.channelKey);
  }
}
