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
    /** 0 any, 1 to 5 the ranges under 300k, 300k–500k, 500k–1M, 1M–2M and over 2M words. */
    public int word_count;
    /** 0 any, 1 free, 2 VIP. */
    public int vip;
    public int offset;
    public int limit;
}
