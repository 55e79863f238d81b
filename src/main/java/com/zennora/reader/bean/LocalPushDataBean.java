package com.zennora.reader.bean;

import java.io.Serializable;

/**
 * A local push notice the app shows by itself.
 */
public class LocalPushDataBean {

    /** What a tap on the notice opens. */
    public static class DataBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /** Extra data a tapped notice hands to the start screen, passed on to the main screen. */
    public static class ExtInfoData implements Serializable {
    }
}
