/*
 * Holds a nightMode flag that is fixed when the event is built.
 */
package com.zennora.reader.event;

public class ChangeNightModeEvent {

    private boolean nightMode;

    public ChangeNightModeEvent(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
