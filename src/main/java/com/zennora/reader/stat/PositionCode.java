/*
 * Holds the string codes that tag each place in the reader's screens, grouped under Chinese
 * headings such as bookshelf, bookstore, reading and account. Every value is a public static final
 * String literal, so Java copies it into each class that reads it; after a value changes,
 * dependent classes must be recompiled or they keep the old text. Most values are complete codes.
 * Six end in an underscore, the shape that the bookstore section comment shows followed by more
 * digits.
 */
package com.zennora.reader.stat;

/**
 * Only constants are held here, with no state or methods. No two fields hold the same text. All
 * values share the same leading letters, so they differ only in the digits and the suffix that
 * follow.
 */
public class PositionCode {
    //书架
    public static final String BOOKSHELF_BANNER = "wkr101";//书架广告banner
    public static final String BOOKSHELF_BEGINNER = "wkr102";//新手引导
    public static final String BOOKSHELF_TOPMENU = "wkr103";//导航
    public static final String BOOKSHELF_BOOKSETTING = "wkr104";//管理书架
    public static final String BOOKSHELF_LIST = "wkr105";//书籍
    public static final String BOOKSHELF_TOP = "wkr106";//书籍

    /**
     * Like BOOKSTORE_SECTION, FREESUMMARY_SECTION, RANK_LIST, CATEGORY_LIST and TOPICDETAIL_SUB,
     * this value ends in an underscore. It reads as a stem rather than a finished code.
     */
    public static final String SECTION_LIST = "wkr110_";

    //书城
    public static final String BOOKSTORE_SECTION = "wkr20_";//20_1  20_3  20_7 20_31 20_17 20_20
    public static final String BOOKSTORE_FIXEDRANK = "wkr201";//排行
    public static final String BOOKSTORE_FIXEDCATEGORY = "wkr202";//分类
    public static final String BOOKSTORE_FIXEDFREE = "wkr203";//免费
    public static final String BOOKSTORE_FIXEDTOPIC = "wkr204";//书单

    //免费
    public static final String FREESUMMARY_SECTION = "wkr360_";

    //发现
    public static final String DISCOVERY_LIKE = "wkr301";//猜你喜欢
    public static final String DISCOVERY_CATEGORY = "wkr302";//免费分类
    public static final String DISCOVERY_RANK = "wkr303";//排行
    public static final String DISCOVERY_TODAYFREE = "wkr304";//免费

    //榜单
    public static final String RANK_LIST = "wkr80_";

    //分类
    public static final String CATEGORY_LIST = "wkr90_";

    //搜索
    public static final String SEARCH_HOTSEARCH = "wkr501";//热门搜索
    public static final String SEARCH_SUGGESTION = "wkr502";//搜索建议

    //搜索结果
    public static final String SEARCHRESULT_LIST = "wkr601";

    //书籍详情
    public static final String BOOKDETAIL_RECOMMEND = "wkr701";// 你可以也喜欢
    public static final String BOOKDETAIL_SAMECATE = "wkr702";// 同类热门
    public static final String BOOKDETAIL_BATCHSUBSCRIBEDIALOG = "wkr703";// 批量订阅
    public static final String BOOKDETAIL_BOTTOMBAR = "wkr704";//底部 加入书架
    public static final String BOOKDETAIL_TOOLBAR = "wkr705";//tab 书籍详情|作家印象
    public static final String BOOKDETAIL_SHAREDIALOG = "wkr706";//分享
    public static final String BOOKDETAIL_MAGAZINEDIALOG = "wkr707";//杂志
    /**
     * This code sits among the wkr70x book-detail codes but has one more digit. Digit counts are
     * not fixed per section, so check the whole list for a clash before adding a code.
     */
    public static final String BOOKDETAIL_BOTTOM_CONTROL = "wkr7016"; //底部关闭按钮

    //专题详情
    public static final String TOPICDETAIL_SUB = "wkr430_";

    //子专题详情
    public static final String SUBTOPICDETAIL_LIST = "wkr4401";

    //作家主页作品
    public static final String AUTHORWRITED_LIST = "wkr4901";

    //推荐书单列表
    public static final String RECOMMENDLIST_LIST = "wkr4101";

    //书籍推荐站
    public static final String BOOKRECOMMENDSTATION_LIST = "wkr3301";

    //书籍详情下的推荐书
    public static final String BOOKDETAILRECOMMEND_LIST = "wkr3101";

    //书籍结尾页
    public static final String BOOKENDRECOMMEND_AUTHORWRITED = "wkr3201";
    public static final String BOOKENDRECOMMEND_BOOKRECOMMENDSTATION = "wkr3202";
    public static final String BOOKENDRECOMMEND_BOOKCOMMENT = "wkr3203";

    //自动购买
    public static final String AUTOBUY_LIST = "wkr1701";

    //阅读
    public static final String BOOKCHAPTER_BATCHSUBSCRIBEDIALOG = "wkr2301";
    public static final String BOOKCHAPTER_BOTTOMBAR = "wkr2302";
    public static final String BOOKCHAPTER_TOP_MENU = "wkr2303";

    public static final String READ_CHAPTERTAILRECOMMEND = "wkr2502";
    public static final String READ_TOPBANNER = "wkr2503";
    public static final String READ_CHAPTERGAP = "wkr2504";
    /**
     * wkr2505 is the leading part of wkr25054, wkr25056, wkr25057 and wkr2505604. Matching by
     * prefix would confuse the body code with the flip window, bottom menu, settings window and
     * the bottom-menu setting button.
     */
    public static final String READ_BODY = "wkr2505";
    public static final String READ_TXTLINK = "wkr2506";
    public static final String READ_BATCHSUBSCRIBEDIALOG = "wkr2507";
    public static final String READ_ADBTN1AUTOSUBSCRIBEDIALOG = "wkr2508";
    public static final String READ_TOOLBAR = "wkr2509";
    public static final String READ_FREE_CHAPTER = "wkr25010";
    public static final String READ_SINGLESUBSCRIBEDIALOG = "wkr25011";
    public static final String READ_SHAREDIALOG = "wkr25013";
    public static final String READ_BODYAD = "wkr25014";
    public static final String READ_BODYADTXTLINK = "wkr25015";
    public static final String READ_TOPRIGHTTXTLINK = "wkr25016";
    public static final String READ_CHAPTERTAILTXTLINK = "wkr25017";
    public static final String READ_CHAPTERGAPTXTLINK = "wkr25018";
    public static final String READ_TOPBANNERTXTLINK = "wkr25021";
    /**
     * These reading codes are not in numeric order (25054, 25043, 25026, 25056, 25057), so looking
     * at neighbouring lines is not enough to find an unused number.
     */
    public static final String READ_CONTROLLER_FLIP_WINDOW = "wkr25054";//上一章下一章
    public static final String READ_REWARD_AD_VERIFY = "wkr25043"; //结尾页激励视频
    public static final String READ_SINGLE_AD = "wkr25026";//正文广告V3
    public static final String READ_CONTROLLER_BOTTOM_MENU = "wkr25056"; //底部菜单
    public static final String READ_PAGE_SETTING_WINDOW = "wkr25057";//设置

    //阅读历史
    public static final String BROWSERHISTORY_LIST = "wkr1401";

    //充值中心
    public static final String CHARGE_BOTTOM = "wkr1201";

    //正文广告
    public static final String BOTTOM_BUBBLE_AD_POSITION = "wkr9201";

    //书架
    public static final String BOOKSHELF_BATCHSUBSCRIBEDIALOG = "wkr1011";
    public static final String BOOKSHELF_LIST_FOOT = "wkr1012";
    public static final String BOOKSHELF_NET_ERROR_POS = "wkr1013";//无网络状态栏

    //账户
    public static final String ACCOUNT_LIST = "wkr401";
    public static final String ACCOUNT_USERINFOAREA = "wkr402";
    public static final String ACCOUNT_MENU_CODE = "wkr401026";
    public static final String ACCOUNT_SETTING_PERMISSION_CENTER = "wkr6504";//权限

    //底部底部设置不自动购买：
    public static final String BOTTOM_MENU_MORE_SETTING_BTN = "wkr2505604";//不自动购买：

    //激励视频
    public static final String REWARDVIDEOAD_PLAY = "wkr8201";

    //权限中心
    public static final String PERMISSION_CENTER_CONTENT_LIST = "wkr14801";

    //sdk是否可trace
    public static final String SDK_TRACE_LOGGER = "wkr10501";//sdk 向服务端汇报日志

    //书籍批量下载弹窗
    public static final String CHAPTERDOWNLOAD_BATCHSUBSCRIBEVIEW = "wkr3501";

    //桌面bubble广告
    public static final String PHONE_STATE_DIALOG_POSITION = "wkr8301";

    //闪屏
    public static final String LAUNCH_SPLASH = "wkr2601";//闪屏
    public static final String LAUNCH_SEX_CHOOSE = "wkr2603";//选择性别

    //杂志
    public static final String MAIN_NAVIGATION = "wkr5901";//杂志入口导航

    //第三方app唤起包名
    public static final String OUTSIDE_UNKNOWN = "wkr2801";//外部app"
    public static final String OUTSIDE_WKPUSH = "wkr2802";//wkrpush"
    public static final String OUTSIDE_WKFEED = "wkr2803";//wkrfeed"
    public static final String OUTSIDE_wkgrPUSH = "wkr2804";//wkgrpush"
    public static final String OUTSIDE_KUMAN = "wkr2805";//kuma"

    //授权
    public static final String AUTH = "wkr2701";

    //插件中心
    public static final String PLUGINCENTER_LIST = "wkr5501";//插件中心
    public static final String PLUGINCENTER_UNINSTALLASKDIALOG = "wkr5502";//卸载弹窗

    //WiFi钥匙分享
    public static final String WIFI_LOGIN_LOGIN = "wkr13601";//WiFi
    public static final String WIFI_PHONE_LOGIN = "wkr13701";//手机号
    public static final String WIFI_CODE_LOGIN = "wkr13801";//验证码

    //杂志删除数据弹窗
    public static final String PUBLICATIONMANAGE_DELETEDIALOG = "wkr5701";

    /**
     * The private constructor keeps other classes from creating instances, so the constants are
     * read only through the class name.
     */
    private PositionCode() {}
}
