package com.zennora.reader.audioreader.model;

/**
 * A sleep timer choice: type 0 clears the timer, 1 stops after the current chapter, 2 counts down
 * duration milliseconds. id is reported on selection.
 */
public class TimerOption {
    private final int id;
    private final int type;
    private final long duration;

    public TimerOption(int id, int type, long duration) {
        this.id = id;
        this.type = type;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }
}
