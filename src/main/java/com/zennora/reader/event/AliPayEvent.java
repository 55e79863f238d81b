package com.zennora.reader.event;

/**
 * Result of an Alipay payment: code is one of ConstantsPay.ALI_PAY_*, statCode the SDK status for stats.
 */
public class AliPayEvent {

    private int code;

    private String statCode;

    public AliPayEvent(int code, String statCode) {
        this.code = code;
        this.statCode = statCode;
    }

    public int getCode() {
        return code;
    }

    public String getStatCode() {
        return statCode;
    }
}
