/*
 * Fills CartoonHotRecommendActivity's mTitle, mBean and mCategory from the launching intent when
 * ARouter injects the activity. The two strings fall back to the field's current value when the
 * intent has no extras or lacks the key; the bean has no fallback. A field still null afterwards
 * stays null, so the activity must cope with it itself.
 */
package com.zennora.reader.jinshu.module_playlet.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the route's extras into CartoonHotRecommendActivity's @Autowired fields, in the form
 * arouter-compiler generates (the build runs no annotation processing). A required field left
 * null is logged.
 */
public class CartoonHotRecommendActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CartoonHotRecommendActivity substitute = (CartoonHotRecommendActivity)target;
    // When getExtras is null the field keeps its value; otherwise getString returns that value for
    // a missing key, e.g. mTitle stays as it was when key_title is absent.
    substitute.mTitle = substitute.getIntent().getExtras() == null ? substitute.mTitle : substitute.getIntent().getExtras().getString("key_title", substitute.mTitle);
    if (null == substitute.mTitle) {
      Log.e("ARouter::", "The field 'mTitle' is null, in class '" + CartoonHotRecommendActivity.class.getName() + "!");
    }
    // Read straight off the intent with no default, so a missing key_param_bean sets mBean to null
    // even if it already held a value.
    substitute.mBean = substitute.getIntent().getParcelableExtra("key_param_bean");
    if (null == substitute.mBean) {
      Log.e("ARouter::", "The field 'mBean' is null, in class '" + CartoonHotRecommendActivity.class.getName() + "!");
    }
    substitute.mCategory = substitute.getIntent().getExtras() == null ? substitute.mCategory : substitute.getIntent().getExtras().getString("key_category", substitute.mCategory);
    if (null == substitute.mCategory) {
      Log.e("ARouter::", "The field 'mCategory' is null, in class '" + CartoonHotRecommendActivity.class.getName() + "!");
    }
  }
}
