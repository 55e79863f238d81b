/*
 * Keys and codes passed between activities: string keys for Intent extras, action strings, and
 * request codes for startActivityForResult. Sender and receiver must use the same constant, since
 * a key spelled differently on either side reads back as absent.
 */
package com.zennora.reader.constant;

/**
 * intent传参的key
 *
 */

//一般在Activity互调过程中会有参数回调的场景，
// 一般有这几种结束方式：
// startActivityForResult(),
// finish()，
// 跳转到另一层Activity之后finish到当前层
// （比如： （A -> B) -> C  -> B ),
// 直接从当前层jump到某一层之后（比如：A -> B -> C  -> A; A -> B -> C  -> B; A -> B -> C)，

public class IntentParams {
    /**
     * Extra keys share one dotted prefix, which sets them apart from bare keys such as cate1_id
     * further down; every full string here is different, so no two extras overwrite each other in
     * one Intent.
     */
    public static final String EXTRA_BOOK_ID = "wkgreader.intent.extra.BOOK_ID";
    public static final String EXTRA_CHAPTER_ID = "wkgreader.intent.extra.CHAPTER_ID";
    public static final String EXTRA_CHAPTER_DISCOUNT = "wkgreader.intent.extra.CHAPTER_DISCOUNT";
    public static final String EXTRA_CHARGE_WAY = "wkgreader.intent.extra.CHARGE_WAY";
    public static final String EXTRA_CHARGE_POINTS = "wkgreader.intent.extra.CHARGE_POINTS";
    public static final String EXTRA_CHARGE_SOURCE = "wkgreader.intent.extra.CHARGE_SOURCE";
    public static final String EXTRA_BACK_STACK = "wkgreader.intent.extra.BACK_STACK";

    public static final String EXTRA_URL = "wkgreader.intent.extra.URL";

    public static final String EXTRA_FILE_URI = "wkgreader.intent.extra.FILE_URI";
    public static final String EXTRA_FILE_NAME = "wkgreader.intent.extra.FILE_NAME";

    public static final String EXTRA_CHAPTER_INFO = "wkgreader.intent.extra.CHAPTER_INFO";
    public static final String EXTRA_POSITION = "wkgreader.intent.extra.POSITION";
    public static final String EXTRA_FINISH_WHEN_JUMP = "wkgreader.intent.extra.FINISH_WHEN_JUMP";
    public static final String EXTRA_FINISH_ACTIVITY_SIMPLE_NAME = "wkgreader.intent.extra.FINISH_ACTIVITY_SIMPLE_NAME";

    public static final String EXTRA_SUBSCRIBE_GRADIENT = "wkgreader.intent.extra.SUBSCRIBE_GRADIENT";
    public static final String EXTRA_OUTSIDE = "wkgreader.intent.extra.OUTSIDE";

    public static final String EXTRA_MASK_CODE = "wkgreader.intent.extra.EXTRA_MASK_CODE";

    public static final String EXTRA_FROM_ITEM_CODE = "wkgreader.intent.extra.FROM_ITEM_CODE";
    /**
     * These two keys carry the same strings as the cate1_id and cate2_id column names in
     * BookContract.BookDetailEntry.
     */
    public static final String CATE1_ID ="cate1_id";
    public static final String CATE2_ID ="cate2_id";

    public static final String EXTRA_WEB_VIEW_AD = "wkgreader.intent.extra.web_ad";

    /**
     * A bare key without the shared prefix, like LOGIN_USERNAME, CHARGE_BALANCE and the page and
     * topic keys further down.
     */
    public static final String REGISTER_FROM = "register_from";

    //请求用户是否登录
    public static final String ACTION_AUTH_FAILED = "wkgreader.intent.action.AUTH_FAILED";
    //重新再请求用户是否登录
    public static final String ACTION_AUTH_RETRY = "wkgreader.intent.action.AUTH_RETRY";

    //检测到新的IMEI
    public static final String ACTION_UPDATE_IMEI = "wkgreader.intent.action.UPDATE_IMEI";
    /**
     * Action strings use an intent.action segment instead of intent.extra, so they stay apart from
     * the extra keys even where the suffix is similar.
     */
    public static final String ACTION_NETWORK_EXCEPTION = "wkgreader.intent.action.NETWORK_EXCEPTION";
    public static final String ACTION_EXTERNAL_STORAGE_EXCEPTION = "wkgreader.intent.action.EXTERNAL_STORAGE_EXCEPTION";

    public static final String ACTION_FINISH_ACTIVITY = "wkgreader.intent.action.FINISH_ACTIVITY";

    public static final String ACTION_DOWNLOAD_COMPLETE = "wkgreader.intent.action.DOWNLOAD_COMPLETE";

    public static final String SKIP_WELCOME = "wkgreader.intent.action.SKIP_WELCOME";

    public static final String ACTION_INIT_COMPLETELY = "wkgreader.intent.action.INIT_COMPLETELY";

    public static final String LOGIN_USERNAME = "login_username";
    public static final String CHARGE_BALANCE = "charge_balance";

    /**
     * Request codes are distinct, so onActivityResult can tell which launch returned; they run
     * from 200 to 207 and are not listed in numeric order, buying a chapter being 200 and
     * recharging 201.
     */
    public static final int REQUEST_CODE_RECHARGE = 201;//充值
    public static final int REQUEST_CODE_BUY_CHAPTER = 200;//订阅
    public static final int REQUEST_CODE_MANAGE_SHELF = 202;//从章节目录进入书架管理
    public static final int REQUEST_CODE_READ_SETTING = 203;//阅读页菜单设置
    public static final int REQUEST_CODE_READ_RECOMMEND_BOOK = 204;//推荐书被点击
    public static final int REQUEST_CODE_DOWNLOAD_CHAPTER = 205;//阅读页批量购买/下载
    public static final int REQUEST_CODE_SET_NETWORK = 206;//打开无线设置页面
    public static final int REQUEST_CODE_CHOOSE_PAY_WAY = 207;//开通会员进入选择支付方式页面取消支付返回MonthlySubscribeActivity重新加载

    public static final String PAGE_TITLE = "page_title";

    public static final String TOPIC_ID = "topic_id";
    public static final String TOPIC_COVER = "topic_cover";
    public static final String TOPIC_DESCRIPTION = "topic_description";
    public static final String TAB_KEY = "tab_key";

    public static final String UNIQUE_STRING = "unique_string";








}
