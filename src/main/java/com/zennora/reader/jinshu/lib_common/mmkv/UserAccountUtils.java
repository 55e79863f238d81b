package com.zennora.reader.jinshu.lib_common.mmkv;

import com.zennora.reader.config.User;
import com.zennora.reader.jinshu.lib_common.data.bean.mine.UserInfo;
import com.zennora.reader.util.VipUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * The user's account as this version reads it: the main version's account, and this version's
 * own settings of it (privacy mode, auto pay, the VIP offer a page refreshed).
 */
public class UserAccountUtils {

    public static boolean isLogin() {
        return VipUtil.isLogin();
    }

    public static String getUserId() {
        return String.valueOf(User.get().getUserAccount().id);
    }

    public static String getDeviceId() {
        return User.get().getDeviceId();
    }

    public static String getTokenKey() {
        return User.get().getToken();
    }

    /** The hosts whose pages may use the app's page bridge, as the server listed them. */
    public static Set<String> getWhiteHost() {
        return new HashSet<>(User.get().getWhiteHost());
    }

    public static void setIsVip(int isVip) {
        MMKVUtils.getInstance().putInt("mmkv_key_is_vip", isVip);
    }

    public static void setVipEndTime(long endTime) {
        MMKVUtils.getInstance().putLong("mmkv_key_vip_end_time", endTime);
    }

    public static void setVipShowText(String text) {
        MMKVUtils.getInstance().putString("mmkv_key_vip_show_text", text);
    }

    public static void setVipShowChargePrice(int price) {
        MMKVUtils.getInstance().putInt("mmkv_key_vip_show_charge_price", price);
    }

    public static void setVipShowItemId(int itemId) {
        MMKVUtils.getInstance().putInt("mmkv_key_vip_show_item_id", itemId);
    }

    public static boolean isVip() {
        return VipUtil.isVip();
    }

    /** The main version's VIP has one level: 1 for a VIP, 0 otherwise. */
    public static int getVipLevel() {
        return isVip() ? 1 : 0;
    }

    public static String getHeadUrl() {
        return User.get().getUserAccount().avatar;
    }

    public static void saveUserInfo(UserInfo userInfo, boolean fromLogin) {
        if (userInfo != null) {
            User.get().setAccount(userInfo.toJson());
        }
    }

    public static int getPrivateStatus() {
        return MMKVUtils.getInstance().getInt("mmkv_key_private_status", 0);
    }

    public static void setPrivateStatus(int status) {
        MMKVUtils.getInstance().putInt("mmkv_key_private_status", status);
    }

    public static int getAutoPayStatus() {
        return MMKVUtils.getInstance().getInt("mmkv_key_auto_pay_status", 0);
    }

    public static void setAutoPayStatus(int status) {
        MMKVUtils.getInstance().putInt("mmkv_key_auto_pay_status", status);
    }
}
