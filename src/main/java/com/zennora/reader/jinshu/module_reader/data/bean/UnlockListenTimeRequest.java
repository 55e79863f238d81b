package com.zennora.reader.jinshu.module_reader.data.bean;

/**
 * Data sent to this version's reader service at v3/ttsduration/report (BookReaderService). No
 * screen in the build reads its fields yet.
 */
public class UnlockListenTimeRequest {
}
