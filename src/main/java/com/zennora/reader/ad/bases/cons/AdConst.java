/*
 * Holds the int and String constants the ad code uses for channels, request modes, extra keys,
 * close reasons, download and install states, MD5 check results, cache and request types, and URL
 * schemes. They are compile-time constants, so Java copies the values into each class that uses
 * them, and a change only takes effect once those classes are recompiled. Values repeat across
 * groups: 1 means a failed ad status, a failed pre-download check and a web landing page. A number
 * therefore means something only together with the group it came from.
 */
package com.zennora.reader.ad.bases.cons;

public class AdConst {
    //渠道
    public static final int AG_CHANNEL = 0;
    public static final int AG_CHANNEL_DEV = 10000;
    public static final int AG_CHANNEL_ORIGIN_LOG = 20000;

    //请求模式
    public static final int REQ_MODE_PROPORTION = 1;
    public static final int REQ_MODE_PRIORITY = 2;
    public static final int REQ_MODE_COMPETE = 3;
    public static final int REQ_MODE_MIXED_PROPORTION = 4;
    public static final int REQ_MODE_MIXED_COMPETE = 5;
    public static final int REQ_MODE_SERIAL_PARALELL = 6;

    /**
     * Success is 0 and failure 1, the same zero-for-success pattern as CODE_INSTALL_SUCCESS and
     * DOWNLOAD_PRE_SUCCESS.
     */
    public static final int AD_STATUS_SUCCESS = 0;
    public static final int AD_STATUS_FAILED = 1;


    /**
     * Keys under which extra values are stored and read back. Writer and reader must use the same
     * constant, because a retyped literal that differs finds nothing.
     */
    public static final String EXTRA_CONTENE = "content";
    public static final String EXTRA_KEY_BOOKID = "book_id";
    public static final String EXTRA_KEY_BID_TYPE = "bid_type";
    public static final String EXTRA_KEY_PRIORITY = "priority";
    public static final String EXTRA_KEY_POSITION = "position";
    public static final String EXTRA_KEY_KEY = "key";
    public static final String EXTRA_KEY_GROUP = "group";
    public static final String EXTRA_KEY_URL = "url";
    public static final String EXTRA_KEY_PAGE = "page";
    public static final String EXTRA_KEY_SECTIONID = "section_id";
    public static final String EXTRA_KEY_CHAPTERID = "chapter_id";
    public static final String EXTRA_SCENES = "scenes";
    public static final String EXTRA_AD_ACTION_TYPE = "ad_action_type";

    //关闭原因
    public static final int AD_CLOSE_TYPE_NORMAL_BUTTTON_CLICK = 0;
    public static final int AD_CLOSE_TYPE_DIALOG_CLOSE_BTN_CLICK = 1;
    public static final int AD_CLOSE_TYPE_UNCOMPLETE_CLICK = 2;
    public static final int AD_CLOSE_TYPE_TIME_OVER = 3;
    public static final int AD_CLOSE_TYPE_CLOSE_BTN = 4;
    public static final int AD_CLOSE_TYPE_CLOSE_UNKNOW = 5;
    public static final int AD_CLOSE_TYPE_CLOSE_SPLASH_FAILED = 6;
    public static final int AD_CLOSE_TYPE_CLOSE_HAS_CLICK_AD = 7;
    public static final int AD_CLOSE_TYPE_VIDEO_PLAY_ERROR = 8;

    //安装结果
    public static final int CODE_INSTALL_SUCCESS = 0;
    public static final int CODE_INSTALL_ERROR_UNKNOW = 1;
    public static final int CODE_INSTALL_TASK_UNFIND = 2;
    public static final int CODE_INSTALL_FILE_NOT_EXISTS = 3;
    public static final int CODE_INSTALL_URI_NULL = 4;
    public static final int CODE_INSTALL_FAILED = 5;

    //上报使用
    public static final int TRACK_FROM_SDK = 0;
    public static final int TRACK_FROM_OTHER = 1;

    //下载前的状态枚举
    public static final int DOWNLOAD_PRE_SUCCESS = 0;
    public static final int DOWNLOAD_PRE_FAIL = 1;

    /**
     * Pre-download statuses start at 1 and jump to 1000 for any other failure. So
     * DOWNLOAD_PRE_STATUS_HAS_DL_FINISH has the same value 1 as DOWNLOAD_PRE_FAIL, and only the
     * field holding it tells them apart.
     */
    public static final int DOWNLOAD_PRE_STATUS_HAS_DL_FINISH = 1; //安装包已经下载
    public static final int DOWNLOAD_PRE_STATUS_HAS_INSTALLED = 2; //已经安装
    public static final int DOWNLOAD_PRE_STATUS_URL_INVALID = 3; //url无法识别
    public static final int DOWNLOAD_PRE_STATUS_URL_EMPTY = 4; //url为空
    public static final int DOWNLOAD_PRE_STATUS_REPEAT_CLICK = 5; //重复点击
    public static final int DOWNLOAD_PRE_STATUS_OTHER = 1000; //其他异常

    //下载暂停与继续的触发
    public static final int CONTINUE_ERROR = 3;
    public static final int PAUSE_CONTINUE_CLICK_NOTIFY = 0;
    public static final int PAUSE_CONTINUE_NET_CHANGE = 1;
    public static final int PAUSE_CONTINUE_HOOK_API = 2;
    public static final int RE_START_CONTINUE = 4;


    public static final int INS_FROM_DOWNLOAD_AUTO = 0;//download下载完成直接安装
    public static final int INS_FROM_AD_CLICK = 1;//广告点击安装
    public static final int INS_FROM_NOTIFICATION_FINISH = 2;//通知栏下载完成点击安装
    public static final int INS_FROM_NOTIFICATION_NOINSTALL = 3;//通知栏暂未下载
    public static final int INS_FROM_CHECK_NOINSTALL = 4;//前端校验

    //安装所在的页面
    public static final int INSTALLED_PAGE = 4;
    public static final int LANDINGPAGE_VIDEO = 2; //详情页是视频
    public static final int LANDINGPAGE_WEB = 1; //详情页是web

    public static final int LANDINGPAGE_WEB_SIMPLE = 3; //详情页是web简单页面

    //安装器类型
    public static final int INSTALLER_TYPE_SYSTEM = 1; //调用系统安装器
    public static final int INSTALLER_TYPE_QIHOO_APPSTORE = 2; //调用360应用商店
    public static final int INSTALLER_TYPE_ERRRO = 3; //无安装器

    //渲染框架适配上层渲染方法
    public static final int RENDER_SUPPORT_ACTIVITY = 1; //使用activity作为承载容器来渲染提供适配
    public static final int RENDER_SUPPORT_VIEW = 2; //使用viewgroup作为承载容器提供适配


    //点击的安装包状态
    public static final int PKG_STATUS_NORMAL = 0; //尚未安装，启动下载
    public static final int PKG_STATUS_REPLACED = 1; //已经下载过，尚未安装
    public static final int PKG_STATUS_NO_WAYS = 2; //已经下载安装

    //md5校验的状态
    public static final int VERFIY_MD5_SAME = 0;
    public static final int VERFIY_MD5_DIFFENREANT = 1;
    public static final int VERFIY_MD5_EMPTY = 2;
    public static final int VERFIY_MD5_EXCEPTION = 3;


    public static final int REQ_TIME_OUT_PRIORITY_ONLINE = 0;
    public static final int REQ_TIME_OUT_PRIORITY_OFFLINE = -1;
    public static final int REQ_TIME_OUT_PRIORITY_DEFAULT = 500;


    //缓存类
    public static final int CACHE_TYPE_ONLINE = 0;
    public static final int CACHE_TYPE_OFFLINE = 1;

    public static final int REQ_TYPE_ALL = 0;
    public static final int REQ_TYPE_OFFLINE = 1;
    public static final int REQ_TYPE_ONLINE = 2;

    /**
     * Scheme prefixes that include the "://" separator. They are lower case, so a case-sensitive
     * prefix test matches only URLs whose scheme is also lower case.
     */
    public static final String SCHEMA_FILE = "file://";
    public static final String SCHEMA_HTTP = "http://";
    public static final String SCHEMA_HTTPS = "https://";

}
