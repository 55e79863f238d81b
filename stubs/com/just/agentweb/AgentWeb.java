/*
 * Replacement for the web view library AgentWeb (not served): it holds the page's WebView, which
 * the host lays out and loads.
 */
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWeb {
    private final WebCreator webCreator;

    public AgentWeb(final WebView webView) {
        this.webCreator = new WebCreator() {
            @Override
            public WebView getWebView() {
                return webView;
            }
        };
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }
}
