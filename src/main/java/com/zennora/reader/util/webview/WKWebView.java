/*
 * Wraps each chrome client and view client handed to this WebView in one long-lived wrapper per
 * kind, so the framework only receives the wrapper and the caller's client sits behind it. Each
 * setter creates its wrapper on the first call, and after that it only swaps the wrapped client.
 * It then registers the wrapper with WebView and passes it to the matching protected hook.
 */
package com.zennora.reader.util.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WKWebView extends WebView {

    private WebChromeClientWrapper chromeClient = null;
    private WebViewClientWrapper viewClient;

    public WKWebView(Context context) {
        this(context, null);
    }

    public WKWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WKWebView(Context context, AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected final void setWebChromeClientSupport(WebChromeClient client) {

    }

    protected final void setWebViewClientSupport(WebViewClient client) {

    }

    private void init(final Context context) {
    }

    private class WebChromeClientWrapper extends BaseWebChromeClient {

        public WebChromeClientWrapper(WebChromeClient client) {
            super(client);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // The wrapper is created on the first call only, even when client is null. So super never
        // receives null from this override, and later calls reuse the same wrapper instance.
        if (chromeClient == null) {
            chromeClient = new WebChromeClientWrapper(client);
        }
        // The comparison is by reference: the wrapper is retargeted only when a different client
        // instance is passed, and passing the current one again leaves it as is.
        if (chromeClient.getClient() != client) {
            chromeClient.setClient(client);
        }
        super.setWebChromeClient(chromeClient);
        setWebChromeClientSupport(chromeClient);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        if (viewClient == null) {
            viewClient = new WebViewClientWrapper(client);
        }
        if (viewClient.getClient() != client) {
            viewClient.setClient(client);
        }
        super.setWebViewClient(viewClient);
        setWebViewClientSupport(viewClient);
    }

    private class WebViewClientWrapper extends BaseWebViewClient {

        WebViewClientWrapper(WebViewClient customerClient) {
            super(customerClient);
        }

    }

}
