/*
 * Forwards the listed page callbacks to a wrapped WebViewClient held in one field, so the WebView
 * can keep this object while setClient changes who handles them. While the field is null, each
 * callback falls back to WebViewClient's own behaviour.
 */
package com.zennora.reader.util.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient that hands every callback the app uses on to a wrapped client, which can be
 * swapped; with none, the platform default applies.
 */
public class BaseWebViewClient extends WebViewClient {

    /**
     * Read on every callback, so a swap through setClient takes effect from the next event on.
     */
    private WebViewClient client;

    public BaseWebViewClient(WebViewClient client) {
        this.client = client;
    }

    public WebViewClient getClient() {
        return client;
    }

    public void setClient(WebViewClient client) {
        this.client = client;
    }

    /**
     * Both overloads are forwarded, so the wrapped client sees whichever form the platform calls;
     * its return value decides whether the WebView loads the url itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return client != null ? client.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return client != null ? client.shouldOverrideUrlLoading(view, request) : super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (client != null) {
            client.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (client != null) {
            client.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (client != null) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The handler goes to the wrapped client, which then decides whether the load goes on or
        // is cancelled.
        if (client != null) {
            client.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }
}
