/*
 * Defines the action names sent with statistics events, as string constants with no state and no
 * methods. Values come in three styles: bare abbreviations such as "os" or "srb",
 * underscore-joined order names such as "chapter_pay_expose", and dot-separated names such as
 * "berec.rs.click" that mostly end in show or click. All are compile-time constants that Java
 * copies into callers, so changing one needs a rebuild of dependent classes. Many short values are
 * the leading part of longer ones, so lookups must compare whole strings.
 */
package com.zennora.reader.stat;

/**
 * 应用行为
 */
public class StatisticsAction {

    /**
     * This group uses bare abbreviations or plain words. "srb" and "erb" are the initials of the
     * English words in their comments.
     */
    public static final String ACTION_OPEN_SCREEN = "os"; //开屏
    public static final String ACTION_LOCK_SCREEN = "ls"; //锁屏
    public static final String ACTION_HOME = "home"; //回到首页
    public static final String ACTION_READ = "read"; //阅读
    public static final String ACTION_START_READ_BOOK = "srb"; //start_read_book
    public static final String ACTION_END_READ_BOOK = "erb"; //end_read_book
    public static final String ACTION_DECRYPT = "decrypt"; //解密

    /**
     * These two values are ordinary words, not codes, so the value alone does not say which banner
     * is meant.
     */
    public static final String ACTION_SHELF_BANNER_CLOSE = "close"; //书架顶部广告关闭
    public static final String ACTION_SHELF_BANNER_EXPEND = "expand"; //书架顶部广告展开
    /**
     * "rc" (ACTION_RECHARGE) is the leading part of both "rcrc" and "rcrs", so these three must be
     * compared whole.
     */
    public static final String ACTION_CHAPTER_BANNER_CLICK = "rcrc"; // 书籍详情页 点击次数
    public static final String ACTION_CHAPTER_BANNER_EXPOSE = "rcrs"; // 书籍详情页 曝光次数

    public static final String ACTION_RECHARGE = "rc"; //recharge
    public static final String ACTION_READ_RECHARGE = "rr"; //read_recharge
    public static final String ACTION_SHOW_BOOKSHELF_RECOMMEND_BOOK = "sbrb"; //show_bookshelf_recommend_book
    public static final String ACTION_READ_RECOMMEND_BOOK = "rrb"; //read_recommend_book
    public static final String ACTION_CHANGE_BOOKSHELF_RECOMMEND_BOOK = "cbrb"; //change_bookshelf_recommend_book

    /**
     * This is the only field here without the ACTION_ prefix, and its name marks it as a key. Its
     * value uses underscores like the order values below.
     */
    public static final String CHECK_ORDER_KEY = "is_cancel";
    /**
     * The chapter, batch, download and subscribe flows each have _pay_expose, _result_expose and
     * _result_click values. The chapter flow adds a pair of chapter_less values.
     */
    public static final String ACTION_SINGLE_ORDER_PAY_EXPOSE = "chapter_pay_expose"; //单章订阅 唤出支付浮层
    public static final String ACTION_SINGLE_ORDER_CHECK_EXPOSE = "chapter_result_expose"; //单章订阅弹窗曝光
    public static final String ACTION_SINGLE_ORDER_CHECK_CLICK = "chapter_result_click"; //单章订阅弹窗点击
    public static final String ACTION_SINGLE_ORDER_EXPOSE = "chapter_less_expose"; //少钱操作部分曝光
    public static final String ACTION_SINGLE_ORDER_CLICK = "chapter_less_click"; //少钱操作部分点击
    public static final String ACTION_BATCH_ORDER_PAY_EXPOSE = "batch_pay_expose";
    public static final String ACTION_BATCH_ORDER_CHECK_EXPOSE = "batch_result_expose";
    public static final String ACTION_BATCH_ORDER_CHECK_CLICK = "batch_result_click";

    public static final String ACTION_DOWNLOAD_PAGE_PAY_EXPOSE = "download_pay_expose";
    public static final String ACTION_DOWNLOAD_PAGE_CHECK_CLICK = "download_result_click";
    public static final String ACTION_DOWNLOAD_PAGE_CHECK_EXPOSE = "download_result_expose";

    /**
     * Names with ORDER_DOWNLOAD map to values starting with "subscribe". The values starting with
     * "download" are the DOWNLOAD_PAGE fields above.
     */
    public static final String ACTION_ORDER_DOWNLOAD_PAY_EXPOSE = "subscribe_pay_expose"; //订阅浮层弹框
    public static final String ACTION_ORDER_DOWNLOAD_CHECK_CLICK = "subscribe_result_click"; //订阅弹窗点击
    public static final String ACTION_ORDER_DOWNLOAD_CHECK_EXPOSE = "subscribe_result_expose"; //订阅弹窗曝光

    /**
     * Each end-of-book recommendation value starts with "berec.", then a middle segment (retbs,
     * bc, rs or au), then the event. "berec.show" has no middle segment.
     */
    public static final String ACTION_RECOMMEND_END_BACK_TO_BOOK_SHELF = "berec.retbs.click"; //回到书架
    public static final String ACTION_RECOMMEND_END_COMMENT_MORE_CLICK = "berec.bc.more.click"; //更多书评
    public static final String ACTION_RECOMMEND_END_PAGE_SHOW = "berec.show"; //推荐页曝光
    public static final String ACTION_RECOMMEND_END_MORE_BOOK_CLICK = "berec.rs.mbut.click"; //更多书籍按钮点击
    /**
     * "berec.rs.more.click" and "berec.rs.click" differ only by the inserted "more". The au and
     * show pairs are the same, so splitting on dots gives different segment counts for related
     * events.
     */
    public static final String ACTION_RECOMMEND_END_LIST_BOOK_CLICK = "berec.rs.more.click"; //展示更多书籍点击
    public static final String ACTION_RECOMMEND_END_BOOK_CLICK = "berec.rs.click"; //书籍推荐站点击
    public static final String ACTION_RECOMMEND_END_LIST_WRITE_MORE_CLICK = "berec.au.more.click"; //推荐页作者更多作品的点击
    public static final String ACTION_RECOMMEND_END_WRITE_MORE_CLICK = "berec.au.click"; //更多作品点击
    public static final String ACTION_RECOMMEND_END_BOOK_SHOW = "berec.rs.show"; //书籍推荐站曝光
    public static final String ACTION_RECOMMEND_END_LIST_BOOK_SHOW = "berec.rs.more.show"; //展示更多书籍展示
    public static final String ACTION_RECOMMEND_END_LIST_WRITE_MORE_SHOW = "berec.au.more.show"; //推荐页作者更多作品的曝光
    public static final String ACTION_RECOMMEND_END_WRITE_MORE_SHOW = "berec.au.show"; //更多作品曝光
    public static final String ACTION_BOOK_CLICK = "book.click"; //点击书籍

    // 广告相关
    public static final String ACTION_ADVER_ACTION = "ad.action";
    public static final String ACTION_ADVER_SHOW = "ad.show";
    public static final String ACTION_ADVER_CLICK = "ad.click";
    public static final String ACTION_APK_INSTALLED = "ac.installed";
    /**
     * "ac.download" is the leading part of "ac.downloaded", so the start and finish events differ
     * only by the final "ed".
     */
    public static final String ACTION_DOWNLOAD_START = "ac.download";
    public static final String ACTION_DOWNLOAD_FINISH = "ac.downloaded";
    public static final String ACTION_BOOK_SHOW = "book.show"; //抽书 阅读器 整本和书架article里面

    public static final String ACTION_AD_SHOW = "as";
    /**
     * "ac" is ACTION_AD_CLICK's whole value and also begins "ac.installed", "ac.download",
     * "ac.downloaded", "ac.tab.show" and "ac.tab.click". Likewise, "as" begins "ass".
     */
    public static final String ACTION_AD_CLICK = "ac";
    public static final String ACTION_AD_SHOW_S = "ass";
    public static final String ACTION_CHAPTER_AD_EXPOSE = "txtlink.show";
    public static final String ACTION_CHAPTER_AD_CLICK = "txtlink.click";

    /**
     * "ex" is the leading part of ACTION_EXPLORER's "exp".
     */
    public static final String ACTION_EXCEPTION = "ex";

    public static final String ACTION_OPEN_BOOK = "ob";
    public static final String ACTION_OPEN_CATEGORY = "oc";

    public static final String ACTION_SET_BOOKSHELF = "sbs";
    public static final String ACTION_MANAGE_BOOKSHELF = "mbs"; //管理书架

    public static final String ACTION_ON_NET = "onn";
    public static final String ACTION_OFF_NET = "ofn";

    public static final String ACTION_KEEP_ALIVE = "ka";
    public static final String ACTION_SHUTDOWN = "std";
    public static final String ACTION_HEART = "ho";

    public static final String ACTION_RECENT_APP = "ra"; //最近任务
    public static final String ACTION_EXPLORER = "exp"; //资源管理器
    public static final String ACTION_URL_OPEN = "uo"; //浏览器打开链接

    public static final String ACTION_OPEN_PAGE = "op"; //进入页面
    public static final String ACTION_CLOSE_PAGE = "cp"; //退出页面
    public static final String ACTION_CHAPTER_DOWNLOAD = "cd"; //章节下载

    public static final String ACTION_BUTTON_CLICK = "button.click"; //按钮点击

    /**
     * "account" is the leading part of the four account_ values below it.
     */
    public static final String ACTION_ACCOUNT = "account"; //账户
    public static final String ACTION_ACCOUNT_GO_PAY_CLICK = "account_recharge";//账户去充值按钮点击
    public static final String ACTION_ACCOUNT_DOWNLOAD_WIFI_EXPOSE = "account_wifi_download_expose";//下载wifi钥匙（包括普通按钮和服务卡片）的点击或曝光
    public static final String ACTION_ACCOUNT_CHECK_ORDER_EXPOSE = "account_result_expose";//结果页曝光
    public static final String ACTION_ACCOUNT_CHECK_ORDER_CLICK = "account_result_click";//结果页操作（结果页挽留弹框）的点击


    public static final String ACTION_TOPIC_SHOW = "tp.show"; //专题页曝光
    public static final String ACTION_TAB_SHOW = "ac.tab.show"; //底部tab曝光
    public static final String ACTION_TAB_CLICK = "ac.tab.click"; //底部tab点击
    /**
     * The four splash values share "osn." and differ in the last segment. ACTION_OPEN_SCREEN's
     * "os" is a prefix of each.
     */
    public static final String ACTION_SPLASH_SHOW = "osn.show";
    public static final String ACTION_SPLASH_CLICK = "osn.click";
    public static final String ACTION_SPLASH_SKIP = "osn.skip";
    public static final String ACTION_SPLASH_FAILED = "osn.failed";
    public static final String ACTION_SET_SEX = "setsex";
    //搜索
    public static final String ACTION_SEARCH = "se";//搜索
    public static final String ACTION_SEARCH_INPUT_CLICK = "se.input.click";//进入推荐页面，点击输入框
    public static final String ACTION_SEARCH_X_CANCEL_CLICK = "se.cross.click";//点击清除搜索字段按钮
    public static final String ACTION_SEARCH_BOOK_SHEFL_CLICK = "se.mfg.sj.click" ;//点击从书架搜索按钮
    public static final String ACTION_SEARCH_BOOK_STORE_CLICK =   "se.mfg.sc.click";//点击从书城搜索按钮
    public static final String ACTION_SUGGEST_CLCIK = "se.sug.click";//点击联想关键词列表

    /**
     * "ses" and "sec" use the short style while the nearby search values use dots, so grouping
     * search events by "se." would leave these two out.
     */
    public static final String ACTION_SEARCH_SHOW="ses"; //搜索结果显示
    public static final String ACTION_SEARCH_CLICK="sec"; //搜索结果页(包括搜索结果展示（即搜索类别中）、搜索返回错误页面（即搜索类别中）以及推荐页面)
    public static final String ACTION_SEARCH_HOT_SHOW="se.hot.show";//推荐页面显示

    public static final String ACTION_SEARCH_MFG_CLICK = "se.mfg.click";//点击猜您想找磨盘出现的相关词条
    public static final String ACTION_SEARCH_HOT_CLICK= "se.hot.click";//点击热门关键字，汇报关键字相关数据
    public static final String ACTION_CHANGE_HOT_CLICK = "se.hot.another";//搜索推荐页一次换一批行为

    public static final String ACTION_SEARCH_MORE_RESULT_CLICK = "se.mbut.click";//点击更多结果，汇报更多结果页的搜索关键字联想词类型等数据

    public static final String ACTION_READ_COMPONENT_CLICK = "component.click";//组件点击
    public static final String ACTION_READ_COMPONENT_SHOW = "component.show";//组件曝光

    /**
     * "bs" is the leading part of "bsbs" and "bsbc".
     */
    public static final String ACTION_BOOKSTORE = "bs";
    public static final String ACTION_BOOKSTORE_BANNER_SHOW = "bsbs";
    public static final String ACTION_BOOKSTORE_BANNER_CLICK = "bsbc";

    public static final String ACTION_RANK = "rank";

    /**
     * The private constructor keeps other classes from creating instances, so the constants are
     * read only through the class name.
     */
    private StatisticsAction() {}
}
