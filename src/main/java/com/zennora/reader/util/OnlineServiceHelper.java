/*
 * Opens the customer service web page through the router's "/go/web" route, passing the full URL
 * as the web view extra. The singleton holds no state, so each call builds its URL afresh.
 */
package com.zennora.reader.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.application.WKRApplication;

/**
 * Opens the online customer service page the server named, with the business id as
 * "business_id".
 */
public class OnlineServiceHelper {

    private static final OnlineServiceHelper instance = new OnlineServiceHelper();

    public static OnlineServiceHelper getInstance() {
        return instance;
    }

    public void openService(String businessId, String serviceUrl) {
        // An empty URL from the caller falls back to the one saved in preferences.
        if (TextUtils.isEmpty(serviceUrl)) {
            serviceUrl = SPUtils.getCustomerServiceServiceUrl();
        }
        Uri.Builder uri = Uri.parse(serviceUrl).buildUpon();
        // Uri.Builder encodes the id, so characters such as "&" cannot break the query.
        if (!TextUtils.isEmpty(businessId)) {
            uri.appendQueryParameter("business_id", businessId);
        }
        ARouter.getInstance().build("/go/web")
                .withString("wkgreader.intent.extra.WEBVIEW_URL", uri.build().toString())
                .navigation(WKRApplication.get());
    }
}
