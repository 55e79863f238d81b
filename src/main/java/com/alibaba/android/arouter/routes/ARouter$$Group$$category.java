package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The /category/* routes, in the form arouter-compiler generates from the screens' @Route paths and
 * @Autowired fields (the build runs no annotation processing).
 */
public class ARouter$$Group$$category implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/category/classifyDetail", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.CategorySearchActivity.class, "/category/classifyDetail", "category", null, -1, -2147483648));
  }
}
