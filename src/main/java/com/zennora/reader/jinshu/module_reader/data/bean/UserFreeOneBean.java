package com.zennora.reader.jinshu.module_reader.data.bean;

/**
 * Data answered by this version's reader service at v3/userfree/getone (BookReaderService). No
 * screen in the build reads its fields yet.
 */
public class UserFreeOneBean {
}
