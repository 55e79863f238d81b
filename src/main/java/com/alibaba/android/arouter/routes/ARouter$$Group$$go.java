/*
 * Registers the /go/ routes: loadInto puts one RouteMeta per path into the atlas map it is given,
 * each naming the activity class to open, the path again, the group go and the extras the activity
 * takes, each with a type code. Every entry here is an ACTIVITY route, and the last two arguments
 * of each RouteMeta.build, -1 and -2147483648 (Integer.MIN_VALUE), are the same throughout.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The /go/* routes, in the form arouter-compiler generates from the screens' @Route paths and
 * @Autowired fields (the build runs no annotation processing). MainActivity takes the tab links.
 */
public class ARouter$$Group$$go implements IRouteGroup {
  /**
   * Each put is keyed by the full path, so a path put twice would keep only the later RouteMeta.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null map, as here, declares no extras for the route.
    atlas.put("/go/bindfriend", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.BindFriendActivity.class, "/go/bindfriend", "go", null, -1, -2147483648));
    // Each HashMap key is an extra name the activity reads, mapped to its type code; the map is
    // filled by an instance initializer of an anonymous HashMap subclass.
    atlas.put("/go/bookdetail", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.BookDetailActivity.class, "/go/bookdetail", "go", new java.util.HashMap<String, Integer>() {{ put("closedetail", 3); put("user_voucher_id", 8); put("upack_rec_id", 8); put("cpack_uni_rec_id", 8); put("from", 8); put("weburl", 8); put("webtype", 3); put("is_recommend", 0); put("bookid", 3); put("name", 8); }}, -1, -2147483648));
    atlas.put("/go/bookindex", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.BookIndexPageActivity.class, "/go/bookindex", "go", new java.util.HashMap<String, Integer>() {{ put("tab_key", 8); put("page_title", 8); put("channel_key", 8); put("route", 8); put("taichi_ab_key", 8); }}, -1, -2147483648));
    // /go/bookshelf, /go/bookstore and /go/discovery all open MainActivity with no extras, so only
    // the path tells the three apart.
    atlas.put("/go/bookshelf", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.MainActivity.class, "/go/bookshelf", "go", null, -1, -2147483648));
    atlas.put("/go/bookstore", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.MainActivity.class, "/go/bookstore", "go", null, -1, -2147483648));
    // Two keys here are full dotted intent extra names, so a caller must pass exactly those
    // strings; /go/newcharge reads the same two with the same codes.
    atlas.put("/go/charge", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.ChargeActivity.class, "/go/charge", "go", new java.util.HashMap<String, Integer>() {{ put("user_voucher_id", 8); put("wkgreader.intent.extra.FROM_ITEM_CODE", 8); put("wkgreader.intent.extra.CHARGE_SOURCE", 3); put("supplement_source", 8); put("is_supplement", 0); put("signin_date", 8); }}, -1, -2147483648));
    atlas.put("/go/chargeAcList", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.ChargeActivitiesActivity.class, "/go/chargeAcList", "go", new java.util.HashMap<String, Integer>() {{ put("source", 8); put("rule_id", 8); put("rule_content_id", 8); }}, -1, -2147483648));
    atlas.put("/go/cleancache", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.CleanCacheActivity.class, "/go/cleancache", "go", null, -1, -2147483648));
    // /go/couponhistory and /go/mycoupon both open MyCouponActivity with the same page_index
    // extra; only the path differs.
    atlas.put("/go/couponhistory", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.MyCouponActivity.class, "/go/couponhistory", "go", new java.util.HashMap<String, Integer>() {{ put("page_index", 3); }}, -1, -2147483648));
    atlas.put("/go/dayhotrank", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.HotDayBookRankActivity.class, "/go/dayhotrank", "go", new java.util.HashMap<String, Integer>() {{ put("type", 3); }}, -1, -2147483648));
    // The same extra names carry the same codes across routes here: last_order_id is 4 as in
    // /go/discountorder, and amount and rate_amount share 7.
    atlas.put("/go/deepcharge", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.DeepChargeActivity.class, "/go/deepcharge", "go", new java.util.HashMap<String, Integer>() {{ put("amount", 7); put("buy_vip", 3); put("charge_item_id", 3); put("action_type", 3); put("pay_way", 8); put("request_code", 8); put("sourceid", 3); put("charge_source_id", 3); put("charge_success_tag", 8); put("show_charge_result", 3); put("from_book_id", 3); put("option_type", 3); put("last_order_id", 4); put("rate_amount", 7); put("fromitemcode", 8); put("deep_charge_params", 8); put("use_params", 3); }}, -1, -2147483648));
    atlas.put("/go/discountorder", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.PayDiscountOrderActivity.class, "/go/discountorder", "go", new java.util.HashMap<String, Integer>() {{ put("last_order_id", 4); put("from", 3); }}, -1, -2147483648));
    atlas.put("/go/discovery", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.MainActivity.class, "/go/discovery", "go", null, -1, -2147483648));
    atlas.put("/go/earninfo", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.MyEarnInfoActivity.class, "/go/earninfo", "go", new java.util.HashMap<String, Integer>() {{ put("earn_type", 3); }}, -1, -2147483648));
    atlas.put("/go/free", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.FreeActivity.class, "/go/free", "go", null, -1, -2147483648));
    atlas.put("/go/freelist", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.FreeBookListActivity.class, "/go/freelist", "go", new java.util.HashMap<String, Integer>() {{ put("tab_key", 8); put("title", 8); }}, -1, -2147483648));
    atlas.put("/go/message", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.MessageActivity.class, "/go/message", "go", null, -1, -2147483648));
    atlas.put("/go/mycoupon", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.MyCouponActivity.class, "/go/mycoupon", "go", new java.util.HashMap<String, Integer>() {{ put("page_index", 3); }}, -1, -2147483648));
    // /go/newbookdetail repeats the activity and map of /go/bookdetail exactly, so a change to
    // that activity's extras has to be made in both entries.
    atlas.put("/go/newbookdetail", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.BookDetailActivity.class, "/go/newbookdetail", "go", new java.util.HashMap<String, Integer>() {{ put("closedetail", 3); put("user_voucher_id", 8); put("upack_rec_id", 8); put("cpack_uni_rec_id", 8); put("from", 8); put("weburl", 8); put("webtype", 3); put("is_recommend", 0); put("bookid", 3); put("name", 8); }}, -1, -2147483648));
    // Many extras and codes match /go/charge, but only this route takes is_user_voucher,
    // need_charge_point and new_charge_from_tag.
    atlas.put("/go/newcharge", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.NewChargeActivity.class, "/go/newcharge", "go", new java.util.HashMap<String, Integer>() {{ put("is_supplement", 0); put("signin_date", 8); put("wkgreader.intent.extra.FROM_ITEM_CODE", 8); put("user_voucher_id", 8); put("is_user_voucher", 0); put("need_charge_point", 3); put("new_charge_from_tag", 8); put("wkgreader.intent.extra.CHARGE_SOURCE", 3); put("supplement_source", 8); }}, -1, -2147483648));
    atlas.put("/go/notificationSetting", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.NotificationSettingActivity.class, "/go/notificationSetting", "go", null, -1, -2147483648));
    atlas.put("/go/personalAdSetting", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.PersonalAdSettingActivity.class, "/go/personalAdSetting", "go", null, -1, -2147483648));
    // bookid is 3 here as in /go/bookdetail, and upack_rec_id and cpack_uni_rec_id match that
    // entry's codes too.
    atlas.put("/go/read", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.ReadBookActivity.class, "/go/read", "go", new java.util.HashMap<String, Integer>() {{ put("bookid", 3); put("upack_rec_id", 8); put("cpack_uni_rec_id", 8); }}, -1, -2147483648));
    atlas.put("/go/rewardauthor", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.RewardAuthorActivity.class, "/go/rewardauthor", "go", new java.util.HashMap<String, Integer>() {{ put("show_rank", 0); put("fromitemcode", 8); put("author_name", 8); put("cover", 8); put("mark", 3); put("book_id", 3); }}, -1, -2147483648));
    atlas.put("/go/signvip", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.SignInVipActivity.class, "/go/signvip", "go", new java.util.HashMap<String, Integer>() {{ put("fromitemcode", 8); put("signin_date", 8); put("user_voucher_id", 8); }}, -1, -2147483648));
    atlas.put("/go/topic", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.TopicDetailActivity.class, "/go/topic", "go", null, -1, -2147483648));
    // The class lives in the activity.login subpackage, yet the group is still go, taken from the
    // path's first segment rather than the Java package.
    atlas.put("/go/login", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.login.LoginLoadingActivity.class, "/go/login", "go", null, -1, -2147483648));
    atlas.put("/go/redpackethistory", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.RedpacketHistoryActivity.class, "/go/redpackethistory", "go", null, -1, -2147483648));
    atlas.put("/go/userlevel", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.UserLevelActivity.class, "/go/userlevel", "go", null, -1, -2147483648));
    // /go/vip and /go/signvip both take fromitemcode and user_voucher_id with code 8, the code
    // every string-like extra in this file shares.
    atlas.put("/go/vip", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.VipActivity.class, "/go/vip", "go", new java.util.HashMap<String, Integer>() {{ put("user_voucher_id", 8); put("default_vip_time", 3); put("fromitemcode", 8); }}, -1, -2147483648));
    atlas.put("/go/viplist", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.VipBookListActivity.class, "/go/viplist", "go", null, -1, -2147483648));
    // The map mixes three codes: url and source share 8, isWebAd and isencode share 0, and slotid
    // and adtype share 3.
    atlas.put("/go/web", RouteMeta.build(RouteType.ACTIVITY, com.zennora.reader.activity.WebViewActivity.class, "/go/web", "go", new java.util.HashMap<String, Integer>() {{ put("url", 8); put("isWebAd", 0); put("slotid", 3); put("adtype", 3); put("isencode", 0); put("source", 8); }}, -1, -2147483648));
  }
}
