/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): sign-in by SMS code. The SDK's SMS service is answered by the server replacement
 * (AuthConstants.AuthUrls): it "sends" a code to the phone, keeps it, checks it, and hands back an
 * auth code the app's own login accepts. Results reach the callback on the main thread: 1 success
 * (obj a LoginResult with the auth code), 0 refused (obj a LoginResult with the reason), -1 no
 * answer.
 */
package com.elbebex.auth.app;

import com.elbebex.auth.core.BLCallback;
import com.elbebex.auth.http.HttpClient;
import com.elbebex.auth.openapi.LoginInfo;
import com.elbebex.auth.openapi.LoginResult;
import com.elbebex.auth.openapi.SMSInfo;

import org.json.JSONObject;

import java.util.HashMap;

public class SmsLoginManager {

    public static void getSMSCode(SMSInfo info, BLCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("countryCode", info.countryCode);
        params.put("mobile", info.phoneNum);
        params.put("scope", info.scope);
        HttpClient.request(params, toLoginResult(callback), AuthConstants.AuthUrls.getUrl(AuthConstants.AuthUrls.SEND_SMS_CODE));
    }

    public static void loginBySMS(LoginInfo info, BLCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("countryCode", info.countryCode);
        params.put("mobile", info.phoneNum);
        params.put("scope", info.scope);
        params.put("smsCode", info.smsCode);
        HttpClient.request(params, toLoginResult(callback), AuthConstants.AuthUrls.getUrl(AuthConstants.AuthUrls.SMS_LOGIN));
    }

    /** The answer as the app reads it: a LoginResult whenever the service answered. */
    private static BLCallback toLoginResult(final BLCallback callback) {
        return new BLCallback() {
            @Override
            public void run(int retCode, String msg, Object obj) {
                LoginResult result = null;
                if (retCode != -1) {
                    result = new LoginResult();
                    result.mMsg = msg;
                    result.mAuthCode = obj instanceof JSONObject ? ((JSONObject) obj).optString("authCode") : "";
                }
                callback.run(retCode, msg, result);
            }
        };
    }
}
