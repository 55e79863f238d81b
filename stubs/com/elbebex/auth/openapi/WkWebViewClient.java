/*
 * Stand-in for the WiFi-key sign-in SDK (com.elbebex.auth, not served): the app's own web view client for the SDK's sign-in pages.
 */
package com.elbebex.auth.openapi;

import android.webkit.WebViewClient;

public class WkWebViewClient extends WebViewClient {
}
