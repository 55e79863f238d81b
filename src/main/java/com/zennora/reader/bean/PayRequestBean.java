package com.zennora.reader.bean;

import java.io.Serializable;

/**
 * Everything the checkout page needs to start one charge: pay way, amount and what it buys
 * (charge item, VIP, activity offer), the coupon used, and where the user came from. Prices are in
 * yuan.
 */
public class PayRequestBean implements Serializable {
    public String payWay;
    public double amount;
    /** the user agreed to the auto-renew / pay terms */
    public boolean agree;
    public int chargeItemId;
    public int sourceId;
    public int bookId;
    /** page to open when the charge ends */
    public String invokeUrl;
    /** sign-in day the charge makes up for, if any */
    public String repairSigninDate;
    public int optionType;
    /** 1 when the charge buys VIP */
    public int buyVip;
    public int activityType;
    public int ac_id;
    public double chargePrice;
    public double discountPrice;
    public int charge_get_double;
    public String voucherId;
    public String userVoucherId;
    public String fromItemCode;
    public String fromPositionCode;
}
