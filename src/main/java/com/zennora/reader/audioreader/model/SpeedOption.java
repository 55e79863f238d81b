package com.zennora.reader.audioreader.model;

/**
 * A playback speed in quarters of normal speed (4 is 1.0x); id is reported on selection.
 */
public class SpeedOption {
    private final int id;
    private final int quarters;

    public SpeedOption(int id, int quarters) {
        this.id = id;
        this.quarters = quarters;
    }

    public int getId() {
        return id;
    }

    public int getQuarters() {
        return quarters;
    }
}
