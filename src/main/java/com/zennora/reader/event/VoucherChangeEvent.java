package com.zennora.reader.event;

/**
 * A voucher changed in the web page; type 2 means it was used up and must be removed.
 */
public class VoucherChangeEvent {

    private int type;

    private String voucherId;

    public VoucherChangeEvent(int type, String voucherId) {
        this.type = type;
        this.voucherId = voucherId;
    }

    public int getType() {
        return type;
    }

    public String getVoucherId() {
        return voucherId;
    }
}
