/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): sign-in by SMS code. The
 * SDK's SMS service is answered by the server replacement (paths /sdk/sms/send and /sdk/sms/login
 * at the app's server address, the setting Setting.KEY_API_BASE_URL): it "sends" a code to the
 * phone, keeps it, checks it, and hands back an auth code the app's own login accepts. Results
 * reach the callback on the main thread: 1 success (obj a LoginResult), 0 refused (obj a
 * LoginResult with the reason), -1 no answer.
 */
package com.elbebex.auth.app;

import android.os.Handler;
import android.os.Looper;

import com.elbebex.auth.core.BLCallback;
import com.elbebex.auth.openapi.LoginInfo;
import com.elbebex.auth.openapi.LoginResult;
import com.elbebex.auth.openapi.SMSInfo;
import com.zennora.reader.config.Setting;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SmsLoginManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void getSMSCode(SMSInfo info, BLCallback callback) {
        post("sdk/sms/send", "countryCode", info.countryCode, "mobile", info.phoneNum, "scope", info.scope, callback);
    }

    public static void loginBySMS(LoginInfo info, BLCallback callback) {
        post("sdk/sms/login", "countryCode", info.countryCode, "mobile", info.phoneNum, "scope", info.scope,
                "smsCode", info.smsCode, callback);
    }

    private static void post(final String path, final Object... kvAndCallback) {
        final BLCallback callback = (BLCallback) kvAndCallback[kvAndCallback.length - 1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String msg = "Network error, please try again";
                LoginResult result = null;
                try {
                    StringBuilder form = new StringBuilder();
                    for (int i = 0; i + 1 < kvAndCallback.length - 1; i += 2) {
                        if (kvAndCallback[i + 1] != null) {
                            form.append(form.length() == 0 ? "" : "&").append(kvAndCallback[i]).append('=')
                                    .append(URLEncoder.encode(String.valueOf(kvAndCallback[i + 1]), "UTF-8"));
                        }
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(Setting.getApiBaseUrl() + path).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream os = conn.getOutputStream();
                    os.write(form.toString().getBytes("UTF-8"));
                    os.close();
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        bos.write(buf, 0, n);
                    }
                    in.close();
                    JSONObject answer = new JSONObject(new String(bos.toByteArray(), "UTF-8"));
                    JSONObject data = answer.optJSONObject("data");
                    msg = answer.optString("message");
                    result = new LoginResult();
                    result.mMsg = msg;
                    result.mAuthCode = data == null ? "" : data.optString("authCode");
                    code = answer.optInt("code", -1) == 0 ? 1 : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int retCode = code;
                final String retMsg = msg;
                final LoginResult obj = result;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.run(retCode, retMsg, obj);
                    }
                });
            }
        }).start();
    }
}
