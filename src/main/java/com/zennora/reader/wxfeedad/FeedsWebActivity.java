/*
 * Shows a feed item's URL in the inherited web view and keeps the item, so that its reportDuration
 * is called when the screen is destroyed.
 */
package com.zennora.reader.wxfeedad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zennora.reader.activity.WebViewActivity;
import com.zennora.reader.wxfeedad.bean.FeedItemBean;

public class FeedsWebActivity extends WebViewActivity {


    /**
     * The item is sent whole as well as its URL; onCreate reads it back under the same key, so the
     * two must stay equal.
     */
    public static void startActivity(Context context, FeedItemBean feedsItemBean){
        Intent intent = new Intent(context, FeedsWebActivity.class);
        intent.putExtra("wkgreader.intent.extra.WEBVIEW_URL", feedsItemBean.getUrl());
        intent.putExtra("wkgreader.intent.extra.WEBVIEW_FEEDBEAN", feedsItemBean);
        context.startActivity(intent);
    }

    FeedItemBean feedBean;

    FeedItemBean getFeedBean(){
        return feedBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent() != null && getIntent().getExtras() != null){
            // Left null when the intent has no extras, so onDestroy then skips the report.
            feedBean = (FeedItemBean) getIntent().getSerializableExtra("wkgreader.intent.extra.WEBVIEW_FEEDBEAN");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(feedBean != null){
            feedBean.reportDuration();
        }
    }

    @Override
    protected String getPageCode() {
        // Fixed code this screen hands to the base activity.
        return "wkr284";
    }
}
