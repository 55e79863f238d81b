package com.zennora.reader.jinshu.module_reader.data.bean;

/**
 * Data answered by this version's reader service at v3/voice/getreprint, v3/voice/setreprint
 * (BookReaderService). No screen in the build reads its fields yet.
 */
public class ComingSoonStatusData {
}
