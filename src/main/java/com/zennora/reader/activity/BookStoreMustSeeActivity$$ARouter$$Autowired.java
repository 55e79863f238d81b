/*
 * Copies intent extras into the @Autowired fields of BookStoreMustSeeActivity for ARouter. inject
 * casts the target and, for each of the five keys, reads a string from the extras bundle, using
 * the field's current value as the default. A field is therefore left as it was when there is no
 * bundle or the key is absent.
 */
package com.zennora.reader.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BookStoreMustSeeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is looked up again on every inject call.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Throws ClassCastException if the target is not a BookStoreMustSeeActivity.
    BookStoreMustSeeActivity substitute = (BookStoreMustSeeActivity)target;
    substitute.tabKey = substitute.getIntent().getExtras() == null ? substitute.tabKey : substitute.getIntent().getExtras().getString("tab_key", substitute.tabKey);
    substitute.pageTitle = substitute.getIntent().getExtras() == null ? substitute.pageTitle : substitute.getIntent().getExtras().getString("page_title", substitute.pageTitle);
    substitute.channelKey = substitute.getIntent().getExtras() == null ? substitute.channelKey : substitute.getIntent().getExtras().getString("channel_key", substitute.channelKey);
    substitute.route = substitute.getIntent().getExtras() == null ? substitute.route : substitute.getIntent().getExtras().getString("route", substitute.route);
    substitute.taichiAbKey = substitute.getIntent().getExtras() == null ? substitute.taichiAbKey : substitute.getIntent().getExtras().getString("taichi_ab_key", substitute.taichiAbKey);
  }
}
