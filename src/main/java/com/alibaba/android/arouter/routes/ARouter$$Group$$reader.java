package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The /reader/* routes of the other version, in the form arouter-compiler generates from the
 * pages' @Route paths (the build runs no annotation processing).
 */
public class ARouter$$Group$$reader implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/reader/localContainer", RouteMeta.build(RouteType.FRAGMENT, com.zennora.reader.jinshu.module_reader.ui.fragment.LocalReadBookFragment.class, "/reader/localContainer", "reader", null, -1, -2147483648));
  }
}
