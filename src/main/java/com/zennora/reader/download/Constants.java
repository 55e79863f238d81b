/*
 * Shared constants for the download package: intent action names, extra keys and button ids for
 * the download notification and service, server endpoint addresses, count limits, user-facing
 * message texts, a blank page URL and a cache directory name.
 */
package com.zennora.reader.download;

public class Constants {
    public static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    public static final String channel_id = "appad";

    //状态栏通知栏的处理
    public static final String INSTALL_APPLICATION = "install_application";
    /**
     * Action set on the service intent that ADDownloadListener.onDownloadStart builds for each new
     * download.
     */
    public static final String NOTIFICATION_DOWNLOAD_START = "notification_download_start";
    public static final String NOTIFICATION_JSDOWNLOAD_START = "notification_jsdownload_start";
    public static final String NOTIFICATION_DOWNLOAD_PLAY = "notification_download_play";
    public static final String NOTIFICATION_DOWNLOAD_CANCEL = "notification_download_cancel";
    public static final String NOTIFICATION_DOWNLOAD_TASK = "notification_download_task"; //任务栏显示开始
    public static final String INTENT_BUTTON_ID_TAG = "intent_buttonid_tag";
    public static final int BUTTON_PLAY = 214355;
    public static final int BUTTON_CANCEL = 218993;

    /**
     * All endpoints below share one host and differ only in their path.
     */
    public static final String URL_BANNER = "http://act1.service.example/banner/get_list/";
    public static final String URL_DEBUNK = "http://act1.service.example/user/feedback/";
    public static final String URL_INIT_CUSTOMER = "http://act1.service.example/user/init/";
    public static final String URL_CHECK_VERSION = "http://act1.service.example/apk/chk_version/";
    public static final String URL_INIT_DEVICE = "http://act1.service.example/apk/init/";
    public static final String URL_OPEN_APP = "http://act1.service.example/report/apk/";
    public static final String URL_MORE_GAME = "http://act1.service.example/game/relatemore/";
    public static final String URL_GAME_LIST = "http://act1.service.example/game/get_list/";
    public static final String URL_GAME_TYPE = "http://act1.service.example/game/get_type/";
    public static final String URL_TYPE_OF_LITTER_GAME = "http://act1.service.example/game/get_type_list/";
    public static final String URL_POST_RANDOM_GAME = "http://act1.service.example/game/get_rand_list";
    public static final String URL_POST_DURATION_GAME = "http://act1.service.example/report/games/";
    public static final String URL_POST_HISTORY_GAME = "http://act1.service.example/user/get_play_history/";
    public static final String URL_REPORT_DOWN = "http://act1.service.example/apk/reportdown/";
    public static final String URL_CHECK_MOBILE_CODE = "http://act1.service.example/mobile/validation/";
    public static final String URL_GET_MOBILE_CODE = "http://act1.service.example/mobile/get_code/";

    public static final int SAVE_MAX_COUNT = 60;


    public static final String STOP_DONWLOAD = "11111";
    public static final String DOWNLOAD_AUTO_PAUSE = "非WIFI网络自动暂停";
    /**
     * The name does not describe how it is used: ADDownloadListener shows this text as a toast
     * each time a download request passes the download-path check.
     */
    public static final String TLLEGALLINK = "开始下载";
    public static final String OPEN_NOTIFICATION = "请开启状态栏与通知查看下载进度";
    public static final int HISTORY_MAX_COUNT = 15;
    /**
     * The standard address of an empty page.
     */
    public static final String WEB_BLANK_URL = "about:blank";
    /**
     * The leading slash lets this name be appended directly to a directory path string.
     */
    public static final String APPWEBVIEW_CACHE_DIRNAME = "/WKRcache";
}
