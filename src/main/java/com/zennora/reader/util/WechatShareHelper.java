package com.zennora.reader.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zennora.reader.application.WKRApplication;

/**
 * Shares to WeChat through the system share sheet aimed at the WeChat app (the WeChat SDK is not
 * part of the app); without WeChat the user is told so.
 */
public class WechatShareHelper {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final WechatShareHelper instance = new WechatShareHelper();

    public static WechatShareHelper getInstance() {
        return instance;
    }

    /**
     * Shares a link with its title and description; toTimeline picks Moments over a chat.
     * The cover is not sent: a text share carries no image.
     */
    public void share(String title, String description, String coverUrl, String url, boolean toTimeline) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append('\n');
        }
        if (!TextUtils.isEmpty(description)) {
            text.append(description).append('\n');
        }
        if (!TextUtils.isEmpty(url)) {
            text.append(url);
        }
        send(text.toString().trim(), toTimeline ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI");
    }

    public void shareImage(String imageUrl) {
        send(imageUrl, "com.tencent.mm.ui.tools.ShareImgUI");
    }

    private void send(String text, String target) {
        Context context = WKRApplication.get();
        if (!ClickUtil.isAppInstalled(context, WECHAT_PACKAGE)) {
            ToastUtils.show("微信未安装", true);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName(WECHAT_PACKAGE, target);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("分享失败", true);
        }
    }
}
