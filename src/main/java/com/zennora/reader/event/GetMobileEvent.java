/*
 * Carries a profile answer whose fields are filled one by one through setters after construction,
 * so a receiver sees whatever the sender set and Java defaults for the rest. hasValid is the check
 * a receiver can apply before trusting it, and toString gives a one-line log form.
 */
package com.zennora.reader.event;

import android.text.TextUtils;

/**
 * Profile answer of the WiFi-key sign-in: code 1 is success.
 */
public class GetMobileEvent {

    private int code;

    private String msg;

    private String mobile;

    private String nickname;

    private String avatar;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * A usable profile carries the (masked) mobile number.
     */
    public boolean hasValid() {
        // TextUtils.isEmpty treats both null and "" as empty, so a mobile that was never set also
        // yields false.
        return !TextUtils.isEmpty(mobile);
    }

    @Override
    public String toString() {
        // The avatar is left out of this log text.
        return "code: " + code + ", msg: " + msg + ", mobile: " + mobile + ", nickname: " + nickname;
    }
}
