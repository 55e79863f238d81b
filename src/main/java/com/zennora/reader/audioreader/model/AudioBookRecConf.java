package com.zennora.reader.audioreader.model;

/**
 * Server setting for the recommendations under the audiobook player.
 */
public class AudioBookRecConf {
    /** reload the recommendations on every n-th chapter; below 1 they load once */
    private int refresh_every_chapter;
    private int page_size;
    private boolean enable_cache;

    public int getRefresh_every_chapter() {
        return refresh_every_chapter;
    }

    public int getPage_size() {
        return page_size;
    }

    public boolean getEnable_cache() {
        return enable_cache;
    }
}
