package com.zennora.reader.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zennora.reader.config.User;

/**
 * VIP and login state of the current account. "Enjoy read" (reading VIP books free) comes with
 * an active VIP.
 */
public class VipUtil {

    public static boolean isVip() {
        return User.get().getUserAccount().isVip();
    }

    /**
     * Reading VIP books free ("enjoy read") comes with an active VIP.
     */
    public static boolean isEnjoyReadVip() {
        return isVip();
    }

    /**
     * The VIP rights (free VIP books, the sign-in supplements) are an active VIP's.
     */
    public static boolean hasVipRights() {
        return isVip();
    }

    public static boolean isVipExpired() {
        return User.get().getUserAccount().isVipExpired();
    }

    /**
     * Whether VIP can be bought by this account.
     */
    public static boolean isVipOpen() {
        return User.get().getUserAccount().isVipOpen();
    }

    /**
     * Whether VIP cannot be bought by this account.
     */
    public static boolean isVipLimited() {
        return !isVipOpen();
    }

    /**
     * True once the account has had VIP, active or expired.
     */
    public static boolean hasBoughtVip() {
        return isVip() || isVipExpired();
    }

    /**
     * A guest account has no union (bound phone or WiFi-key login).
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(User.get().getUserAccount().union);
    }

    public static void gotoLogin(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(new Intent().setClassName(activity, "com.zennora.reader.activity.login.LoginLoadingActivity"));
        }
    }
}
