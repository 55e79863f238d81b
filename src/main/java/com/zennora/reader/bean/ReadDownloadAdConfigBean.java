package com.zennora.reader.bean;

/**
 * Server settings of the download-for-reward ad on the book detail page: how many times it may
 * show and the prize it grants.
 */
public class ReadDownloadAdConfigBean {
    private int count;
    private int prize_type;
    private int prize_num;

    public int getCount() {
        return count;
    }

    public int getPrize_type() {
        return prize_type;
    }

    public int getPrize_num() {
        return prize_num;
    }
}
