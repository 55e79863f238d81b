package com.zennora.reader.bean;

/**
 * Server settings of the plain video ad above the audiobook player: whether the audio keeps
 * playing and how many seconds the ad must stay.
 */
public class AudioAdConfBean {
    private boolean continue_play;
    private long show_time;

    public boolean isContinue_play() {
        return continue_play;
    }

    public long getShow_time() {
        return show_time;
    }
}
