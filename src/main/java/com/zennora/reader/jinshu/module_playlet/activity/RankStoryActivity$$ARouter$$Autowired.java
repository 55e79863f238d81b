/*
 * Copies the novel_rank_channel_key int extra from the launching intent into
 * RankStoryActivity.channelKey, after looking up ARouter's SerializationService.
 */
package com.zennora.reader.jinshu.module_playlet.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RankStoryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RankStoryActivity substitute = (RankStoryActivity)target;
    // A missing extra leaves channelKey at its current value, 0 by default, and that value is
    // passed straight to NovelRankFragment.
    substitute.channelKey = substitute.getIntent().getIntExtra("novel_rank_channel_key", substitute.channelKey);
  }
}
