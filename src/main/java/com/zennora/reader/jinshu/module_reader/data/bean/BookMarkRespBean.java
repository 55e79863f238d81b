package com.zennora.reader.jinshu.module_reader.data.bean;

/**
 * Data answered by this version's reader service at v3/bookmark, v3/bookmark/report,
 * v3/bookmark/sync (BookReaderService). No screen in the build reads its fields yet.
 */
public class BookMarkRespBean {
    public static class DataBean {
    }
}
