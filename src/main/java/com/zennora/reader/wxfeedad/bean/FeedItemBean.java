package com.zennora.reader.wxfeedad.bean;

import com.zennora.reader.stat.NewStat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One item of the feed list: the page it opens in FeedsWebActivity. The time since the item was
 * made is reported when that page closes.
 */
public class FeedItemBean implements Serializable {

    private String url;
    private long createTime = System.currentTimeMillis();

    public String getUrl() {
        return url;
    }

    public void reportDuration() {
        JSONObject ext = new JSONObject();
        try {
            ext.put("url", url);
            ext.put("duration", System.currentTimeMillis() - createTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NewStat.getInstance().onCustomEvent(null, "wkr284", "wkr28401", "wkr2840101", -1, null, System.currentTimeMillis(), ext);
    }
}
