package com.zennora.reader.bean;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

/**
 * 登录入口: opens the login flow for a page, which is told where the user came from.
 * new LoginEntry.Builder().pageCode("wkr18").build().wifiLogin(activity)
 */
public class LoginEntry {

    /**
     * Where the login was asked for; travels through the login screens as an intent extra.
     */
    public static class LoginParams implements Serializable {
        public String mPageCode;
        /** Which entry of the page asked for the login (0 when the page has one). */
        public int fromType;
    }

    public static class Builder {
        private final LoginParams params = new LoginParams();

        public Builder pageCode(String pageCode) {
            params.mPageCode = pageCode;
            return this;
        }

        public LoginEntry build() {
            return new LoginEntry(params);
        }
    }

    private final LoginParams params;

    private LoginEntry(LoginParams params) {
        this.params = params;
    }

    /**
     * Starts with the WiFi one-tap login; the login may not be skipped, but backing out is allowed.
     */
    public void wifiLogin(Activity activity) {
        // Named, not linked: the login screens (activity.login) build on the sign-in SDK.
        Intent intent = new Intent();
        intent.setClassName(activity, "com.zennora.reader.activity.login.LoginLoadingActivity");
        intent.putExtra("wkgreader.intent.extra.EXTRA_NIKENAME", params);
        intent.putExtra("wkgreader.intent.extra.CAN_SKIP", false);
        intent.putExtra("wkgreader.intent.extra.CAN_BACK", true);
        activity.startActivity(intent);
    }
}
