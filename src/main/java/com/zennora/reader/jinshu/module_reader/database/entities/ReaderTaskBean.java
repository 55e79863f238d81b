package com.zennora.reader.jinshu.module_reader.database.entities;

/**
 * Data answered by this version's reader service at v3/bookasyn/index, v3/bookasyn/reward
 * (BookReaderService). No screen in the build reads its fields yet.
 */
public class ReaderTaskBean {
    public static class ReadTask {
    }
}
