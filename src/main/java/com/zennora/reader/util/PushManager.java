/*
 * Counts a tap on a local push notice as a statistics event whose extra JSON carries the opened
 * link; callers reach the one shared instance through getInstance.
 */
package com.zennora.reader.util;

import com.zennora.reader.bean.LocalPushDataBean;
import com.zennora.reader.stat.NewStat;

import org.json.JSONObject;

/**
 * Local push notices: a tapped notice is counted with the link it opened.
 */
public class PushManager {

    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * A null bean is still counted, with an empty url; any failure from building the JSON or
     * reporting is only printed, so handling a tap never throws.
     */
    public void handleClick(LocalPushDataBean.DataBean dataBean) {
        try {
            JSONObject ext = new JSONObject();
            ext.put("url", dataBean == null ? "" : dataBean.getUrl());
            NewStat.getInstance().onCustomEvent(null, null, null, "local_push_click", -1, null, System.currentTimeMillis(), ext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
