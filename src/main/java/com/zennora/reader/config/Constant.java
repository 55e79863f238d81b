/*
 * Holds the app's shared constants: keys for passing values between screens, numeric type codes,
 * fixed user-facing text, and two families of completion signals, int codes in Notify and string
 * names in Event. None of it runs; other classes read these fields so that the side that sends a
 * key or code and the side that reads it agree on one value. Each field is a compile-time
 * constant, so its value is copied into every class that uses it when that class is compiled, and
 * a changed value only reaches callers that are recompiled.
 */
package com.zennora.reader.config;

/**
 * Serves only as a namespace: it has no instance state, and its nested classes group related
 * constants so callers write Constant.Notify.X or Constant.Event.X.
 */
public class Constant
{

    /**
     * Stored as a bare package-name string, so any check against it is an exact string comparison
     * with no pattern matching.
     */
    public static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";

    /**
     * Kept here so the eye-protection explanation page address is defined in one place.
     */
    public static final String PROTECT_EYE_REASON_URL = "http://readfile.bookapp.example/nightview/";
    /**
     * If used as a broadcast action, the sender and every receiver must use this exact string,
     * because Android matches actions by exact, case-sensitive equality.
     */
    public static final String BRIGHT_CHANGED_BROADCAST = "bright_changed_broadcast";

    /**
     * A non-static inner class, yet its fields are read as Constant.Extra.CHARGE_WAY_DATA with no
     * Constant instance, because Java allows static compile-time constants in inner classes.
     */
    public class Extra
    {
        /**
         * The package-name prefix keeps this key apart from the short unprefixed keys such as
         * book_id below, even when they are put in the same bundle.
         */
        public static final String CHARGE_WAY_DATA = "com.zennora.reader.CHARGE_WAY_DATA";
    }
    
    /**
     * Keys from here to BOOK_SHELF_MODEL are plain strings; bundle and map lookups are exact and
     * case-sensitive, so the writer and the reader must both use the constant, not a retyped
     * literal.
     */
    public static final String BOOK_ID = "book_id";
    
    public static final String CHAPTER_ID = "chapter_id";

    public static final String CHAPTER_OFFSET = "chapter_offset";
    
    public static final String BOOK_NAME = "book_name";
    
    public static final String AUTHOR_NAME = "author_name";
    
    public static final String BOOK_COVER = "book_cover";

    public static final String CHARGE_ORDER_ID = "charge_order_id";
    
    /**
     * Its value starts with a capital B, unlike the other all-lowercase keys here, so a hand-typed
     * "book_shelf_model" would not find it.
     */
    public static final String BOOK_SHELF_MODEL = "Book_shelf_model";

    /**
     * Channel ids are 1 and 2; neither is 0, so an int field left at its default of 0 matches no
     * channel.
     */
    public static final int CHANNEL_BOY = 1;

    public static final int CHANNEL_GIRL = 2;

    /**
     * Key under which a selected rank tab is passed, read back with the same string.
     */
    public static final String RANK_TABKEY = "rank_tabkey";

    public static final String SEARCH_KEYWORD = "search_keyword";

    /**
     * The value stored under this key is one of the SEARCH_FROM_TYPE_* codes below.
     */
    public static final String SEARCH_FROM_TYPE = "search_from_type";

    /**
     * Origin codes run 0 normal, 1 hot, 2 text; because NORMAL is 0, an int field that was never
     * set reads as a normal search.
     */
    public static final int SEARCH_FROM_TYPE_NORMAL = 0;

    public static final int SEARCH_FROM_TYPE_HOT = 1;

    public static final int SEARCH_FROM_TYPE_TEXT = 2;

    /**
     * CHARGE_RESULT is 1, the same number as Activity.RESULT_FIRST_USER; if it is used as a
     * request code, it must differ from any other request code the same screen uses, or results
     * would be routed to the wrong branch.
     */
    public class ResultCode
    {
        public static final int CHARGE_RESULT = 1;
    }
    
    /**
     * The open and close names are distinct strings, so a receiver can tell the two night-mode
     * changes apart by value alone.
     */
    public static final String NIGHT_BROADCAST_OPEN = "night_broadcast_open";
    
    public static final String NIGHT_BROADCAST_CLOSE = "night_broadcast_close";

    
    /**
     * Payment channel identifiers are compared as exact lowercase values; ALPay and WXPay carry
     * h5-suffixed values while WECHAT is the bare word, so the three are three different strings.
     */
    public static final String ALPay = "alipayh5";

    public static final String WXPay = "wechath5";

    public static final String WECHAT = "wechat";

    public static final String WFPay = "wifi";

    public static final String NOWPAY = "nowpay";
    
    public static final String CPACK_UNI_REC_ID = "cpack";

    public static final String UPACK_REC_ID = "upack";

    //书籍免费不需要购买
    public static final int BOOK_FREE_CATEGORY_FREE = 1;

    //书籍付费，需要购买
    public static final int BOOK_FREE_CATEGORY_PAY = 0;

    //vip免费
    public static final int BOOK_FREE_CATEGORY_VIP_FREE = 2;

    /**
     * Free-category codes run 0 pay, 1 free, 2 VIP free, 3 SVIP free; because PAY is 0, a category
     * int that was never set reads as a paid book.
     */
    public static final int BOOK_FREE_CATEGORY_SVIP_FREE = 3;
    // 余额不足
    public static final int BALANCE_NOT_ENOUGH = 101024;

    //列表ui Item展示类型,列表三图
    public static final int VIEW_TYPE_LIST_H_3 = 1;
    //列表ui Item展示类型,垂直三图
    public static final int VIEW_TYPE_LIST_V_3 = 2;
    //列表ui Item展示类型,分页
    public static final int VIEW_TYPE_PAGES = 3;
    //列表ui Item展示类型,grid
    public static final int VIEW_TYPE_GRID_4 = 4;
    //列表ui Item展示类型,图片
    public static final int VIEW_TYPE_PIC = 5;

    /**
     * A single shared count of 3, so every user of it changes together when it is edited.
     */
    public static final int COLUMU_NUM = 3;

    /**
     * Selection states are numbered out of order: SOME is 0, NONE 1, ALL 2, so a fresh int field
     * starts as SOME rather than NONE.
     */
    public static final int SELECT_NONE = 1;

    public static final int SELECT_ALL = 2;

    public static final int SELECT_SOME = 0;

    /**
     * Fixed Chinese display text: the message reads "Network not connected, please set up the
     * network", and the two button labels below read "Set network" and "Retry"; as string
     * constants they show the same text whatever the device language.
     */
    public static final String NETWORK_NO_CONNECT = "网络未连接，请设置网络";

    public static final String SET_NETWORK_BUTTON = "设置网络";

    public static final String TRY_BUTTON = "重试";

    /**
     * Unlike the display text just above, this is a lowercase key string and is not meant to be
     * shown.
     */
    public static final String BOOK_NOT_FOUND = "book_not_found";

    /**
     * Shares the value 100 with Notify.DOWNLOAD_BOOK_SUCCESS, so the two cannot be told apart if
     * both reach the same handler.
     */
    public static final int FIX_VIEW = 100;

    /**
     * Int message codes for asynchronous results, grouped by feature, mostly as success and
     * failure pairs. Each value in this class is distinct, from -1004 up to 951, so all of them
     * can serve together as case labels in one switch; a new code must take an unused number,
     * since a repeated case label does not compile.
     */
    public class Notify {
        /**
         * 版本更新
         */
        public static final int VERSION_UPDATE = 1;

        /**
         * 签到
         */
        //签到成功
        public static final int CHECKIN_SUCCESS = 8;
        //签到失败
        public static final int CHECKIN_FAILURE = 9;
        //已签到
        public static final int CHECKEDIN = 10;

        /**
         * 反馈
         */
        //反馈成功
        public static final int FEEDBACK_ADD_SUCCESS = 12;
        //反馈失败
        public static final int FEEDBACK_ADD_FAILURE = 13;

        /**
         * 自动购买
         */
        //获取自动购买列表成功
        public static final int AUTO_BUY_LIST_SUCCESS = 14;
        //获取自动购买列表失败
        public static final int AUTO_BUY_LIST_FAILURE = 15;

        /**
         * 充值
         */
        //获取支付价格和支付渠道成功
        public static final int CHARGE_PRE_REQUEST_SUCCESS = 24;
        //获取支付价格和支付渠道失败
        public static final int CHARGE_PRE_REQUEST_FAILURE = 25;
        //确认充值成功
        public static final int CHARGE_CHECK_SUCCESS = 26;
        //确认充值失败
        public static final int CHARGE_CHECK_FAILURE = 27;
        //充值
        public static final int CHARGE_WAY_SUCCESS = 28;
        /**
         * Pairs with CHARGE_WAY_SUCCESS at 28; the charge codes occupy 24 to 29 while charge
         * history uses 16 and 17, so numbers do not follow source order.
         */
        public static final int CHARGE_WAY_FAILURE = 29;
        //请求充值历史
        public static final int CHARGE_HISTORY_SUCCESS = 16;
        /**
         * History failure is 17; the following checkin-status, pay-history and avatar pairs fill
         * 18 to 23.
         */
        public static final int CHARGE_HISTORY_FAILURE = 17;

        /**
         * 互动中心-签到
         */
        //签到状态成功
        public static final int CHECKIN_STATUS_SUCCESS = 18;
        //签到状态失败
        public static final int CHECKIN_STATUS_FAILURE = 19;

        //支付历史成功
        public static final int PAY_HISTORY_SUCCESS = 20;
        //支付历史失败
        public static final int PAY_HISTORY_FAILURE = 21;

        //上传头像成功
        public static final int UPLOAD_AVATAR_SUCCESS = 22;
        //上传头像失败
        public static final int UPLOAD_AVATAR_FAILURE = 23;



        /**
         * 书籍信息
         */
        //书籍下载
        public static final int DOWNLOAD_BOOK_SUCCESS = 100;
        /**
         * Failure is 112, not 101, because 101 already belongs to BOOK_CHAPTER_DOWNLOAD_SUCCESS;
         * this group's first failures sit at 112 and 113.
         */
        public static final int DOWNLOAD_BOOK_FAILURE = 112;

        public static final int BOOK_CHAPTER_DOWNLOAD_SUCCESS = 101;

        public static final int BOOK_CHAPTER_DOWNLOAD_FAILURE = 113;

        /**
         * 114 follows the two failure codes; numbers 102 to 111 are the status, index, category,
         * sync, detail and list codes declared below it.
         */
        public static final int BOOK_OPTION_DATA = 114;

        //书籍状态：连载/完结
        public static final int BOOK_GET_STATUS_SUCCESS = 102;

        //书籍目录信息
        public static final int BOOK_INDEX = 103;

        //获取二级分类成功
        public static final int BOOK_GET_CATE2_SUCCESS = 104;
        public static final int BOOK_GET_CATE2_FAILTH = 105;
        //同步阅读进度成功
        public static final int SYNC_MARK_SUCCESS = 106;
        //获取书籍详情
        public static final int BOOK_DETAIL_SUCCESS = 107;
        //获取书籍目录分页信息
        public static final int BOOK_PAGE_INDEX = 108;
        //获取书籍详细章节列表
        public static final int BOOK_CHAPTER_LIST_SUCCESS = 109;
        //获取详情阅读调用目录
        public static final int BOOK_READ = 110;
        //书籍列表
        public static final int BOOK_LIST = 111;

        /**
         * Codes 115 to 126 continue the book group after its 100 to 114 block; 127 is still
         * unused.
         */
        public static final int CHAPTER_VIP_DOWNLOAD_SUCCESS = 115;

        public static final int DOWNLOAD_PROGRESS_UPDATE = 116;

        public static final int DOWNLOAD_PROGRESS_ABORT = 117;

        /**
         * 118 sits between the progress codes and the face-value pair, keeping the block free of
         * gaps.
         */
        public static final int BOOK_PRE_CHAPTER_LIST = 118;

        public static final int CHAPTER_FACE_VALUE_SUCCESS = 119;

        public static final int CHAPTER_FACE_VALUE_FAILURE = 120;

        public static final int BATCH_BUY_CHAPTERS_SUCCESS = 121;

        public static final int BATCH_BUY_CHAPTERS_FAILURE = 122;

        public static final int BOOK_CHAPTER_LIST_FAILURE = 123;

        public static final int BOOK_CHAPTER_COUNT_SUCCESS = 124;

        public static final int BOOK_CHAPTER_INC_DOWNLOAD_SUCCESS = 125;

        /**
         * Incremental download uses 125 and 126, one above the chapter count code 124.
         */
        public static final int BOOK_CHAPTER_INC_DOWNLOAD_FAILURE = 126;
        /**
         * 用户账户信息
         */
        //账户授权成功
        public static final int AUTH_SUCCESS = 2;
        //账户授权失败
        public static final int AUTH_FAILURE = 3;
        //信息获取成功
        public static final int INFO_LOADED = 4;
        //信息获取失败
        public static final int INFO_LOAD_FAILURE = 5;
        //注册失败
        public static final int REGISTER_FAILURE = 6;
        //注册用户已存在
        public static final int REGISTER_EXISTS = 7;

        /**
         * 评论
         */
        public static final int COMMENT_ADD_SUCCESS = 300;
        /**
         * Comment codes are 300 add success, 301 list, 302 add failure.
         */
        public static final int COMMENT_LIST_SUCCESS = 301;
        public static final int COMMENT_ADD_FAILURE = 302;

        /**
         * 阅读开关器
         */
        public static final int SDK_SWITCH_SUCCESS = 950;
        /**
         * SDK switch codes 950 and 951 are the highest values in this class.
         */
        public static final int SDK_SWITCH_FAILED = 951;

        /**
         * 书架
         */
        //同步成功
        public static final int SYNC_SUCCESS = 200;
        //同步失败
        public static final int SYNC_FAILURE = 201;
        //添加成功
        public static final int BOOK_SHELF_ADD_SUCCESS = 202;
        //添加失败
        public static final int BOOK_SHELF_ADD_FAILURE = 203;

        /**
         * LOCAL_LOAD and the codes after it extend the shelf range, so shelf results span 200 to
         * 208.
         */
        public static final int LOCAL_LOAD = 204;

        public static final int BOOK_DETAIL_LOADED = 205;

        public static final int RECOMMEND_BOOK_LOADED = 206;

        public static final int RECOMMEND_BOOK_LOAD_FAILURE = 207;

        /**
         * 208 is the top of the shelf range; 209 is unused.
         */
        public static final int AD_DATA_LOADED = 208;

        /**
         * 分类
         */
        //数据加载列表
        public static final int CATEGORY_LIST = 500;
        /**
         * The second category list takes 501, one above CATEGORY_LIST.
         */
        public static final int CATEGORY_LIST2 = 501;
        //热词
        public static final int SEARCH_HOST_LIST = 600;

        //版本更新成功
        public static final int CHECK_VERSION_SUCCESS = 901;

        //获取背景资源
        public static final int GET_BACKGROUND_SUCCESS = 900;

        //获取关于信息成功
        public static final int GET_ABOUT_INFO_SUCCESS = 850;

        //单个消息成功
        public static final int MESSAGE_SIMPLE_SUCCESS = 700;

        //下拉列表行为
        public static final int LOAD_START = -1000;

        /**
         * List-loading states are negative, -1000 to -1004, so they can never equal any of the
         * positive feature codes in this class.
         */
        public static final int LOAD_SUCCESS = -1001;

        public static final int LOAD_FAILURE = -1002;

        public static final int LOAD_NO_MORE = -1003;

        public static final int LOAD_NO_DATA = -1004;

        // 总网络异常
        public static final int NETWORK_EXCEPTION = 800;

        // 精品免费列表
        public static final int FREE_LIST = 400;
        /**
         * Free list codes are 400 and 401; finished-book codes below use 350 and 351.
         */
        public static final int FREE_BOOKS = 401;

        // 完本列表
        public static final int FINISH_LIST = 350;
        public static final int FINISH_BOOKS = 351;

        // 排行榜
        public static final int RANK_LIST = 551;
        /**
         * Rank category is 550 and the rank list 551, one lower despite coming later.
         */
        public static final int RANK_CATEGORY = 550;

        //专题列表
        public static final int TOPIC_LIST = 450;
        /**
         * Topic codes run 450 list, 451 detail, 452 books.
         */
        public static final int TOPIC_DETAIL = 451;
        public static final int TOPIC_BOOKS = 452;
    }

    /**
     * Lowercase, underscore-separated event names. A few field names and values differ, for
     * example TOPIC_DETAIL_SUCCESS holds "book_detail_success" and STAT_DATA_REPORT_SUCCESS holds
     * "static_data_report_success", so when tracing where an event is fired or handled, search by
     * the string value as well as the field name.
     */
    public class Event {
        /**
         * 阅读器
         */
        public static final String BOOK_DOWNLOAD_SUCCESS = "book_download_success";
        public static final String BOOK_DOWNLOAD_FAILURE = "book_download_failure";

        public static final String BOOK_CHAPTER_ZIP_DOWNLOAD_SUCCESS = "book_chapter_zip_download_success";
        public static final String BOOK_CHAPTER_ZIP_DOWNLOAD_FAILURE = "book_chapter_zip_download_failure";

        public static final String BOOK_CHAPTER_DOWNLOAD_SUCCESS = "book_chapter_download_success";
        public static final String BOOK_CHAPTER_DOWNLOAD_FAILURE = "book_chapter_download_failure";

        public static final String BOOK_MARK = "book_mark";
        public static final String SYNC_BOOK_MARK = "sync_book_mark";
        public static final String BOOK_INDEX = "book_index";
        public static final String BOOK_PAGE_INDEX = "book_page_index";
        /**
         * A bare word with no success or failure suffix, unlike NETWORK_EXCEPTION near the end of
         * this class.
         */
        public static final String NETWORK = "network";
        /**
         * 注册登录
         */
        public static final String ACCOUNT_LOGIN_SUCCESS = "account_login_success";
        public static final String ACCOUNT_LOGIN_FAILURE = "account_login_failure";

        public static final String ACCOUNT_REGISTER_SUCCESS = "account_register_success";
        public static final String ACCOUNT_REGISTER_FAILURE = "account_register_failure";

        public static final String ACCOUNT_INFO_SUCCESS = "account_info_success";
        public static final String ACCOUNT_INFO_FAILURE = "account_info_failure";

        public static final String ACCOUNT_CHECKIN_SUCCESS = "account_checkin_success";
        public static final String ACCOUNT_CHECKIN_FAILURE = "account_checkin_failure";

        /**
         * 充值
         */

        public static final String CHARGE_PRE_REQUEST_SUCCESS = "charge_pre_request_success";
        public static final String CHARGE_PRE_REQUEST_FAILURE = "charge_pre_request_failure";

        public static final String CHARGE_CHECK_SUCCESS = "charge_check_success";
        public static final String CHARGE_CHECK_FAILURE = "charge_check_failure";

        public static final String GET_CHARGE_WAY_SUCCESS = "get_charge_way_success";
        public static final String GET_CHARGE_wAY_FAILURE = "get_charge_way_failure";

        public static final String GET_CHARGE_HISTORY_SUCCESS = "get_charge_history_success";
        public static final String GET_CHARGE_HISTORY_FAILURE = "get_charge_history_failure";

        public static final String GET_PAY_HISTORY_SUCCESS = "get_pay_history_success";
        public static final String GET_PAY_HISTORY_FAILURE = "get_pay_history_failure";

        public static final String UPLOAD_AVATAR_SUCCESS = "upload_avatar_success";
        public static final String UPLOAD_AVATAR_FAILURE = "upload_avatar_failure";

        public static final String CHARGE_CANCEL_SUCCESS = "charge_cancel_success";

        public static final String SET_SEX_SUCCESS = "set_sex_success";

        /**
         * Its value keeps uppercase DHID inside an otherwise lowercase string; string matching is
         * case-sensitive.
         */
        public static final String SET_DHID_SUCCESS = "set_DHID_success";

        public static final String SET_AUTOBUY_SUCCESS = "set_autobuy_success";

        public static final String RECOMMEND_GET_SUCCESS = "recommend_get_success";

        public static final String LOGOUT_SUCCESS = "logout_success";

        public static final String LOGOUT_FAILURE = "logout_failure";

        /**
         * 签到
         */
        public static final String ACCOUNT_CHECKIN_STATUS_SUCCESS = "account_checkin_status_success";
        public static final String ACCOUNT_CHECKIN_STATUS_FAILURE = "account_checkin_status_failure";

        /**
         * 书籍信息
         */

        public static final String BOOK_GET_STATUS_SUCCESS = "book_get_status_success";
        public static final String BOOK_GET_STATUS_FAILURE = "book_get_status_failure";

        /**
         * The value starts with "static", not "stat" as the field name does.
         */
        public static final String STAT_DATA_REPORT_SUCCESS = "static_data_report_success";
        public static final String STAT_DATA_REPORT_FAILURE = "static_data_report_failure";

        public static final String BOOK_REPORT_PERCENT_SUCCESS = "book_report_percent_success";
        public static final String BOOK_REPORT_PERCENT_FAILURE = "book_report_percent_failure";

        public static final String BOOK_CHAPTER_COUNT_SUCCESS = "book_chapter_count_success";

        public static final String BOOK_CHAPTER_INC_DOWNLOAD_SUCCESS = "book_chapter_inc_download_success";
        public static final String BOOK_CHAPTER_INC_DOWNLOAD_FAILURE = "book_chapter_inc_download_failure";

        /**
         * 书架和书推荐
         */


        public static final String BOOK_SHELF_AD_SUCCESS = "book_shelf_ad_success";
        public static final String BOOK_SHELF_SYNC_SUCCESS = "book_shelf_sync_success";
        public static final String BOOK_SHELF_SYNC_FAILURE = "book_shelf_sync_failure";
        public static final String BOOK_SHELF_ADD_SUCCESS = "book_shelf_add_success";
        public static final String BOOK_SHELF_ADD_FAILURE = "book_shelf_add_failure";
        public static final String BOOK_SHELF_SET_STYLE_SUCCESS = "book_shelf_set_style_success";
        public static final String BOOK_SHELF_DELETE_SUCCESS = "book_shelf_delete_success";
        public static final String BOOK_SHELF_DELETE_FAILURE = "book_shelf_delete_failure";
        public static final String BOOK_SHELF_RECOMMEND_SUCCESS = "book_shelf_recommend_success";
        /**
         * Recommend-update events share the book_shelf_ prefix with the plain shelf events, so a
         * prefix match on book_shelf_ catches both.
         */
        public static final String BOOK_SHELF_RECOMMEND_UPDATEDETAIL_SUCCESS = "book_shelf_recommend_updatedetail_success";
        public static final String BOOK_SHELF_RECOMMEND_FAILURE = "book_shelf_recommend_failure";
        public static final String BOOK_SHELF_UPDATEDETAIL_SUCCESS = "book_shelf_updatedetail_success";
        public static final String BOOK_SHELF_UPDATEDETAIL_FAILURE = "book_shelf_updatedetail_failure";
        public static final String BOOK_SHELF_DETAIL_SUCCESS = "book_shelf_detail_success";
        public static final String BOOK_SHELF_DETAIL_FAILURE = "book_shelf_detail_failure";

        /**
         * 阅读器
         */

        public static final String BOOK_CHAPTERS_SUCCESS = "book_chapters_success";
        public static final String BOOK_CHAPTERS_FAILURE = "book_chapters_failure";
        public static final String BOOK_DETAIL = "book_detail";
        public static final String BOOK_PRE_CHAPTERS = "book_pre_chapters";
        public static final String READ_HISTORY = "read_history";
        public static final String BATCH_BUY_CHAPTERS_SUCCESS = "batch_buy_chapters_success";
        public static final String BATCH_BUY_CHAPTERS_FAILURE = "batch_buy_chapters_failure";
        public static final String AUTO_BUY_LIST_SUCCESS =  "auto_buy_list_success";
        public static final String AUTO_BUY_LIST_FAILURE = "auto_buy_list_failure";
        public static final String CHAPTER_VIP_DOWNLOAD_SUCCESS = "chapter_vip_download_success";
        /**
         * The GET_ prefix of the field name is absent from its value "chapter_face_value_success".
         */
        public static final String GET_CHAPTER_FACE_VALUE_SUCCESS = "chapter_face_value_success";
        public static final String GET_CHAPTER_FACE_VALUE_FAILURE = "chapter_face_value_failure";


        public static final String BOOK_COMMENT_ADD_SUCCESS = "book_comment_add_success";
        public static final String BOOK_COMMENT_ADD_FAILURE = "book_comment_add_failure";
        public static final String BOOK_COMMENT_PAGE_FAILURE = "book_comment_page_failure";
        public static final String BOOK_COMMENT_PAGE = "book_comment_page";

        public static final String BOOK_OPTION = "book_option";
        public static final String BOOK_COMMENT = "book_comment";

        public static final String BOOK_FREE_FAILURE = "book_free_failure";
        public static final String BOOK_FREE_SUCCESS = "book_free_success";

        public static final String BOOK_FREE_books_FAILURE = "book_free_books_failure";
        public static final String BOOK_FREE_BOOKS_SUCCESS = "book_free_books_success";

        public static final String GET_CUSTOMER_SUCCESS = "get_customer_success";

        public static final String BOOK_FINISH_SUCCESS = "book_finish_success";
        public static final String BOOK_FINISH_FAILURE = "book_finish_failure";

        public static final String BOOK_FINISH_BOOKS_SUCCESS = "book_finish_books_success";
        public static final String BOOK_FINISH_BOOKS_FAILURE = "book_finish_books_failure";

        /**
         * Its value is "book_finishlist", which differs from the "book_finish_" prefix used by
         * BOOK_FINISH_SUCCESS and BOOK_FINISH_FAILURE.
         */
        public static final String BOOK_FINISH = "book_finishlist";

        public static final String BOOK_LIST = "book_list";

        public static final String BOOK_RANKLIST = "book_ranklist";
        public static final String BOOK_RANKLIST_FAILURE = "book_ranklist_failure";
        public static final String BOOK_RANKLIST_SUCCESS = "book_ranklist_success";

        public static final String BOOK_RANK_CATEGORY = "book_rank_category";

        public static final String BOOK_CATEGORY = "book_cate";
        public static final String BOOK_CATEGORY2 = "book_cate2";

        public static final String BOOK_READ = "book_read";

        // 单个消息成功
        public static final String MESSAGE_SIMPLE_SUCCESS = "message_simple_success";

        public static final String DEVICE_REAUTH = "device_reauth";

        //热词加载成功
        public static final String SEARCH_HOT_KEYWORD_SUCCESS = "search_hot_keyword_success";
        public static final String SEARCH_HOT_KEYWORD_FAILURE = "search_hot_keyword_failure";

        //topic专题
        public static final String TOPIC_LIST_SUCCESS = "topic_list_success";
        public static final String TOPIC_LIST_FAILURE = "topic_list_failure";

        /**
         * The topic detail and topic book-list values start with "book_", not "topic_", so they
         * read as book events by value.
         */
        public static final String TOPIC_DETAIL_SUCCESS = "book_detail_success";
        public static final String TOPIC_DETAIL_FAILURE = "book_detail_failure";

        public static final String TOPIC_BOOK_LIST_SUCCESS = "book_book_list_success";
        public static final String TOPIC_BOOK_LIST_FAILURE = "book_book_list_failure";

        public static final String SDK_SWITCH_SUCCESS = "sdk_switch_success";
        public static final String SDK_SWITCH_FAILURE = "sdk_switch_failure";

        public static final String NETWORK_EXCEPTION = "network_exception";

        public static final String GET_BACKGROUND_SUCCESS = "get_background_success";
        public static final String CHECK_VERSION_SUCCESS = "check_version_success";
        /**
         * A catch-all failure name with no feature prefix.
         */
        public static final String DEFAULT_FAILURE = "default_failure";
    }
}
