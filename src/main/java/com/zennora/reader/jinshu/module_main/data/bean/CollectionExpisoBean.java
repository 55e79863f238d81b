/*
 * Holds one collection episode entry: its number, its cover URL, and its playing and locked flags,
 * all read and written through getters and setters.
 */
package com.zennora.reader.jinshu.module_main.data.bean;

public class CollectionExpisoBean {
    private int expisoNumber;
    private String coverUrl;
    private boolean isPlay;
    private boolean isLock;

    /**
     * A new instance starts at episode 0 with a null cover and both flags false.
     */
    public CollectionExpisoBean() {
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getExpisoNumber() {
        return expisoNumber;
    }

    public boolean isLock() {
        return isLock;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setExpisoNumber(int expisoNumber) {
        this.expisoNumber = expisoNumber;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }
}
