/*
 * Copies the "tab_key" and "title" extras from a FreeBookListActivity's launch intent into its
 * tabKey and title fields. When the intent has no extras bundle, or a key is absent, that field
 * keeps its current value.
 */
package com.zennora.reader.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FreeBookListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FreeBookListActivity substitute = (FreeBookListActivity)target;
    // Bundle.getString returns its second argument when the key is missing or mapped to null. For
    // example, extras holding only tab_key "mfxs" set tabKey to "mfxs" and leave title as it was.
    substitute.tabKey = substitute.getIntent().getExtras() == null ? substitute.tabKey : substitute.getIntent().getExtras().getString("tab_key", substitute.tabKey);
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
  }
}
