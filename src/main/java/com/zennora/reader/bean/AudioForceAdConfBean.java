package com.zennora.reader.bean;

/**
 * Server settings of the forced video ad above the audiobook player: from which chapter it shows,
 * how many seconds it must stay, and whether the audio pauses and the ad closes by itself.
 */
public class AudioForceAdConfBean {
    private int min_chapters;
    private long force_show_time;
    private boolean pause_audio;
    private boolean auto_close;

    public int getMin_chapters() {
        return min_chapters;
    }

    public long getForce_show_time() {
        return force_show_time;
    }

    public boolean isPause_audio() {
        return pause_audio;
    }

    public boolean isAuto_close() {
        return auto_close;
    }
}
