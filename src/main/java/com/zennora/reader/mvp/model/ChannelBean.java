package com.zennora.reader.mvp.model;

/**
 * A channel tab of a book list page.
 */
public class ChannelBean {
    private String name;

    public String getName() {
        return name;
    }
}
