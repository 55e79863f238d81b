/*
 * Pairs a tag string with an untyped data object; receivers must cast what getData returns.
 */
package com.zennora.reader.event;

public class WifiEvent {

    private String tag;

    private Object data;

    public WifiEvent(String tag, Object data) {
        this.tag = tag;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public Object getData() {
        return data;
    }
}
