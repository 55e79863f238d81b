package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The /cartoon/* routes, in the form arouter-compiler generates from the screens' @Route paths and
 * @Autowired fields (the build runs no annotation processing).
 */
public class ARouter$$Group$$cartoon implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/cartoon/list", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.jinshu.module_playlet.activity.CartoonHotRecommendActivity.class, "/cartoon/list", "cartoon", new java.util.HashMap<String, Integer>() {{ put("key_title", 8); put("key_param_bean", 10); put("key_category", 8); }}, -1, -2147483648));
  }
}
