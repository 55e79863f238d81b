package com.zennora.reader.jinshu.lib_common.data.bean.reader;

/**
 * Data answered by this version's reader service at v3/exchangegold/goExchange,
 * v3/exchangegold/usable (BookReaderService). No screen in the build reads its fields yet.
 */
public class ExchangeGoldUsableBean {
}
