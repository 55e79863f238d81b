/*
 * Hosts the web authorization page inside a frame layout. startAuth builds a WebView and a thin
 * progress bar, then loadAuthPage configures the WebView, exposes a JavaScript bridge named client
 * and loads a URL built from the config and the key and srcReq parameters. The page reports the
 * login result through the bridge, whose webAuthorLogin hands a token to the callback given to
 * setAuthCallback, so that callback has to be set before the page finishes. While the page is
 * open, an SMS reader forwards each message it receives into the page's receiveSMS function, and
 * destroy tears down both the WebView and that reader.
 */
package com.elbebex.auth.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.elbebex.auth.core.AuthLog;
import com.elbebex.auth.core.BLCallback;
import com.elbebex.auth.model.WkParamsConfig;
import com.elbebex.auth.openapi.WkAPIFactory;
import com.elbebex.auth.server.ServerDeviceInfo;
import com.elbebex.auth.util.DeviceInfo;
import com.elbebex.auth.util.ResUtils;
import com.elbebex.auth.util.UiHelper;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WkAuthView extends FrameLayout {

    // web view
    private WebView webView;

    // progress
    private ProgressBar progressBar;

    // auth callback
    private BLCallback authCallback;

    // sms reader
    private SmsCodeReader smsReceiver;

    // auth config
    private WkParamsConfig paramsConfig;

    // key
    private String key;

    // src req
    private String srcReq;

    // hide progress task
    private Runnable hideProgressTask;

    public WkAuthView(Context context) {
        super(context);
    }

    public WkAuthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WkAuthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * set auth callback
     *
     * @param callback
     */
    public void setAuthCallback(BLCallback callback) {
        this.authCallback = callback;
    }

    /**
     * start auth
     */
    public void startAuth(WkParamsConfig config, String... params) {
        paramsConfig = config;

        // params must hold at least two values, the first taken as key and the second as srcReq;
        // with fewer values these lines throw ArrayIndexOutOfBoundsException.
        key = params[0];
        srcReq = params[1];

        // Each call adds a fresh WebView and progress bar as children; views added by an earlier
        // call are not removed.
        webView = new WebView(getContext());
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        int progressResId = ResUtils.getLayoutId("wk_auth_progressbar", getContext());
        progressBar = (ProgressBar) LayoutInflater.from(getContext()).inflate(progressResId, null);
        // The bar spans the full width and is 4 dp tall, converted to pixels for the current
        // screen density.
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                UiHelper.dip2px(getContext(), 4f)));

        addView(webView);

        AuthManager.getInstance().getErrorLayout(webView);
        // The bar is added after the WebView, so it is drawn on top of the page.
        addView(progressBar);
        loadAuthPage();
    }

    /**
     * Before startAuth, webView is still null and only the SMS reader stop runs, which checks for
     * null itself.
     */
    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
        stopSmsListener();
    }

    /**
     * The flag comes from the same AuthManager instance that loadAuthPage installs as this
     * WebView's client.
     */
    public boolean isHtmlLoadErr() {
        return AuthManager.getInstance().ishtmlLoadErr();
    }

    /**
     * With a non-empty key, builds the auth URL with thirdAppId, key and an optional srcReq;
     * otherwise builds the default URL with thirdAppId, scope and a fixed srcReq of sdk_sms.
     * appName, appIcon and testExtra are then appended URL-encoded when non-empty, while key,
     * srcReq, thirdAppId and scope go in as given. Example: key "k1", empty srcReq, appName "My
     * App" gives authUrl?thirdAppId=ID&key=k1&appName=My+App.
     */
    private String getParamsWithUrl() {
        // The default URL is fetched first and replaced by the auth URL only when a key is
        // present.
        String subUrl = AuthConstants.AuthUrls.getUrl(AuthConstants.AuthUrls.DEFAULT_URL_KEY);
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(key)) {
            subUrl = AuthConstants.AuthUrls.getUrl(AuthConstants.AuthUrls.AUTH_URL_KEY);

            builder.append(subUrl);

            builder.append("?thirdAppId=" + paramsConfig.mThirdAppId);

            builder.append("&");

            builder.append("key=");
            builder.append(key);

            if (!TextUtils.isEmpty(srcReq)) {
                builder.append("&srcReq=").append(srcReq);
            }


        } else {

            builder.append(subUrl);

            builder.append("?thirdAppId=" + paramsConfig.mThirdAppId);

            builder.append("&scope=" + paramsConfig.mScope);

            builder.append("&srcReq=").append("sdk_sms");

        }

        if (!TextUtils.isEmpty(paramsConfig.mAppName)) {
            try {
                // UTF-8 is a charset every Java platform must support, so the catch only prints
                // and never skips the parameter in practice.
                builder.append("&appName=" + URLEncoder.encode(paramsConfig.mAppName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(paramsConfig.mAppIcon)) {
            try {
                builder.append("&appIcon=" + URLEncoder.encode(paramsConfig.mAppIcon, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // testExtra is a static field of WkAPIFactory, read again each time the URL is built.
        if (!TextUtils.isEmpty(WkAPIFactory.testExtra)) {
            try {
                builder.append("&testExtra=" + URLEncoder.encode(WkAPIFactory.testExtra, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return builder.toString();
    }


    @SuppressWarnings("deprecation")
    private void loadAuthPage() {
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress >= 100) {

                    // One Runnable is created lazily and reused, so removeCallbacks can cancel the
                    // very instance that postDelayed queued.
                    if (hideProgressTask == null) {
                        hideProgressTask = new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        };
                    }

                    progressBar.postDelayed(hideProgressTask, 500);
                } else {
                    progressBar.removeCallbacks(hideProgressTask);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        configureWebSettings();
        // Removes the bridge objects some older system WebViews register under these names, so the
        // page sees only the client bridge added below.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        // The page reaches WkAuthInterface methods as client.webAuthorLogin, client.getcltInfo and
        // so on.
        webView.addJavascriptInterface(new WkAuthInterface(), "client");

        String url = getParamsWithUrl();
        AuthLog.d("auth url " + url);
        webView.setWebViewClient(AuthManager.getInstance());
        webView.loadUrl(url);

        // The SMS reader starts after the load begins and runs until destroy stops it.
        startSmsListener();
    }


    private void startSmsListener() {
        smsReceiver = new SmsCodeReader();
        smsReceiver.start(getContext(), new BLCallback() {
            @Override
            public void run(int retCd, String msg, Object rlt) {
                // String.valueOf turns a null message into the text null, and quoting makes Code
                // "42" arrive as receiveSMS("Code \"42\""). Any exception while forwarding is
                // reported as statistic 1068 and not passed on to the reader.
                try {
                    // quote the message so it stays a plain string literal in the script
                    webView.loadUrl("javascript:receiveSMS(" + JSONObject.quote(String.valueOf(msg)) + ")");
                } catch (Exception e) {
                    AuthStatistics.report(1068);
                }
            }
        });
    }

    private void stopSmsListener() {
        if (smsReceiver != null) {
            smsReceiver.stop();
        }
    }

    @SuppressLint("NewApi")
    private void configureWebSettings() {
        try {
            WebSettings webSettings = webView.getSettings();
            // setMixedContentMode exists only from API 21, hence the version check before calling
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Passing null restores the WebView's default user agent string.
            webSettings.setUserAgentString(null);
            webSettings.setDefaultTextEncodingName("UTF-8");
            // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setLightTouchEnabled(false);
            webSettings.setSaveFormData(false);
            webSettings.setSavePassword(false);
            webSettings.setNeedInitialFocus(false);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setAllowFileAccess(false);
            // These two setters are called through UiHelper.invokeMethod inside their own try, so
            // a failure here does not skip the cache, database and DOM storage settings that
            // follow.
            try {
                UiHelper.invokeMethod(webSettings, "setAllowUniversalAccessFromFileURLs", false);
                UiHelper.invokeMethod(webSettings, "setAllowFileAccessFromFileURLs", false);
            } catch (Exception e) {
            }
            webSettings.setAppCacheEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the JavaScript bridge, so it runs on the WebView's bridge thread rather than the
     * UI thread; a callback that touches views has to post to the main thread. If no callback was
     * set, a NullPointerException is thrown on that thread.
     */
    private void deliverResult(int retcd, String tokenAndIc) {
        if (authCallback == null) {
            throw new NullPointerException("authCallback is null"
                    + " may not handler the result please call setAuthCallback");
        }
        // The message argument is always null; the token string travels as the result object.
        authCallback.run(retcd, null, tokenAndIc);
    }

    // auth interface
    public class WkAuthInterface {

        @JavascriptInterface
        public void webAuthorLogin(String token) {
            // Result code 1 for a token of 10 or more characters, 1001 for null or shorter; the
            // token is passed on either way, so "abc" arrives with 1001 and "abc".
            int retcd = 1;
            if (token == null || token.length() < 10) {
                retcd = 1001;
            }
            deliverResult(retcd, token);
        }

        @JavascriptInterface
        public String imei() {
            return DeviceInfo.getImei(getContext());
        }

        @JavascriptInterface
        public String mac() {
            return DeviceInfo.getMac(getContext());
        }

        @JavascriptInterface
        public String getDhid() {
            // Joins the two DeviceInfo values with a pipe, giving IMEI|MAC.
            return DeviceInfo.getImei(getContext()) + "|" +
                    DeviceInfo.getMac(getContext());
        }

        @JavascriptInterface
        public String getcltInfo(String key) {
            // Keys match exactly and case-sensitively; null, empty and unknown keys all return an
            // empty string. ii and mac read ServerDeviceInfo, while the imei() and mac() methods
            // above read DeviceInfo. osver returns the SDK level as text, such as "29", and
            // osvername returns the release string.
            if (TextUtils.isEmpty(key)) return "";
            if (key.equals("vcode")) {
                return String.valueOf(ServerDeviceInfo.getVersionCode(getContext()));
            } else if (key.equals("vname")) {
                return ServerDeviceInfo.getVersionName(getContext());
            } else if (key.equals("chanid")) {
                return AuthManager.getChannel();
            } else if (key.equals("ii")) {
                return ServerDeviceInfo.getImei(getContext());
            } else if (key.equals("mac")) {
                return ServerDeviceInfo.getMac(getContext());
            } else if ("osver".equals(key)) {
                return String.valueOf(Build.VERSION.SDK_INT);
            } else if ("netmode".equals(key)) {
                return ServerDeviceInfo.getNetworkMode(getContext());
            } else if ("simop".equals(key)) {
                return ServerDeviceInfo.getSimOperator(getContext());
            } else if ("manufacturer".equals(key)) {
                return Build.MANUFACTURER;
            } else if ("osvername".equals(key)) {
                return Build.VERSION.RELEASE;
            } else if ("model".equals(key)) {
                return Build.MODEL;
            } else if ("device".equals(key)) {
                return Build.DEVICE;
            } else if ("brand".equals(key)) {
                return Build.BRAND;
            } else if ("product".equals(key)) {
                return Build.PRODUCT;
            } else if ("androidid".equals(key)) {
                return ServerDeviceInfo.getAndroidId(getContext());
            } else if ("deviceid".equals(key)) {
                return WkAPIFactory.deviceId;
            }
            return "";
        }
    }
}
