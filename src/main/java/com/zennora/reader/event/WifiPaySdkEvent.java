/*
 * Pairs a tag string with an untyped data object, both fixed at construction.
 */
package com.zennora.reader.event;

public class WifiPaySdkEvent {

    private String tag;

    private Object data;

    public WifiPaySdkEvent(String tag, Object data) {
        this.tag = tag;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }
}
