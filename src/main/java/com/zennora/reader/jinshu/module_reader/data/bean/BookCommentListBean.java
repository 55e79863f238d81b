package com.zennora.reader.jinshu.module_reader.data.bean;

/**
 * Data answered by this version's reader service at v3/comment/list, v3/sectioncomment/hotlist,
 * v3/sectioncomment/list (BookReaderService). No screen in the build reads its fields yet.
 */
public class BookCommentListBean {
}
