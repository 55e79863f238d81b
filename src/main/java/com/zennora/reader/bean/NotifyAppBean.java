package com.zennora.reader.bean;

import android.text.TextUtils;

/**
 * A notice a web page sends to the app through notifyApp, e.g. key "get_vip_result".
 */
public class NotifyAppBean {
    public String key;

    /**
     * True when there is a notice with a key.
     */
    public static boolean checkValid(NotifyAppBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.key);
    }
}
