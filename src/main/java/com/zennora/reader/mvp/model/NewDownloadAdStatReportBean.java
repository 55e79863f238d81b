package com.zennora.reader.mvp.model;

/**
 * Stat record of the ad an app download came from: which ad, where it showed, how it was drawn and
 * whether its button (btn) was tapped.
 */
public class NewDownloadAdStatReportBean {
    private String uniqid;
    private String slotId;
    private String adId;
    private int adPageType;
    private String source;
    private int adConductType;
    private boolean btn;
    private int creativeType;
    private int renderType;
    private String qid;
    private String sid;

    public String getUniqid() {
        return uniqid;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAdId() {
        return adId;
    }

    public int getAdPageType() {
        return adPageType;
    }

    public String getSource() {
        return source;
    }

    public int getAdConductType() {
        return adConductType;
    }

    public boolean isBtn() {
        return btn;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public int getRenderType() {
        return renderType;
    }

    public String getQid() {
        return qid;
    }

    public String getSid() {
        return sid;
    }
}
