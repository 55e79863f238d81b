package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's route groups, in the form arouter-compiler generates (the build runs no annotation
 * processing). WKRApplication names this class to ARouter.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("bookmall", ARouter$$Group$$bookmall.class);
    routes.put("cartoon", ARouter$$Group$$cartoon.class);
    routes.put("category", ARouter$$Group$$category.class);
    routes.put("go", ARouter$$Group$$go.class);
    routes.put("novel", ARouter$$Group$$novel.class);
    routes.put("reader", ARouter$$Group$$reader.class);
  }
}
