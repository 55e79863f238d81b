/*
 * Carries a background value that is fixed at construction and read through getBackground.
 */
package com.zennora.reader.event;

public class ChangeBackgroundEvent {

    private int background;

    public ChangeBackgroundEvent(int background) {
        this.background = background;
    }

    public int getBackground() {
        return background;
    }
}
