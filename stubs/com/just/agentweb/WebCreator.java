/*
 * Replacement for the web view library AgentWeb (not served): what made the page's WebView.
 */
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
