/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the SDK's setup (app id, key), its switch config, the signer of requests to its service, and
 * the web view client of its sign-in pages (a page that fails to load shows a plain error text).
 */
package com.elbebex.auth.app;

import android.app.Application;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elbebex.auth.core.AuthLog;
import com.elbebex.auth.core.BLCallback;
import com.elbebex.auth.model.AuthConfig;
import com.elbebex.auth.openapi.WkWebViewClient;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.TreeMap;

public class AuthManager extends WebViewClient {

    /** Signs a request to the SDK's service: adds appId, ts and sign (SHA-256 of the sorted fields and the app key). */
    public static class Signer {

        public HashMap<String, String> signMap(HashMap<String, String> params) {
            HashMap<String, String> signed = new HashMap<>(params);
            signed.put("appId", appId);
            signed.put("ts", String.valueOf(System.currentTimeMillis()));
            StringBuilder text = new StringBuilder();
            for (java.util.Map.Entry<String, String> e : new TreeMap<>(signed).entrySet()) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            text.append(trustAppKey);
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes("UTF-8"))) {
                    hex.append(String.format("%02x", b));
                }
                signed.put("sign", hex.toString());
            } catch (Exception e) {
                AuthLog.error(e);
            }
            return signed;
        }
    }

    private static Application application;
    private static String appId;
    private static String trustAppKey;
    private static WkWebViewClient webViewClient;
    private static final AuthConfig CONFIG = new AuthConfig();
    private static final Signer SIGNER = new Signer();
    private static final AuthManager INSTANCE = new AuthManager();

    private WebView errorView;
    private boolean htmlLoadErr;

    public static void init(Application app, String id, String key) {
        application = app;
        appId = id;
        trustAppKey = key;
    }

    public static boolean isInitialized() {
        return application != null;
    }

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public static String getAppId() {
        return appId;
    }

    /** The app's channel as the SDK reports it: the app's package. */
    public static String getChannel() {
        return application == null ? "" : application.getPackageName();
    }

    public static void setWebViewClient(WkWebViewClient client) {
        webViewClient = client;
    }

    public static AuthConfig getConfig() {
        return CONFIG;
    }

    /** The config is always at hand here: answers it at once. */
    public static void loadConfig(BLCallback callback) {
        callback.run(1, null, CONFIG);
    }

    public static Signer getSigner() {
        return SIGNER;
    }

    public static Signer getServer() {
        return SIGNER;
    }

    /** The web view that shows the error text when a sign-in page fails to load. */
    public void getErrorLayout(WebView webView) {
        errorView = webView;
        htmlLoadErr = false;
    }

    public boolean ishtmlLoadErr() {
        return htmlLoadErr;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        htmlLoadErr = true;
        if (errorView != null) {
            errorView.loadData("The sign-in page could not be loaded: " + description, "text/plain", "UTF-8");
        }
    }
}
