/*
 * Carries one tag string, set at construction and read through getTag.
 */
package com.zennora.reader.event;

public class SplashLoadEvent {

    private String tag;

    public SplashLoadEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
