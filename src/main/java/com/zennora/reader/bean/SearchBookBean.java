package com.zennora.reader.bean;

/**
 * Body of a book list request (/v1/book/list), sent as JSON.
 */
public class SearchBookBean {
}
