package com.zennora.reader.jinshu.lib_common.data.bean;

/**
 * Data answered by this version's reader service at v3/cartoon/unlock (BookReaderService). No
 * screen in the build reads its fields yet.
 */
public class ComicPurchaseSuccessBean {
}
