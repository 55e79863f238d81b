package com.zennora.reader.jinshu.module_reader.data.bean;

/**
 * A short-drama collection tied to a chapter (v3/chapter/video), opened when its entry on the
 * page is tapped.
 */
public class ChapterVideoBean {
    private long collection_id;
    private long feed_id;

    public long getCollection_id() {
        return collection_id;
    }

    public long getFeed_id() {
        return feed_id;
    }
}
