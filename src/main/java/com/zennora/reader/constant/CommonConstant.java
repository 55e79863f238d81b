/*
 * Shared settings for ad requests and charge marking: app ids, ad display modes, per-request ad
 * counts, and a check that a book-detail mark equals the charged value.
 */
package com.zennora.reader.constant;

public class CommonConstant {
    /**
     * 头条视频的APPID
     */
    public static final String TT_APP_ID = "YOUR_TT_APP_ID";
    /**
     * 头条广告的ImageMode，合集类型
     */
    public static final int TT_IMAGE_MODE_TEAM = 4;

    /**
     * 头条广告的平台广告展示Mode,小视频类型
     */
    public static final int IMAGE_MODE_VIDEO = 5;

    /**每次sdk请求最大广告数量*/
    public static final int SDK_LIMIT_NUM = 3;

    public static final int DEFAULT_SDK_REQUEST_AD_NUM = 1;

    String WX_APP_KEY = "YOUR_WX_APP_ID";
    /**
     * 书籍详情接口获取的标记付费的值
     */
    public static final int BOOK_DETAIL_MARK_CHARGE = 1;
    /**
     * 判断是否是标记的收费模式
     */
    public static boolean isMarkCharge(int mark_charge){
        // Only 1 counts as marked: isMarkCharge(1) is true, while 0, -1 or any other value gives
        // false.
        return BOOK_DETAIL_MARK_CHARGE == mark_charge;
    }
}
