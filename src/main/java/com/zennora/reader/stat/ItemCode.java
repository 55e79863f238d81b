/*
 * Holds the string codes the app attaches to user actions and app events, grouped by screen or
 * feature: clicks, dialog choices, ad playback and download steps, permission results and login
 * steps. The class has no methods and no state; other code reads these public fields directly
 * whenever it records an event. Every value is a literal made of "wkr" followed by digits, and the
 * values have no fixed length. Several differently named fields hold the same literal, so whatever
 * receives these codes cannot tell those fields apart.
 */
package com.zennora.reader.stat;

/**
 * Every field is a static final String set from a literal, so it is a compile-time constant that
 * the Java compiler copies into each class using it. A changed value therefore reaches other
 * classes only after they are recompiled as well.
 */
public class ItemCode {
    /**
     * Private, so no instance can be created from outside; the class serves only as a namespace
     * for its constants.
     */
    private ItemCode() {
    }

    /**
     * Search-screen codes. Each field is a constant expression, so it can be used directly as a
     * case label in a switch over an event code string.
     */
    public static final String SEARCH_HOTSEARCH_CHANGE = "wkr50101"; //换一换
    public static final String SEARCH_SUGGESTION_MORE_RESULT = "wkr50201"; //查看全部结果

    /**
     * Codes for the fixed entrances on the book store screen, one per entrance, each with its own
     * value.
     */
    public static final String BOOKSTORE_FIXEDRANK_RANK = "wkr20101"; //排行
    public static final String BOOKSTORE_FIXEDCATEGORY_CATE = "wkr20201"; //分类
    public static final String BOOKSTORE_FIXEDFREE_FREE = "wkr20301"; //免费
    public static final String BOOKSTORE_FIXEDTOPIC_TOPIC = "wkr20401"; //主题

    /**
     * Book-detail codes. Lengths differ within this group: "wkr70301" has eight characters while
     * the bottom-control codes such as "wkr701601" have nine. Anything that splits or pads these
     * values cannot assume a fixed width.
     */
    public static final String BOOKDETAIL_BATCHSUBSCRIBEDIALOG_DOWNLOAD = "wkr70301"; //详情页批量订阅弹窗下载按钮点击
    public static final String BOOKDETAIL_BATCHSUBSCRIBEDIALOG_CHARGE = "wkr70302"; //详情页批量订阅弹窗充值点击
    public static final String BOOKDETAIL_TOOLBAR_SHARE = "wkr70501"; //详情页工具栏分享按钮点击
    public static final String BOOKDETAIL_SHAREDIALOG_ITEM = "wkr70601"; //详情页分享弹窗项点击事件
    public static final String BOOKDETAIL_MAGAZINEDIALOG_BUY = "wkr70701"; //详情页杂志弹窗购买点击
    public static final String BOOKDETAIL_MAGAZINEDIALOG_CHARGE = "wkr70702"; //详情页杂志弹窗充值点击
    /**
     * These two bottom-control codes and the two bottom-bar codes just below have different
     * values, so each pair is reported as a separate event.
     */
    public static final String BOOKDETAIL_BOTTOM_CONTROL_ADD_SHELF = "wkr701601"; //加入书架按钮
    public static final String BOOKDETAIL_BOTTOM_CONTROL_READ_NOW = "wkr701602"; //立即阅读
    public static final String BOOKDETAIL_BOTTOMBAR_DOWNLOADBTN = "wkr70401"; //详情页底部栏下载按钮点击
    public static final String BOOKDETAIL_BOTTOMBAR_READ = "wkr70402"; //详情页底部栏立即阅读按钮点击

    /**
     * Catalogue-page codes for the sort menu, the batch-subscribe dialog and the bottom download
     * button.
     */
    public static final String BOOKCHAPTER_TOP_MENU_SORT = "wkr230301"; // 目录排序
    /**
     * The modifiers and the rest of this declaration are split by a blank line; Java still reads
     * it as one ordinary public static final field.
     */
    public

    static final String BOOKCHAPTER_BATCHSUBSCRIBEDIALOG_DOWNLOAD = "wkr230101"; //目录页批量订阅弹窗下载按钮点击
    public static final String BOOKCHAPTER_BATCHSUBSCRIBEDIALOG_CHARGE = "wkr230102"; //目录页批量订阅弹窗充值按钮点击
    public static final String BOOKCHAPTER_BOTTOMBAR_DOWNLOAD = "wkr230201";//目录页底部下载按钮点击


    /**
     * Account-list codes. The login status code is much longer than its neighbours, which shows
     * that the values in one group need not share a length.
     */
    public static final String ACCOUNT_LIST_PLUGINCENTER = "wkr40101"; //官方中心
    public static final String ACCOUNT_LIST_FREETRAFFICCARD = "wkr40104"; //我的免流卡
    public static final String ACCOUNT_LIST_PUBLICATIONMANAGE = "wkr40105"; //出版物管理
    public static final String MAIN_ACCOUNT_COUPON = "wkr401018"; // 点击优惠券
    public static final String ACCOUNT_LOGIN_BTN = "wkr40202"; //登录按钮
    public static final String ACCOUNT_LOGIN_STATUS = "wkr27010109"; // 登录状态

    public static final String ACCOUNT_LIST_FREE_WIFI = "wkr401017";


    /**
     * Plugin-center codes: one each for the install, uninstall and update actions in the list,
     * plus one for the confirm-uninstall dialog.
     */
    public static final String PLUGINCENTER_LIST_UNINSTALL = "wkr550101"; //已安装卸载
    public static final String PLUGINCENTER_LIST_INSTALL = "wkr550102"; //未安装安装
    public static final String PLUGINCENTER_LIST_UPDATE = "wkr550103"; //升级
    public static final String PLUGINCENTER_UNINSTALLASKDIALOG_UNINSTALL = "wkr550201"; //卸载询问框点击卸载

    public static final String PUBLICATIONMANAGE_DELETEDIALOG_CANCEL = "wkr570101"; //删除出版物弹窗点击取消
    public static final String PUBLICATIONMANAGE_DELETEDIALOG_DELETE = "wkr570102"; //删除出版物弹窗点击删除

    /**
     * One code for each tab of the bottom navigation bar, each with a distinct value, so tab
     * switches can be told apart by code alone.
     */
    public static final String MAIN_NAVIGATION_BOOKSHELF = "wkr590101"; //底部导航栏书架
    public static final String MAIN_NAVIGATION_BOOKSTORE = "wkr590102"; //底部导航栏书城
    public static final String MAIN_NAVIGATION_DISCOVERY = "wkr590103"; //底部导航栏发现
    public static final String MAIN_NAVIGATION_ACCOUNT = "wkr590104"; //底部导航栏我的

    /**
     * Bookshelf top-bar and per-book settings codes. The top free-WiFi entry is declared before
     * the top-menu codes, but declaration order has no effect, because each field is an
     * independent literal.
     */
    public static final String BOOKSHELF_TOP_FREE_WIFI = "wkr10603"; //书架免费上网
    public static final String BOOKSHELF_TOPMENU_BROWSERHISTORY = "wkr10301"; //书架顶部按钮浏览历史
    public static final String BOOKSHELF_TOPMENU_AUTOBUY = "wkr10302"; //书架顶部按钮自动购买
    public static final String BOOKSHELF_TOPMENU_BATCH_MANAGER = "wkr10303"; // 书架顶部按钮批量管理
    public static final String BOOKSHELF_TOPMENU_SHOW_TYPE = "wkr10304"; // 书架顶部按 更新展示类型

    public static final String BOOKSHELF_BOOKSETTING_AUTOBUY = "wkr10401"; //更多设置自动购买
    public static final String BOOKSHELF_BOOKSETTING_CATALOGUE = "wkr10402"; //更多设置目录
    public static final String BOOKSHELF_BOOKSETTING_DOWNLOAD = "wkr10403"; //更多设置下载
    public static final String BOOKSHELF_BOOKSETTING_DELETE = "wkr10404"; //更多设置删除
    /**
     * Bookshelf state, reload, paging and network-settings codes. The two batch-subscribe codes
     * that follow have no trailing notes, and only their names describe them.
     */
    public static final String BOOKSHELF_BOOKS_PULL_STATE = "wkr2701099"; // 模式变更
    public static final String BOOKSHELF_RETRYLOAD = "wkr101302"; //重新加载
    public static final String BOOKSHELF_SWITCH_BOOKS = "wkr101202"; //切换书籍
    public static final String BOOKSHELF_LIST_FOOT_LOOK_MORE = "wkr101201"; //查看更多
    public static final String BOOKSHELF_SET_NET = "wkr101301"; //去设置网络
    public static final String BOOKSHELF_READ_BATCHSUBSCRIBEDIALOG_DOWNLOAD = "wkr101101";
    public static final String BOOKSHELF_READ_BATCHSUBSCRIBEDIALOG_CHARGE = "wkr101102";

    public static final String AUTOBUY_LIST_SWITCH = "wkr170101";

    public static final String ADDBOOKSHELF_EVENT = "wkr270101"; // //用户在搜索结果或者书城中点击加书架
    public static final String SUBSCRIBE_SUCCESS = "wkr2701032"; // //用户订阅某本书且订阅成功

    public static final String CHARGE_BOTTOM_CHARGEBUTTON = "wkr120101";
    public static final String CHARGE_NATIVE_SUCCESS = "wkr27010111";
    public static final String CHARGE_ORDER = "wkr2701016";
    public static final String CHARGE_PAY = "wkr2701017";
    public static final String EXPENSE_RESULT = "wkr2701059";

    /**
     * Four of these reward-ad codes share their literals with REWARDVIDEOAD_* fields further down:
     * COMPLETE_PLAY with PLAY_COMPLETE (wkr820101), START_DOWNLOAD with PLAY_AD_DOWNLOAD_START
     * (wkr820102), COMPLETE_DOWNLOAD with PLAY_AD_DOWNLOADED (wkr820104), and COMPLETE_INSTALL
     * with PLAY_AD_INSTALLED (wkr820105). An event logged under either name of a pair arrives as
     * the same code.
     */
    public static final String REWARD_AD_CLOSE_BTN_CLICK = "wkr820107"; // 关闭按钮点击
    public static final String REWARD_AD_SKIP_BTN_CLICK = "wkr8201016"; // 短按关闭按钮
    public static final String REWARD_AD_START_DOWNLOAD = "wkr820102"; // 开始下载
    public static final String REWARD_AD_COMPLETE_DOWNLOAD = "wkr820104"; // 完成下载
    public static final String REWARD_AD_COMPLETE_INSTALL = "wkr820105"; // 完成安装
    public static final String REWARD_AD_COMPLETE_PLAY = "wkr820101"; // 视频播放完毕
    /**
     * Bottom bubble ad codes. The request-end field is declared before the request-start field;
     * the order has no meaning because each value stands alone.
     */
    public static final String BOTTOM_BUBBLE_AD_OPEN_WEB = "wkr27010121";

    public static final String BOTTOM_BUBBLE_AD_OPEN_WEB_URL = "wkr27010122";
    public static final String BOTTOM_BUBBLE_AD_REQUEST_END = "wkr27010119";
    public static final String BOTTOM_BUBBLE_AD_REQUEST_STAR = "wkr27010118";
    public static final String BOTTOM_BUBBLE_AD_WINDOW = "wkr920101";
    public static final String BOTTOM_BUBBLE_AD_WINDOW_CLOSE = "wkr920102";
    /**
     * These literals repeat the REWARD_AD_* play, download and install codes above. A switch that
     * listed a field from this group and its twin as separate case labels would not compile,
     * because both labels would be the same string constant.
     */
    public static final String REWARDVIDEOAD_PLAY_COMPLETE = "wkr820101";
    public static final String REWARDVIDEOAD_PLAY_AD_DOWNLOAD_START = "wkr820102";
    public static final String REWARDVIDEOAD_PLAY_AD_DOWNLOAD_PAUSE = "wkr820103";
    public static final String REWARDVIDEOAD_PLAY_AD_DOWNLOADED = "wkr820104";
    public static final String REWARDVIDEOAD_PLAY_AD_INSTALLED = "wkr820105";
    public static final String REWARDVIDEOAD_PLAY_AD_FAIL = "wkr820106";
    /**
     * REWARD_AD_RESET_EVENT and REWARDVIDEOAD_OUT_DATE_RESET both hold "wkr8201012", so the two
     * cannot be told apart once recorded.
     */
    public static final String REWARD_AD_RESET_EVENT = "wkr8201012";
    public static final String REWARDVIDEOAD_OUT_DATE_RESET = "wkr8201012";
    /**
     * Same literal, "wkr820109", as REWARDVIDEOAD_RESET near the end of the class.
     */
    public static final String REWARDVIDEOAD_PLAY_AD_CLOSE = "wkr820109";
    public static final String REWARDVIDEOAD_PLAY_VEIRFY = "wkr8201025";
    public static final String REWARDVIDEOAD_PLAY_UNCOMPLETE = "wkr8201013";

    /**
     * Download and install codes for web-page ads and for book and app downloads. Each step
     * (start, finish, installed) has its own value, so the steps can be matched up in the recorded
     * events.
     */
    public static final String WEBVIEW_DOWNLOAD_FINISH = "wkr2701021"; //下载完成
    public static final String WEBVIEW_DOWNLOAD_INSTALLED = "wkr2701022"; //安装完成
    public static final String WEBVIEW_DOWNLOAD_START = "wkr2701019"; //H5 广告下载开始
    public static final String EPUBBOOK_DOWNLOAD_START = "wkr2701014"; //书籍下载开始
    public static final String EPUBBOOK_DOWNLOAD_COMPLETE = "wkr2701015"; //书籍下载完成
    public static final String EPUBAPK_DOWNLOAD_START = "wkr2701011"; //点击下载apk
    public static final String EPUBAPK_DOWNLOAD_COMPLETE = "wkr2701012"; //E了阅读apk下载完成
    public static final String EPUBAPK_INSTALLED = "wkr2701013"; //E了阅读apk安装完成

    /**
     * Bookshelf download steps, with values distinct from the web and book download codes above.
     */
    public static final String BOOKSHELF_DOWNLOAD_START = "wkr102106"; //书架下载
    public static final String BOOKSHELF_DOWNLOAD_COMPLETE = "wkr102107"; //书籍下载完成
    public static final String BOOKSHELF_DOWNLOAD_INSTALLED = "wkr102108"; //安装完成

    /**
     * Codes for app-wide results: sharing, SDK logging, permission and authorization outcomes, and
     * API failures.
     */
    public static final String SHARE_SUCCESS = "wkr270109"; //分享成功
    public static final String SDK_TRACE_LOGGER = "wkr1050101"; // SDK存储日志
    public static final String PERMISSION_SUCCESS = "wkr2701065"; //APP所有的权限获取成功
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE_REFUSE = "wkr2701066"; //拒绝SDK卡读写权限弹窗
    public static final String AUTH_SUCCESS = "wkr2701067"; //授权成功
    public static final String AUTH_ERROR = "wkr2701068"; //授权失败
    public static final String PERMISSION_READ_PHONE_STATE_REFUSE = "wkr2701069"; //拒绝获取权限弹窗重试
    public static final String API_REQUEST_FAILED = "wkr270102"; //api 请求失败
    /**
     * Holds "wkr2701065", the same literal as PERMISSION_SUCCESS above, so the launcher's
     * permission grant and the all-permissions-granted event are recorded as one code.
     */
    public static final String APP_LAUNCHER_REQUEST_PERMISSION_GRANT = "wkr2701065"; // 启动界面

    /**
     * AD_REQUEST_BEGIN and AD_REQUEST_END share "wkr8201027" and "wkr8201028" with
     * REWARD_AD_BANNER_REQUEST_BOOK and REWARD_AD_BANNER_RECEIVE_BOOK further down.
     */
    public static final String AD_REQUEST_BEGIN = "wkr8201027"; // 广告请求开始
    public static final String AD_REQUEST_END = "wkr8201028"; // 广告请求结束

    public static final String PLATFORM_VERSION = "wkr260104"; //平台版本
    public static final String IMG_REQUEST_FAILED = "wkr270103"; //大图请求失败
    /**
     * Reading-page codes for the batch-subscribe dialog and for the ads inserted between chapters.
     */
    public static final String READ_BATCHSUBSCRIBEDIALOG_DOWNLOAD = "wkr250701"; //阅读页批量订阅弹窗点击下载
    public static final String READ_BATCHSUBSCRIBEDIALOG_CHARGE = "wkr250702"; //阅读页批量订阅弹窗点击充值
    public static final String READ_CHAPTERGAP_DKAD = "wkr250401"; //章节间穿插动=> 点击动态广告
    public static final String READ_CHAPTERGAP_QPAD = "wkr250402"; //章节间穿插充，氪金广告

    /**
     * Launch-flow codes for the gender choice, the chosen position, skipping the choice, and the
     * splash view; only their names describe them.
     */
    public static final String LAUNCH_SEX_CHOOSE = "wkr260301";
    public static final String LAUNCH_SEX_CHOOSE_POSITION = "wkr260302";
    public static final String LAUNCH_SEX_CHOOSE_SKIP = "wkr260303";
    public static final String LAUNCH_SPLASH_VIEW = "wkr260103";

    // 我的登录设置
    public static final String ACCOUNT_SETTING_LOGIN_BTN = "wkr650106"; // 立即登录
    /**
     * Logout has its own value, next to the login button's value above, so the two actions stay
     * distinct.
     */
    public static final String ACCOUNT_SETTING_LOGOUT_BTN = "wkr650107"; // 退出登录

    public static final String ACCOUNT_SETTING_SEX_SELECT_BTN = "wkr650109"; // 性别选择

    /**
     * Codes for the gender dialog itself and for each of its two choices, so a display can be
     * counted apart from the choice made in it.
     */
    public static final String ACCOUNT_SETTING_SEX_SELECT_DIALOG_WINDOW = "wkr650301";
    public static final String ACCOUNT_SETTING_SEX_SELECT_DIALOG_GIRL = "wkr650302";
    public static final String ACCOUNT_SETTING_SEX_SELECT_DIALOG_BOY = "wkr650303";

    public static final String ACCOUNT_SETTING_PERMISSION_CENTER_BTN = "wkr650401"; // 前往权限中心

    /**
     * Codes for app-level liveness and network events, sent independently of any screen.
     */
    public static final String HEARTBEAT_EVENT = "wkr270106"; //心跳
    public static final String BACKGROUND_LIVE_EVENT = "wkr270107"; //后台保活
    public static final String DAEMON_APP = "wkr27010306"; //双进程实链守护
    public static final String USER_NETWORK_CHANGED = "wkr2701081"; //网络变化

    /**
     * Not interchangeable with READ_PHONE_STATE_GRANT further down: the names look alike, but that
     * field holds "wkr2701089" and this group's phone-state grant holds "wkr2701074".
     */
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE_GRANT = "wkr2701073"; //SDK卡读写权限授权
    public static final String PERMISSION_READ_PHONE_STATE_GRANT = "wkr2701074"; //手机状态授权
    public static final String AUTH_AUTO_STEP_RETURN = "wkr2701094"; //自动登录用户返回重音阶段返回

    /**
     * Reading-page ad codes: one family for ads shown in the chapter body, one for the top banner,
     * and one for the chapter end, each with a paid no-ad variant.
     */
    public static final String READ_BODYAD_AD = "wkr2501401"; //阅读页正文穿插文本广告文本
    public static final String READ_BODYAD_DEFAULT_AD = "wkr2501402"; //阅读页正文默认穿插文本广告文本
    public static final String READ_BODYADTXTLINK_PAYNOAD = "wkr2501501"; //阅读页正文穿插文本广告【付费去广告】
    public static final String READ_TOPBANNER_AD = "wkr250301"; //阅读页顶部广告位文本
    public static final String READ_TOPBANNER_NOAD = "wkr250302"; //阅读页顶部广告位付费去广告
    public static final String READ_CHAPTERTAILTXTLINK_PAYNOAD = "wkr2501701"; //阅读页章节末尾文本广告【付费去广告】
    public static final String READ_CHAPTERTAILRECOMMEND_AD = "wkr250202"; //阅读页章节末尾推荐
    /**
     * Holds "wkr250202", the same literal as READ_CHAPTERTAILRECOMMEND_AD above, so a click on the
     * recommended item and the recommendation ad are recorded as one code.
     */
    public static final String READ_CHAPTERTAILRECOMMEND_ITEM = "wkr250202"; //阅读页章节末尾推荐
    public static final String READ_CHAPTERTAILRECOMMEND_DEFAULT_AD = "wkr250203"; //阅读页章节末尾推荐默认内容

    /**
     * Codes for the subscribe actions in the reading body; each has a different value.
     */
    public static final String READ_BODY_PAYSUBSCRIBE = "wkr250501"; //阅读正文页充值订阅
    public static final String READ_BODY_ADSUBSCRIBE = "wkr250502"; //阅读正文页广告订阅
    public static final String READ_BODY_AUTOBUYSWITCH = "wkr250503"; //阅读正文页自动订阅
    public static final String READ_BODY_BATCHSUBSCRIBE = "wkr250504"; //阅读正文页广告向上滑动呼出半屏
    public static final String READ_BODY_CONTINUEREAD = "wkr2505012"; //继续阅读提示条

    /**
     * Codes for the single-chapter subscribe dialog and for the auto-subscribe dialog's two
     * actions.
     */
    public static final String READ_SINGLESUBSCRIBEDIALOG_CHARGE = "wkr2501101"; //阅读页单章弹窗充值订阅
    public static final String READ_ADBTN1AUTOSUBSCRIBEDIALOG_AUTOBUY = "wkr250801"; //阅读ADBtn1自动订阅弹窗自动订阅
    public static final String READ_ADBTN1AUTOSUBSCRIBEDIALOG_BATCHSUBSCRIBE = "wkr250802"; //阅读ADBtn1自动订阅弹窗自动订阅弹窗小额批量订阅

    /**
     * The auto-buy and page-turn event codes carry no notes; the menu, sharing and reward-ad codes
     * that follow have their own values.
     */
    public static final String READ_EVENT_AUTOBUY ="wkr2501201";
    public static final String READ_EVENT_TURNPAGE ="wkr250101";
    public static final String READ_TOPMENU_AUTOBUY ="wkr250901"; //阅读顶部按钮自动订阅开关
    public static final String READ_TOPMENU_DOWNLOAD ="wkr250902";  //阅读顶部按钮批量下载
    public static final String READ_TOOLBAR_SHARE ="wkr250903";  //阅读底部按钮分享
    public static final String READ_SHAREDIALOG_ITEM ="wkr2501301"; //分享弹窗点击
    public static final String READ_REWARD_AD_VERIFY_DLG_SHOW = "wkr2504301"; // 激励视频二次验证弹窗出现
    public static final String READ_REWARD_AD_VERIFY_DLG_BTN = "wkr2504302"; // 激励视频二次验证弹窗按钮
    public static final String READ_REWARD_AD_BTN_CLICK = "wkr2504201"; // 激励视频按钮点击
    public static final String REWARD_AD_DIALOG_SHOW_FREE_CHAPTER = "wkr2501012"; // 激励视频试读弹窗
    public static final String REWARD_AD_DIALOG_POSITIVE_FREE_CHAPTER = "wkr2501013"; //广告弹窗确定
    public static final String REWARD_AD_DIALOG_CANCEL_FREE_CHAPTER = "wkr2501014"; // 广告弹窗取消
    public static final String REWARD_AD_TEXTLINE_FREE_CHAPTER = "wkr2501015"; // 配置的短文关联点击
    public static final String READ_TOPMENU_MORE = "wkr2509012";  //阅读阅读顶部菜单，更多
    public static final String READ_TOPMENU_BOOK_DETAIL = "wkr2509011";  //阅读阅读顶部菜单，书籍详情
    public static final String READ_TOPMENU_BOOK_MARK = "wkr2509014"; //阅读阅读顶部菜单，添加/更多书签
    public static final String READ_BOOK_FONT_SIZE_SP = "wkr27010133"; //阅读页字体大小调整
    /**
     * Codes for the elements of the reading settings window. They form a consecutive run from
     * wkr2505701 to wkr2505707, and only the whole-window event and the top-more popup row carry
     * notes.
     */
    public static final String READ_PAGE_SETTING_WINDOW_MORE = "wkr2505701";
    public static final String READ_PAGE_SETTING_WINDOW_PROTECT_EYE = "wkr2505702";
    public static final String READ_PAGE_SETTING_WINDOW_FONT_SIZE = "wkr2505703";
    public static final String READ_PAGE_SETTING_WINDOW_LIGHT = "wkr2505704";
    public static final String READ_PAGE_SETTING_WINDOW_BACKGROUND_COLOR = "wkr2505705";
    public static final String READ_PAGE_SETTING_WINDOW_EVENT ="wkr2505706"; //阅读顶部菜单更多设置
    public static final String READ_PAGE_SETTING_SYSTEM_BRIGHT = "wkr2505707";
    public static final String READ_PAGE_TOP_MORE_POPUPWINDOW_ELEMENTS="wkr2505801"; //阅顶更多的5个tab之一

    public static final String READ_CONTROLLER_FLIP_WINDOW_EVENT = "wkr2505401"; // 付费翻页提示

    /**
     * READ_SINGLE_AD_BTN_CLICK and READ_SINGLE_AD_SDK_CLICK carry the same note but hold different
     * literals (wkr2502603 and wkr2502604), so they are still recorded as separate events.
     */
    public static final String READ_SINGLE_AD_CLICK = "wkr2502601"; // 阅读页正文 SDK广告点击
    public static final String READ_SINGLE_DEFAULT_AD_CLICK = "wkr2502602"; // 阅读页正文默认 SDK广告点击
    public static final String READ_SINGLE_AD_BTN_CLICK = "wkr2502603"; // 阅读页正文 SDK广告去广告点击
    public static final String READ_SINGLE_AD_SDK_CLICK = "wkr2502604"; // 阅读页正文 SDK广告去广告点击
    public static final String READ_SINGLE_DEFAULT_SDK_AD_CLICK = "wkr2502605"; // 阅读页正文 默认SDK广告去广告点击

    public static final String AD_DEEPLINK_IS_SUCCESS = "wkr27010135"; //deeplink是否跳转成功

    /**
     * Native template banner ad lifecycle codes. Each stage has its own value, from display and
     * waste through download, rotation and install.
     */
    public static final String NATIVE_BANNER_AD = "wkr2507101"; //原生模板广告
    public static final String NATIVE_BANNER_AD_WASTED = "wkr2507102"; //原生模板广告废品
    public static final String NATIVE_BANNER_AD_START_DOWNLOAD = "wkr2507103"; //原生模板广告开始下载
    public static final String NATIVE_BANNER_AD_DOWNLOAD_FINISH = "wkr2507104"; //原生模板广告下载完成
    public static final String NATIVE_BANNER_AD_LOOP_FAIL = "wkr2507105"; //原生模板广告字轮播失败
    public static final String NATIVE_BANNER_AD_LOOP = "wkr2507106"; //原生模板广告开始字轮播
    public static final String NATIVE_BANNER_AD_LOOP_SUCCESS = "wkr2507107"; //原生模板广告字轮播成功
    public static final String NATIVE_BANNER_AD_INSTALL_FINISH = "wkr2507108"; //安装完成

    public static final String REWARD_AD_BANNER_EXPOSURE_CLICK = "wkr8201011"; //激励视频banner广告点击
    public static final String REWARD_AD_BANNER_DEEPLINK = "wkr8201024"; //激励视频banner广告deeplink唤醒
    /**
     * These two share their literals with AD_REQUEST_BEGIN and AD_REQUEST_END above, so a banner
     * book request and a generic ad request are recorded as the same event.
     */
    public static final String REWARD_AD_BANNER_REQUEST_BOOK = "wkr8201027"; //激励视频banner广告请求书籍
    public static final String REWARD_AD_BANNER_RECEIVE_BOOK = "wkr8201028"; //激励视频banner广书籍返回成功
    public static final String REWARD_AD_BANNER_EXPOSURE_ALL = "wkr8201026"; //激励视频banner广告插屏曝光
    public static final String REWARD_AD_BANNER_UNLOCK_FREE_EXPOSURE_CLICK = "wkr2507702"; //激励视频banner广告插屏勾选解锁试读
    public static final String REWARD_AD_READ_TOP_EXPOSURE_CLICK="wkr2507601";//阅读页更多曝光点击
    /**
     * Codes for the gender-switch dialog: shown, claim button and close button, each with its own
     * value.
     */
    public static final String REWARD_AD_TAB_SWITCH_DIALOG_EXPOSURE="wkr102301";//激励视频所选性别切换为自动性别弹窗曝光
    public static final String REWARD_AD_TAB_SWITCH_DIALOG_RECEIVE_BTN_CLICK="wkr102302";//激励视频所选性别切换为自动性别弹窗领取自动性别点击
    public static final String REWARD_AD_TAB_SWITCH_DIALOG_CLOSE_BTN_CLICK="wkr102303";//激励视频所选性别切换为自动性别弹窗关闭点击
    public static final String REWARD_AD_SIGN_IN_EXPOSURE_CLICK="wkr102201";//批量管理领取新人自动上网时长页面点击

    /**
     * Codes for the time-claim dialog: shown, continue button and close button, each with its own
     * value.
     */
    public static final String REWARD_AD_DIALOG_EXPOSURE="wkr102401";//激励视频请领取自动上网时长弹窗曝光
    public static final String REWARD_AD_DIALOG_CONTINUE_RECEIVE_BTN_CLICK="wkr102402";//激励视频请领取自动上网时长弹窗继续领取点击
    public static final String REWARD_AD_DIALOG_CLOSE_BTN_CLICK="wkr102403";//激励视频请领取自动上网时长弹窗关闭点击

    /**
     * Codes for closing inserted ads: the close tap, the confirm dialog, and its cancel and OK
     * choices.
     */
    public static final String AD_BTN_CLOSE = "wkr25026014"; // 穿插广告关闭
    public static final String AD_BTN_CLOSE_DIALOG = "wkr25026021"; // 穿插广告关闭弹窗
    public static final String AD_BTN_CLOSE_DIALOG_CANCEL = "wkr25026015"; // 穿插广告取消关闭
    public static final String AD_BTN_CLOSE_DIALOG_OK = "wkr25026016"; // 穿插广告确定关闭

    /**
     * The banner close codes reuse the notes of the inserted-ad group above but hold different
     * values, so the two close flows stay distinguishable.
     */
    public static final String BANNER_AD_BTN_CLOSE = "wkr25026017"; // 穿插广告关闭
    public static final String BANNER_AD_BTN_CLOSE_DIALOG_CANCEL = "wkr25026018"; // 穿插广告取消关闭
    public static final String BANNER_AD_BTN_CLOSE_DIALOG_OK = "wkr25026019"; // 穿插广告确定关闭

    /**
     * Bookshelf ad codes, from request begin and end through exposure to the deep-link or web-page
     * click.
     */
    public static final String BOOKSHELF_AD_REQUEST_BEGAIN = "wkr102101"; // 广告请求开始
    public static final String BOOKSHELF_AD_REQUEST_END = "wkr102102"; // 广告请求结束
    public static final String BOOKSHELF_AD_EXPOSURE = "wkr102103"; // 广告展现
    public static final String BOOKSHELF_AD_DEEPLINK_H5_CLICK = "wkr102104"; // 深链或打开h5点击

    /**
     * WiFi authentication login codes. The code-login retry is a separate value from the first
     * code-login tap.
     */
    public static final String WIFI_CODE_LOGIN = "wkr1380101"; // 认证流程-验证码-点击登录按钮
    public static final String WIFI_PHONE_LOGIN = "wkr1370101"; // 认证流程-手机号-点击登录按钮
    public static final String WIFI_CODE_LOGIN_RETRY = "wkr1380102"; // 认证流程-验证码-重新登录按钮

    /**
     * Codes for the one-tap phone login buttons.
     */
    public static final String WIFI_LOGIN_LOGIN_CLICK = "wkr1360101"; //  手机号码一键登录 -- 点击本机登录按钮
    public static final String WIFI_LOGIN_SWITCH_CLICK = "wkr1360102"; //  手机号码一键登录 -- 点击切换账号按钮

    /**
     * Reading-page bottom-menu codes for the progress bar, chapter buttons, day/night mode and
     * more settings.
     */
    public static final String SEEK_BAR_WITH_CHAPTER_PROGRESS = "wkr2505601"; //  拖动进度条
    public static final String SEEK_BAR_WITH_CHAPTER_MENU_BTN = "wkr2505602"; //  点击上一章、下一章
    public static final String BOTTOM_MENU_NIGHT_DAY_CHANGE_MODE_BTN = "wkr2505603"; //  日夜切换
    public static final String BOTTOM_MENU_MORE_SETTING_BTN = "wkr2505604"; //  阅读界面更多设置

    public static final String READ_PHONE_STATE_GRANT = "wkr2701089"; // 获取手机状态
    public static final String READ_PHONE_STATE_REFUSE = "wkr2701091"; // 拒绝获取手机状态

    /**
     * Charge is declared before download even though its value is the later one; declaration order
     * has no effect on the values.
     */
    public static final String CHAPTERDOWNLOAD_BATCHSUBSCRIBEVIEW_CHARGE = "wkr350102"; // 小额批量订阅手动下载充值按钮点击
    public static final String CHAPTERDOWNLOAD_BATCHSUBSCRIBEVIEW_DOWNLOAD = "wkr350101"; // 小额批量订阅手动下载直接下载按钮点击

    public static final String REWARD_AD_LOAD_REACH_TIMES = "wkr8201023"; // 广告取量

    /**
     * Codes for uncached reward video clicks, playback start and video reset.
     */
    public static final String REWARDVIDEOAD_UNCACHED = "wkr2504202";  // 激励视频未缓存无点击
    public static final String REWARDVIDEOAD_START_PLAY = "wkr820108";  // 视频开始播放
    /**
     * Holds "wkr820109", the same literal as REWARDVIDEOAD_PLAY_AD_CLOSE above, so a reset and an
     * ad close cannot be told apart by code.
     */
    public static final String REWARDVIDEOAD_RESET = "wkr820109";  // 视频重置

    /**
     * Codes for the phone-state dialog choices, which have different values from the permission
     * grant and refuse codes earlier in the class.
     */
    public static final String PHONE_STATE_DIALOG_AUTHORIZE = "wkr830101"; // 手机状态弹窗授权
    public static final String PHONE_STATE_DIALOG_REFUSE = "wkr830102"; // 手机状态弹窗拒绝


    /**
     * Codes for the permission-center screens and links, one value per destination.
     */
    public static final String PERMISSION_CENTER_CONTENT = "wkr1480101"; // 权限介绍页面跳转
    public static final String PERMISSION_CENTER_UNREGISTER_ACCOUNT = "wkr1480102"; // 权限介绍页面注销账号点击
    public static final String PERMISSION_CENTER_PERMISSION_DETAIL = "wkr1480103"; // 权限详细列表跳转
    public static final String PERMISSION_CENTER_CHECK_SDCARD_RULE = "wkr1480104"; // SD卡管理规则跳转
    public static final String PERMISSION_CENTER_PHONE_RULE = "wkr1480105"; // 电话规则跳转

}
