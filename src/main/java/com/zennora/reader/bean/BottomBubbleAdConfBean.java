package com.zennora.reader.bean;

/**
 * Server settings of the bubble ad at the bottom of a page (e.g. the bookshelf).
 */
public class BottomBubbleAdConfBean {
    /** ad position asked from the ad server; empty means no bubble */
    private String positionId;
    /** ad slot the fetched ads are kept under */
    private int slotId;
    /** 0 means no bubble ad */
    private int adtype;
    /** 1 when the bubble has a close button */
    private int closeType;
    /** 1: a closed bubble comes back after showInterval; 0: it stays closed */
    private int closeStatus;
    /** seconds before a closed bubble shows again */
    private int showInterval;
    private int showDot;
    private int showTag;

    public String getPositionId() {
        return positionId;
    }

    public int getSlotId() {
        return slotId;
    }

    public int getAdtype() {
        return adtype;
    }

    public int getCloseType() {
        return closeType;
    }

    public int getCloseStatus() {
        return closeStatus;
    }

    public int getShowInterval() {
        return showInterval;
    }

    /** 1 when the red dot shows on the bubble */
    public int isShowDot() {
        return showDot;
    }

    /** 1 when the "ad" tag shows on the bubble */
    public int isShowTag() {
        return showTag;
    }
}
