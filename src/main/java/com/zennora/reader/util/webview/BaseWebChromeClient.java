package com.zennora.reader.util.webview;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient that hands every callback the app uses on to a wrapped client, which can be
 * swapped; with none, the platform default applies.
 */
public class BaseWebChromeClient extends WebChromeClient {

    private WebChromeClient client;

    public BaseWebChromeClient(WebChromeClient client) {
        this.client = client;
    }

    public WebChromeClient getClient() {
        return client;
    }

    public void setClient(WebChromeClient client) {
        this.client = client;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (client != null) {
            client.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (client != null) {
            client.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (client != null) {
            client.onReceivedTitle(view, title);
        }
    }
}
