/*
 * Reports a login whenever the current User holds a non-null account.
 */
package com.zennora.reader.helper;

import com.zennora.reader.config.User;

public class LoginHelper {


    /**
     * 判断是否已通过 WiFi 账号登录
     */
    public static boolean isWiFiLogin() {
        return User.get().getUserAccount() != null;
    }
}
