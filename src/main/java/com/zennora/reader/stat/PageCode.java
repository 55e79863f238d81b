/*
 * Holds string page codes, each with the "wkr" prefix and a Chinese label in its comment, and has
 * no behaviour of its own. NewStat takes page codes as plain strings for its pagecode and
 * prepagecode fields, so these values can be passed there directly. NewStat's page history tells
 * pages apart only by exact string equality.
 */
package com.zennora.reader.stat;

/**
 * No two constants here share a value, and the values are not in numeric order. A new code must
 * differ from all of them: NewStat.getPrePageCode compares codes with equals, so two pages sharing
 * a code would look like the same page in prepagecode. RANK, CATEGORY, SECTION and TOPICDETAIL end
 * with an underscore, so "wkr8" and "wkr8_" count as different codes wherever strings are compared
 * exactly.
 */
public class PageCode {

    /**
     * 桌面
     */
    public static final String BOOKSHELF = "wkr1";

    /**
     * 书城
     */
    public static final String BOOKSTORE = "wkr2";

    /**
     * 发现
     */
    public static final String DISCOVERY = "wkr3";

    /**
     * 账户
     */
    public static final String ACCOUNT = "wkr4";

    /**
     * 搜索
     */
    public static final String SEARCH = "wkr5";

    /**
     * 搜索结果
     */
    public static final String SEARCHRESULT = "wkr6";


    /**
     * 书籍详情
     */
    public static final String BOOKDETAIL = "wkr7";

    /**
     * 排行
     */
    public static final String RANK = "wkr8_";

    /**
     * 分类
     */
    public static final String CATEGORY = "wkr9_";

    /**
     * 分区
     */
    public static final String SECTION = "wkr11_";

    /**
     * 充值
     */
    public static final String CHARGE = "wkr12";

    /**
     * 消息中心
     */
    public static final String MESSAGECENTER = "wkr13";

    /**
     * 浏览记录
     */
    public static final String BROWSERHISTORY = "wkr14";

    /**
     * 充值记录
     */
    public static final String CHARGEHISTORY = "wkr15";

    /**
     * 消费记录
     */
    public static final String CONSUMEHISTORY = "wkr16";

    /**
     * 自动购买设置
     */
    public static final String AUTOBUY = "wkr17";

    /**
     * 反馈
     */
    public static final String FEEDBACK = "wkr18";

    /**
     * 关于我们
     */
    public static final String ABOUTUS = "wkr19";

    /**
     * 阅读
     */
    public static final String READ = "wkr25";

    /**
     * 书签
     */
    public static final String BOOKMARK = "wkr24";
    /**
     * 章节列表
     */
    public static final String BOOKCHAPTER = "wkr23";

    /**
     * 书籍评论
     */
    public static final String BOOKCOMMENT = "wkr22";

    /**
     * 成为写手
     */
    public static final String BEWRITER = "wkr21";

    /**
     * 发布评论
     */
    public static final String PUBLISHCOMMENT = "wkr51";

    /**
     * 外链打开页面
     */
    public static final String OUTSIDE = "wkr28";

    /**
     * 作者已写完
     */
    public static final String AUTHORWRITED = "wkr49";

    /**
     * 全民护眼 首次启动
     */
    public static final String PROTECTEYES = "wkr38";

    /**
     * 全民护眼科普
     */
    public static final String PROTECTEYEPRINCIPLE = "wkr52";

    /**
     * 阅读设置
     */
    public static final String READSETTING = "wkr39";

    /**
     * 未知网页
     */
    public static final String UNKNOWNWEB = "wkr53";

    /**
     * 书籍详情页推荐书籍
     */
    public static final String BOOKDETAILRECOMMEND = "wkr31";

    /**
     * 书籍阅读完毕推荐
     */
    public static final String BOOKENDRECOMMEND = "wkr32";

    /**
     *热门推荐
     */
    public static final String BOOKRECOMMENTSTATION = "wkr33";

    /**
     * 优惠券
     */
    public static final String COUPONHISTORY = "wkr34";

    /**
     * 批量下载
     */
    public static final String CHAPTERDOWNLOAD = "wkr35";

    /**
     * 赠送余额的消费记录详情页
     */
    public static final String FREESUMMARY = "wkr36";

    /**
     * 跳转到H5付费页面
     */
    public static final String H5PAY = "wkr54";

    /**
     * 支持的支付方式
     */
    public static final String PAYWAY = "wkr37";

    /**
     * 账号设置
     */
    public static final String ACCOUNTSETTING = "wkr65";

    /**
     * 设置-已选定主题
     */
    public static final String CATEGORYSET = "wkr56";

    /**
     * 公众号管理
     */
    public static final String PUBLICATIONMANAGE = "wkr57";

    /**
     * 外挂化聚合页
     */
    public static final String PLUGINCENTER = "wkr55";

    /**
     * 主页
     */
    public static final String MAIN = "wkr59";

    /**
     * 话题列表
     */
    public static final String TOPICLIST = "wkr42";

    /**
     * 话题详情
     */
    public static final String TOPICDETAIL = "wkr43_";

    /**
     * 子话题详情
     */
    public static final String SUBTOPICDETAIL = "wkr44";

    /**
     * 推荐列表
     */
    public static final String RECOMMENDLIST = "wkr41";

    /**
     * 启动页
     */
    public static final String LAUNCH = "wkr26";

    /**
     * 视频激励广告页面
     */
    public static final String REWARDVIDEOAD = "wkr82";
    /**
     * 手机状态权限弹窗
     */
    public static final String PHONE_STATE_DIALOG_PAGE = "wkr83";
    /**
     * 底部气泡广告页面
     */
    public static final String BOTTOM_BUBBLE_AD_PAGE = "wkr92";

    /**
     * LOGGER 埋点页面
     */
    public static final String SDK_TRACE_LOGGER = "wkr105";


    /**
     * 一键登录
     */
    public static final String PAGE_PHONE_LOGIN = "wkr137";

    /**
     * wifi登录
     */
    public static final String PAGE_WIFI_LOGIN = "wkr136";

    /**
     * 登录页面
     */
    public static final String PAGE_CODE_LOGIN = "wkr138";

    /**
     * 获取权限
     **/
    public static final String PAGE_PERMISSION_CENTER = "wkr148";


    /**
     * 隐私协议弹窗
     **/
    public static final String PRIVACYDIALOG= "wkr135";

    /**
     * Private and empty, so the class can't be instantiated or subclassed from outside; its
     * constants are used statically.
     */
    private PageCode() {

    }
}
