/*
 * Holds one name string fixed when the event is built.
 */
package com.zennora.reader.event;

public class SwitchFragmentEvent {

    private String name;

    public SwitchFragmentEvent(String name) {
        this.name = name;
    }
}
