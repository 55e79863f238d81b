/*
 * Registers the novel group's three ranking screens in the route table that ARouter passes in.
 * Each screen is keyed by the exact path it is navigated to. ARouter calls loadInto the first time
 * a path in this group is used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The /novel/* routes, in the form arouter-compiler generates from the screens' @Route paths and
 * @Autowired fields (the build runs no annotation processing).
 */
public class ARouter$$Group$$novel implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each entry gives the route type, the target activity, its path and group, the extras the
    // screen takes with a type code for each, a priority of -1 and an extra flag.
    atlas.put("/novel/rank/finish", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.jinshu.module_playlet.activity.NovelRankFinishActivity.class, "/novel/rank/finish", "novel", new java.util.HashMap<String, Integer>() {{ put("rank_id", 3); put("novel_rank_first_finish_tab", 3); }}, -1, -2147483648));
    atlas.put("/novel/rank/male", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.jinshu.module_playlet.activity.RankMaleActivity.class, "/novel/rank/male", "novel", new java.util.HashMap<String, Integer>() {{ put("novel_rank_channel_key", 3); }}, -1, -2147483648));
    atlas.put("/novel/rank/story", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.jinshu.module_playlet.activity.RankStoryActivity.class, "/novel/rank/story", "novel", new java.util.HashMap<String, Integer>() {{ put("novel_rank_channel_key", 3); }}, -1, -2147483648));
  }
}
