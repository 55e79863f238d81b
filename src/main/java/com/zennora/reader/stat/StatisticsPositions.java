/*
 * Defines the fixed set of statistics positions, each a StatisticsPosition built from a string tag
 * and an int code, and indexes them by code for reverse lookup. Codes are grouped by screen in
 * blocks of a hundred (101 onward for the bookshelf, 201 onward for the store, up to 1901), with
 * SEARCH alone at 0. The static initializer runs after all constants are built and registers each
 * of them in positionMap. getPositionByCode then serves reads from that map, which is filled once,
 * during class initialization.
 */
package com.zennora.reader.stat;

import java.util.HashMap;
import java.util.Map;

/**
 * Position codes must stay unique: the map is keyed by code, so two constants sharing a code would
 * leave only the later-registered one reachable through getPositionByCode.
 */
public class StatisticsPositions {
    /**
     * Declared above every constant and the static block, so Java's textual order of static
     * initialization creates it before add is first called; moving it below the static block would
     * make add run against a null map.
     */
    private static Map<Integer, StatisticsPosition> positionMap = new HashMap<>();

    /**
     * Code 0 stands outside the hundred-based blocks used below; the hot-search and suggestion
     * positions take the separate codes 1701 and 1702, so a lookup by 0 returns only this
     * constant.
     */
    public static final StatisticsPosition SEARCH = new StatisticsPosition("search", 0);


    /* 书架
    ****************************************/
    /**
     * 书架banner
     */
    public static final StatisticsPosition BOOKSHELF_BANNER = new StatisticsPosition("banner", 101);
    /**
     * 书架推荐区
     */
    public static final StatisticsPosition BOOKSHELF_RECOMMEND = new StatisticsPosition("bookshelf", 102);
    /**
     * 书架书籍项
     */
    public static final StatisticsPosition BOOKSHELF_ITEM = new StatisticsPosition("my_bs", 103);


    /* 书城
    ****************************************/
    /**
     * banner
     */
    public static final StatisticsPosition BOOK_STORE_BANNER = new StatisticsPosition("sc_ba", 201);
    /**
     * 排行榜入口
     */
    public static final StatisticsPosition BOOK_STORE_RANK = new StatisticsPosition("sc_ph", 202);
    /**
     * 分类入口
     */
    public static final StatisticsPosition BOOK_STORE_CATEGORY = new StatisticsPosition("sc_fl", 203);
    /**
     * 免费入口
     */
    public static final StatisticsPosition BOOK_STORE_FREE = new StatisticsPosition("sc_mf", 204);
    /**
     * 主题
     */
    public static final StatisticsPosition BOOK_STORE_TOPIC = new StatisticsPosition("sc_zt", 205);
    /**
     * 编辑推荐
     */
    public static final StatisticsPosition BOOK_STORE_EDITOR_RECOMMEND = new StatisticsPosition("sc_zblj", 206);
    /**
     * 限时免费
     */
    public static final StatisticsPosition BOOK_STORE_LIMIT_FREE = new StatisticsPosition("sc_xsmf", 207);
    /**
     * 新作推荐
     */
    public static final StatisticsPosition BOOK_STORE_NEW_BOOK_RECOMMEND = new StatisticsPosition("sc_xsqt", 208);
    /**
     * 经典完本
     */
    public static final StatisticsPosition BOOK_STORE_CLASSIC_FINISH = new StatisticsPosition("sc_jdwb", 209);
    /**
     * 专题
     */
    public static final StatisticsPosition BOOK_STORE_BOTTOM_TOPIC = new StatisticsPosition("sc_dbzt", 210);
    /**
     * 畅销精选
     */
    public static final StatisticsPosition BOOK_STORE_SELL_WELL_CHOOSE = new StatisticsPosition("sc_cxjx", 211);
    /**
     * 畅销精选列表
     */
    public static final StatisticsPosition BOOK_STORE_SELL_WELL_CHOOSE_LIST = new StatisticsPosition("sc_cxjx_lb", 212);
    /**
     * 编辑推荐列表
     */
    public static final StatisticsPosition BOOK_STORE_EDITOR_RECOMMEND_LIST = new StatisticsPosition("sc_zblj_lb", 213);
    /**
     * 新作推荐列表
     */
    public static final StatisticsPosition BOOK_STORE_NEW_BOOK_RECOMMEND_LIST = new StatisticsPosition("sc_xsqt_lb", 214);
    /**
     * 经典完本列表
     */
    public static final StatisticsPosition BOOK_STORE_CLASSIC_FINISH_LIST = new StatisticsPosition("sc_jdwb_lb", 215);

    /* 发现
    ****************************************/
    /**
     * 猜你喜欢
     */
    public static final StatisticsPosition DISCOVERY_GUESS_LIKE = new StatisticsPosition("fx_cnxh", 301);
    /**
     * 分类
     */
    public static final StatisticsPosition DISCOVERY_CATEGORY = new StatisticsPosition("fx_fl", 302);
    /**
     * 排行榜
     */
    public static final StatisticsPosition DISCOVERY_RANK = new StatisticsPosition("fx_ph", 303);
    /**
     * 免费
     */
    public static final StatisticsPosition DISCOVERY_FREE = new StatisticsPosition("fx_jrmf", 304);

    /* 帐户
    ****************************************/
    /**
     * 阅读历史
     */
    public static final StatisticsPosition ACCOUNT_VIEW_HISTORY = new StatisticsPosition("zh_lljl", 401);
    /**
     * 自动购买
     */
    public static final StatisticsPosition ACCOUNT_VIEW_AUTO_BUY = new StatisticsPosition("zh_zddy", 402);

    /* 排行榜
    ****************************************/
    /**
     * 点击榜
     */
    public static final StatisticsPosition RANK_CLICK = new StatisticsPosition("ph_djb", 501);
    /**
     * 收藏榜
     */
    public static final StatisticsPosition RANK_FAVORITE = new StatisticsPosition("ph_scb", 502);
    /**
     * 更新榜
     */
    public static final StatisticsPosition RANK_UPDATE = new StatisticsPosition("ph_gxb", 503);
    /**
     * 新书榜
     */
    public static final StatisticsPosition RANK_NEW = new StatisticsPosition("ph_xsb", 504);

    /**
     * 免费
     * **************************************
     */
    /**
     * 限时免费
     */
    public static final StatisticsPosition FREE_LIMIT = new StatisticsPosition("mf_xsmf", 701);
    /**
     * 免费新书
     */
    public static final StatisticsPosition FREE_NEW_BOOK = new StatisticsPosition("mf_mfxs", 702);
    /**
     * 名家新著
     */
    public static final StatisticsPosition FREE_FAMOUS_NEW = new StatisticsPosition("mf_mjxz", 703);
    /**
     * 新书榜
     */
    public static final StatisticsPosition FREE_NEW_BOOK_RANK = new StatisticsPosition("mf_mfxsb", 704);
    /**
     * 限时免费列表
     */
    public static final StatisticsPosition FREE_LIMIT_LIST = new StatisticsPosition("mf_xsmf_lb", 705);
    /**
     * 免费新书列表
     */
    public static final StatisticsPosition FREE_NEW_BOOK_LIST = new StatisticsPosition("mf_mfxs_lb", 706);
    /**
     * 名家新著列表
     */
    public static final StatisticsPosition FREE_FAMOUS_NEW_LIST = new StatisticsPosition("mf_mjxz_lb", 707);

    /**
     * 详情
     * ***************************************
     */
    public static final StatisticsPosition DETAIL_RECOMMEND = new StatisticsPosition("sjxq_tjsj", 1001);
    /**
     * Codes 1001 to 1003 make up the detail block; the trailing comment on the next line applies
     * only to 1003.
     */
    public static final StatisticsPosition DETAIL_SIMILAR_RECOMMEND = new StatisticsPosition("sjxq_tltj", 1002);
    public static final StatisticsPosition DETAIL_RECOMMEND_LIST = new StatisticsPosition("sjxq_tjsj_lb", 1003);//详情书单推荐列表

    /**
     * 阅读页
     * ***************************************
     */
    public static final StatisticsPosition READ_BOOK_BANNER_RECOMMEND = new StatisticsPosition("chapter", 1101);//阅读页尾部推荐

    /**
     * 外部唤起
     * ***************************************
     */
    /**
     * 外部唤起直接打开书籍详情
     */
    public static final StatisticsPosition OUTSIDE = new StatisticsPosition("wbly", 1201);
    /**
     * wkWidget推送打开书籍详情
     */
    public static final StatisticsPosition WK_PUSH = new StatisticsPosition("wk_push", 1202);
    /**
     * wkWidget  FEED流
     */
    public static final StatisticsPosition WK_FEED = new StatisticsPosition("wk_feed", 1203);
    /**
     * 离线推送打开书籍详情
     */
    public static final StatisticsPosition READER_PUSH = new StatisticsPosition("ld_push", 1204);
    /**
     * 漫画来源
     */
    public static final StatisticsPosition KM_MH = new StatisticsPosition("km_mh", 1205);

    /**
     * 专题页
     * ***************************************
     */
    public static final StatisticsPosition TOPIC_ITEM = new StatisticsPosition("ztlb", 1301);
    /**
     * 1301 and 1302 are the only codes in the 13xx block.
     */
    public static final StatisticsPosition TOPIC_DETAIL = new StatisticsPosition("ztxq", 1302);

    /**
     * 开屏
     * ***************************************
     */
    public static final StatisticsPosition SPLASH = new StatisticsPosition("openscreen", 1401);

    /**
     * 顶部tab书籍推荐
     */
    public static final StatisticsPosition RECOMMEND_TXT = new StatisticsPosition("txtlink", 1501);
    /**
     * 顶部tab活动
     */
    public static final StatisticsPosition TAB_ACTIVITY = new StatisticsPosition("ac_dis", 1601);
    /**
     * 搜索
     */
    public static final StatisticsPosition SEARCH_HOT = new StatisticsPosition("se_hot", 1701);
    /**
     * Shares the 17xx block with SEARCH_HOT: a lookup by 1702 returns this constant, while a
     * lookup by 0 returns SEARCH.
     */
    public static final StatisticsPosition SEARCH_SUGGEST = new StatisticsPosition("se_sug", 1702);
    /**
     * 阅读页尾部书籍推荐
     */
    public static final StatisticsPosition RECOMMEND_END = new StatisticsPosition("bookend", 1801);
    /**
     * 全部分类
     */
    public static final StatisticsPosition CATE_LIST = new StatisticsPosition("fl_lb", 1901);

    /**
     * Private and empty so the class cannot be instantiated; everything is reached through the
     * static fields and getPositionByCode.
     */
    private StatisticsPositions() {
    }

    static {
        //search pos
        add(SEARCH);
        //bookshelf pos
        add(BOOKSHELF_BANNER);
        // Registration order has no effect on lookup because the codes are unique. A constant
        // declared above but left out of this list would still exist as a field, yet
        // getPositionByCode would return null for its code.
        add(BOOKSHELF_RECOMMEND);
        add(BOOKSHELF_ITEM);
        //bookstore pos
        add(BOOK_STORE_BANNER);
        add(BOOK_STORE_RANK);
        add(BOOK_STORE_CATEGORY);
        add(BOOK_STORE_FREE);
        add(BOOK_STORE_TOPIC);
        add(BOOK_STORE_EDITOR_RECOMMEND);
        add(BOOK_STORE_LIMIT_FREE);
        add(BOOK_STORE_NEW_BOOK_RECOMMEND);
        add(BOOK_STORE_CLASSIC_FINISH);
        add(BOOK_STORE_BOTTOM_TOPIC);
        add(BOOK_STORE_SELL_WELL_CHOOSE);
        add(BOOK_STORE_SELL_WELL_CHOOSE_LIST);
        add(BOOK_STORE_EDITOR_RECOMMEND_LIST);
        add(BOOK_STORE_NEW_BOOK_RECOMMEND_LIST);
        add(BOOK_STORE_CLASSIC_FINISH_LIST);
        //discovery pos
        add(DISCOVERY_GUESS_LIKE);
        add(DISCOVERY_CATEGORY);
        add(DISCOVERY_RANK);
        add(DISCOVERY_FREE);
        //account pos
        add(ACCOUNT_VIEW_HISTORY);
        add(ACCOUNT_VIEW_AUTO_BUY);
        //rank
        add(RANK_CLICK);
        add(RANK_FAVORITE);
        add(RANK_UPDATE);
        add(RANK_NEW);
        //free
        add(FREE_LIMIT);
        add(FREE_NEW_BOOK);
        add(FREE_FAMOUS_NEW);
        add(FREE_NEW_BOOK_RANK);
        add(FREE_LIMIT_LIST);
        add(FREE_NEW_BOOK_LIST);
        add(FREE_FAMOUS_NEW_LIST);
        //detail
        add(DETAIL_RECOMMEND);
        add(DETAIL_SIMILAR_RECOMMEND);
        add(DETAIL_RECOMMEND_LIST);
        //read
        add(READ_BOOK_BANNER_RECOMMEND);
        //outside sources
        add(OUTSIDE);
        // The 12xx block holds the five external-entry positions, 1201 to 1205, each registered
        // here so its code resolves back to the constant.
        add(WK_PUSH);
        add(WK_FEED);
        add(READER_PUSH);
        add(KM_MH);
        //topic
        add(TOPIC_ITEM);
        add(TOPIC_DETAIL);
        //splash
        add(SPLASH);
        //文字link推荐
        add(RECOMMEND_TXT);
        //活动
        add(TAB_ACTIVITY);
        //search
        add(SEARCH_HOT);
        add(SEARCH_SUGGEST);
        //read end
        add(RECOMMEND_END);
        //all cate list
        add(CATE_LIST);
    }

    /**
     * Keys the map by the position's int code, autoboxed to Integer. HashMap.put replaces any
     * earlier entry with the same key, so a duplicate code would silently shadow the first
     * constant. The method is private and only the static block calls it, which keeps all writes
     * inside class initialization.
     */
    private static void add(StatisticsPosition position) {
        positionMap.put(position.code, position);
    }

    /**
     * Returns the registered constant for a code, or null when none matches. For example, 1301
     * yields TOPIC_ITEM, while 600 or 216 fall outside the assigned codes and yield null, so
     * callers must handle null.
     */
    public static StatisticsPosition getPositionByCode(int code) {
        // The HashMap is unsynchronized, but all writes happen during class initialization, which
        // the JVM completes before other threads can use the class, so concurrent reads here see
        // the filled map.
        return positionMap.get(code);
    }
}
