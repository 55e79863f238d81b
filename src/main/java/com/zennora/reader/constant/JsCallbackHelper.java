package com.zennora.reader.constant;

import android.webkit.WebView;

/**
 * Calls back into the H5 page shown in a WebView. Each callback runs the page's function of that
 * name if the page defines it; args is JavaScript argument text.
 */
public class JsCallbackHelper {

    private static void call(WebView webView, String function, String args) {
        if (webView == null) {
            return;
        }
        webView.loadUrl("javascript:window." + function + " && window." + function + "(" + args + ")");
    }

    /**
     * jsonStr is the treasure bowl info as JSON, empty when there is none.
     */
    public static void notifyTreasureBowl(WebView webView, String jsonStr) {
        call(webView, "onTreasureBowl", jsonStr == null || jsonStr.isEmpty() ? "null" : jsonStr);
    }

    public static void notifyRewardSuccess(WebView webView) {
        call(webView, "onRewardSuccess", "");
    }

    public static void notifyRewardFailed(WebView webView) {
        call(webView, "onRewardFailed", "");
    }

    public static void notifyVideoFailed(WebView webView) {
        call(webView, "onVideoFailed", "");
    }

    /**
     * result is the quoted id of the loaded video.
     */
    public static void notifyVideoReady(WebView webView, String result, int prizeType) {
        call(webView, "onVideoReady", result + "," + prizeType);
    }

    public static void notifySignIn(WebView webView) {
        call(webView, "onSignIn", "");
    }

    public static void notifyVipChanged(WebView webView) {
        call(webView, "onVipChanged", "");
    }
}
