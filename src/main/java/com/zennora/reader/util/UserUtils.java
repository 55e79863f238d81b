/*
 * True only when the current user's account has charge_get_double equal to 1.
 */
package com.zennora.reader.util;

import com.zennora.reader.config.User;

/**
 * 用户相关工具类
 * */
public class UserUtils {

    private UserUtils() {
    }

    public static boolean isAllowChargeGetDouble() {
        return User.get().getUserAccount().charge_get_double == 1;
    }
}
