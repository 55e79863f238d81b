/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the SDK's constants. Its service is answered by the server replacement, under /sdk/ at the
 * app's server address (the setting Setting.KEY_API_BASE_URL).
 */
package com.elbebex.auth.app;

import com.zennora.reader.config.Setting;

public class AuthConstants {

    public static final String OAUTH_SCOPE = "USERINFO";

    /** Token type of a sign-in by phone and SMS code. */
    public static final String TOKEN_TYPE_NORMAL = "normal";

    /** Countries the sign-in accepts numbers of: {Chinese name, country code, English name}. */
    public static final String[][] countryCodes = {
            {"中国", "86", "China"},
            {"中国香港", "852", "Hong Kong (China)"},
            {"中国澳门", "853", "Macao (China)"},
            {"中国台湾", "886", "Taiwan (China)"},
            {"新加坡", "65", "Singapore"},
            {"马来西亚", "60", "Malaysia"},
            {"日本", "81", "Japan"},
            {"韩国", "82", "South Korea"},
            {"美国", "1", "United States"},
            {"英国", "44", "United Kingdom"},
    };

    public static class AuthUrls {

        /** The sign-in web page for a phone number. */
        public static final String DEFAULT_URL_KEY = "sdk/auth/sms";
        /** The sign-in web page for a key another sign-in handed out. */
        public static final String AUTH_URL_KEY = "sdk/auth/key";
        public static final String SMS_URL_KEY = "sdk/sms/send";
        public static final String SEND_SMS_CODE = "sdk/sms/send";
        /** Checks the SMS code and hands out a key. */
        public static final String VERIFY_SMS_CODE = "sdk/sms/verify";
        /** Checks the SMS code and hands out an auth code. */
        public static final String SMS_LOGIN = "sdk/sms/login";
        /** Turns a key into an auth code. */
        public static final String OAUTH_CODE = "sdk/oauth/code";

        public static String getUrl(String key) {
            return Setting.getApiBaseUrl() + key;
        }
    }
}
