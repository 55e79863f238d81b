package com.zennora.reader.jinshu.lib_common.data.bean;

import com.zennora.reader.jinshu.lib_common.data.bean.mine.UserInfo;

/**
 * The user that an account request (sign-in or sign-out) leaves the device with.
 */
public class UserInfoAndToken {
    private final UserInfo userInfo;

    public UserInfoAndToken(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
