package com.zennora.reader.mvp.model;

/**
 * The user's VIP state as the server reports it with the account and after a VIP purchase.
 */
public class VipInfoBean {
    /** one of the UserConstant VIP_STATUS values */
    private int is_vip;
    /** end of the VIP time, epoch seconds */
    private long vip_endtime;
    /** The VIP offer shown to the user: its text, price (fen) and charge item. */
    private String vip_show_text;
    private int vip_show_charge_price;
    private int vip_show_item_id;

    public int getIs_vip() {
        return is_vip;
    }

    public long getVip_endtime() {
        return vip_endtime;
    }

    public String getVip_show_text() {
        return vip_show_text;
    }

    public int getVip_show_charge_price() {
        return vip_show_charge_price;
    }

    public int getVip_show_item_id() {
        return vip_show_item_id;
    }
}
