/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the SDK's HTTP client. Sends the fields as a form POST to the SDK's service, which the server
 * replacement answers (see AuthConstants.AuthUrls). The callback runs on the main thread: 1 and
 * the answer's "data" (a JSONObject, or null) on success, 0 and the server's message when it
 * refused, -1 when no answer came.
 */
package com.elbebex.auth.http;

import android.os.Handler;
import android.os.Looper;

import com.elbebex.auth.core.AuthLog;
import com.elbebex.auth.core.BLCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Map<String, String> params, BLCallback callback, String url) {
        request(params, callback, url);
    }

    public static void request(final Map<String, String> params, final BLCallback callback, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String msg = "Network error, please try again";
                Object data = null;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (e.getValue() != null) {
                            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                                    .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                        }
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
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
                    code = answer.optInt("code", -1) == 0 ? 1 : 0;
                    msg = answer.optString("message");
                    data = answer.optJSONObject("data");
                } catch (Exception e) {
                    AuthLog.error(e);
                }
                final int retCode = code;
                final String retMsg = msg;
                final Object retData = data;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.run(retCode, retMsg, retData);
                    }
                });
            }
        }).start();
    }
}
