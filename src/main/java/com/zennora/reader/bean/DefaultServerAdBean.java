package com.zennora.reader.bean;

/**
 * A fallback big-card ad the server configured, shown in the reader when no real ad comes. The
 * stored list is used in turn: used marks the ones already shown in this round.
 */
public class DefaultServerAdBean {
    /** link opened on tap */
    private String action;
    /** local path of the ad picture */
    private String img;
    private String title;
    /** creative id, for stats */
    private int ideaid;
    private boolean used;

    public String getAction() {
        return action;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public int getIdeaid() {
        return ideaid;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
