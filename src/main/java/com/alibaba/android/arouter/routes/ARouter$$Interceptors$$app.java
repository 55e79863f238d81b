/*
 * Lists the app's three route interceptors for ARouter, which runs them in order of their map key,
 * lowest first.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;

import java.util.Map;

/**
 * The app's route interceptors by priority, in the form arouter-compiler generates.
 */
public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // Each key must be unique, because ARouter refuses two interceptors with the same priority.
    interceptors.put(6, com.zennora.reader.arouter.ChargeActivityInterceptor.class);
    interceptors.put(7, com.zennora.reader.arouter.CouponHistoryActivityInterceptor.class);
    interceptors.put(8, com.zennora.reader.arouter.BookDetailActivityInterceptor.class);
  }
}
