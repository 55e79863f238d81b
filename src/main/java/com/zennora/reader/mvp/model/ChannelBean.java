package com.zennora.reader.mvp.model;

/**
 * A channel tab of a book list page.
 */
public class ChannelBean {
    private String name;
    /** The store tab key of the channel's books. */
    private String tab_key;

    public String getName() {
        return name;
    }

    public String getTab_key() {
        return tab_key;
    }
}
