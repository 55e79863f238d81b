package com.zennora.reader.bean;

/**
 * Server settings of the lucky-plate page's reward video: whether it may be closed early (1) and
 * the prize it grants.
 */
public class LuckyPlateConfigBean {
    private int closeable;
    private int prize_type;
    private int prize_num;

    public int getCloseable() {
        return closeable;
    }

    public int getPrize_type() {
        return prize_type;
    }

    public int getPrize_num() {
        return prize_num;
    }
}
