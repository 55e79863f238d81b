package com.zennora.reader.bean;

/**
 * Body of a book list request (/v1/book/list), sent as JSON.
 */
public class SearchBookBean {
    public String keyword;
    public Integer cate1_id;
    public Integer cate2_id;
    /** 0 any, 1 completed, 2 ongoing. */
    public int finish;
    public int offset;
    public int limit;
}
