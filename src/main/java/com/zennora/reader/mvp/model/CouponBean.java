package com.zennora.reader.mvp.model;

/**
 * A coupon (voucher) the user holds. field says what it pays for: 0 a charge, 1 a VIP
 * purchase, 2 a chapter purchase. Amounts are in cents.
 */
public class CouponBean {
    /** id of the user's coupon */
    public String id;
    /** id of the coupon kind it was issued from */
    public String voucher_id;
    public int field;
    /** cents taken off the price */
    public int amount;
    /** lowest price in cents the coupon can be used on */
    public int min_limit;
    /** page that explains or uses the coupon */
    public String link_url;
}
