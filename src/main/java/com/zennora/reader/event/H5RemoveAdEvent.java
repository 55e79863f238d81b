/*
 * Wraps one tag string, fixed when the event is built.
 */
package com.zennora.reader.event;

public class H5RemoveAdEvent {

    private String tag;

    public H5RemoveAdEvent(String tag) {
        this.tag = tag;
    }
}
