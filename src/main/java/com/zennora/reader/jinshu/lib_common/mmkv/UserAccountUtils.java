package com.zennora.reader.jinshu.lib_common.mmkv;

import com.zennora.reader.config.User;
import com.zennora.reader.jinshu.lib_common.data.bean.mine.UserInfo;
import com.zennora.reader.util.VipUtil;

/**
 * The user's account as this version reads it: the main version's account, and this version's
 * own settings of it (privacy mode, auto pay).
 */
public class UserAccountUtils {

    public static boolean isLogin() {
        return VipUtil.isLogin();
    }

    public static long getUserId() {
        return User.get().getUserAccount().id;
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
