package com.zennora.reader.mvp.model;

/**
 * The user's VIP state as the server reports it with the account and after a VIP purchase.
 */
public class VipInfoBean {
    /** one of the UserConstant VIP_STATUS values */
    private int is_vip;
    /** end of the VIP time, epoch seconds */
    private long vip_endtime;

    public int getIs_vip() {
        return is_vip;
    }

    public long getVip_endtime() {
        return vip_endtime;
    }
}
