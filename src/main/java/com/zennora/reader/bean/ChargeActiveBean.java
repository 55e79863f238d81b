package com.zennora.reader.bean;

/**
 * A charge offer of the charge-activities page: pay amount (yuan) and, for VIP offers, the VIP
 * price item and days it gives. status 0 means the offer can be taken.
 */
public class ChargeActiveBean {
    public String ac_id;
    public double amount;
    public int status;
    public int is_default;
    /** query string handed to the pay step */
    public String pay_params;
    public int vip_price_id;
    public int vip_days;
}
