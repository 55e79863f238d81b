/*
 * Bundles a coupon purchase request: an Object tag, an int coupon value and three strings, all set
 * in the constructor and never changed afterwards. The tag is an Object, so a receiver can compare
 * it with the one it sent to pick out its own requests.
 */
package com.zennora.reader.event;

public class OneCouponBuyEvent {

    private Object tag;

    private int coupon;

    private String actionId;

    private String wkReadKey;

    private String sourceType;

    /**
     * Values are stored as given, without checks, so a null string reaches the getters unchanged.
     */
    public OneCouponBuyEvent(Object tag, int coupon, String actionId, String wkReadKey, String sourceType) {
        this.tag = tag;
        this.coupon = coupon;
        this.actionId = actionId;
        this.wkReadKey = wkReadKey;
        this.sourceType = sourceType;
    }

    public Object getTag() {
        return tag;
    }

    public int getCoupon() {
        return coupon;
    }

    public String getActionId() {
        return actionId;
    }

    public String getWkReadKey() {
        return wkReadKey;
    }

    public String getSourceType() {
        return sourceType;
    }
}
