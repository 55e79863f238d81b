package com.zennora.reader.event;

/**
 * Result of a WeChat payment: tagResp is one of ConstantsPay.WX_PAY_*, statCode and statMsg go to the stats.
 */
public class WeiXinPayEvent {

    private int tagResp;

    private String statCode;

    private String statMsg;

    public WeiXinPayEvent(int tagResp, String statCode, String statMsg) {
        this.tagResp = tagResp;
        this.statCode = statCode;
        this.statMsg = statMsg;
    }

    public int getTagResp() {
        return tagResp;
    }

    public String getStatCode() {
        return statCode;
    }

    public String getStatMsg() {
        return statMsg;
    }
}
