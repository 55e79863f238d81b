/*
 * Copies routed launch values from the target activity's intent extras into its package-visible
 * fields. This lets the activity fill all five values in one inject call instead of reading each
 * key itself.
 */
package com.zennora.reader.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BookIndexPageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BookIndexPageActivity substitute = (BookIndexPageActivity)target;
    // Each field keeps its current value when the intent has no extras bundle. getString with a
    // default also keeps it when the key is absent: for example, extras without "route" leave
    // route as it was.
    substitute.tabKey = substitute.getIntent().getExtras() == null ? substitute.tabKey : substitute.getIntent().getExtras().getString("tab_key", substitute.tabKey);
    substitute.pageTitle = substitute.getIntent().getExtras() == null ? substitute.pageTitle : substitute.getIntent().getExtras().getString("page_title", substitute.pageTitle);
    substitute.channelKey = substitute.getIntent().getExtras() == null ? substitute.channelKey : substitute.getIntent().getExtras().getString("channel_key", substitute.channelKey);
    substitute.route = substitute.getIntent().getExtras() == null ? substitute.route : substitute.getIntent().getExtras().getString("route", substitute.route);
    substitute.taichiAbKey = substitute.getIntent().getExtras() == null ? substitute.taichiAbKey : substitute.getIntent().getExtras().getString("taichi_ab_key", substitute.taichiAbKey);
  }
}
