package com.zennora.reader.event;

/**
 * state 1 resume, 0 pause, for the page named by tag.
 */
public class PauseOrResumeEvent {

    private String tag;

    private int state;

    public PauseOrResumeEvent(String tag, int state) {
        this.tag = tag;
        this.state = state;
    }
}
