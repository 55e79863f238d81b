package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The /bookmall/* routes, in the form arouter-compiler generates from the screens' @Route paths and
 * @Autowired fields (the build runs no annotation processing). MainActivity takes the tab links.
 */
public class ARouter$$Group$$bookmall implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/bookmall/page", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.BookStoreMustSeeActivity.class, "/bookmall/page", "bookmall", new java.util.HashMap<String, Integer>() {{ put("route", 8); put("page_title", 8); put("tab_key", 8); put("channel_key", 8); put("taichi_ab_key", 8); }}, -1, -2147483648));
  }
}
