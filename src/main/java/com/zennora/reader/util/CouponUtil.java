package com.zennora.reader.util;

import com.zennora.reader.mvp.model.CouponBean;
import com.zennora.reader.mvp.model.RespBean.VipListRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Which coupons fit a purchase and what they take off. field is the purchase kind (0 charge,
 * 1 VIP, 2 chapters). For a VIP purchase the price is the VIP item's real price, otherwise
 * priceCents. All amounts are in cents.
 */
public class CouponUtil {

    /**
     * A coupon fits when it is for this kind of purchase and the price reaches its minimum.
     */
    public static boolean isCouponUsable(int field, int priceCents, VipListRespBean.DataBean.VipItemsBean vipItem, CouponBean coupon) {
        if (coupon == null || coupon.field != field) {
            return false;
        }
        int price = vipItem != null ? vipItem.getReal_price() : priceCents;
        return price >= coupon.min_limit;
    }

    public static List<CouponBean> getUsableCoupons(int field, int priceCents, VipListRespBean.DataBean.VipItemsBean vipItem, List<CouponBean> coupons) {
        List<CouponBean> usable = new ArrayList<>();
        if (coupons != null) {
            for (CouponBean coupon : coupons) {
                if (isCouponUsable(field, priceCents, vipItem, coupon)) {
                    usable.add(coupon);
                }
            }
        }
        return usable;
    }

    /**
     * The usable coupon taking the most off; the first of equals; null when none fits.
     */
    public static CouponBean getBestCoupon(int field, int priceCents, VipListRespBean.DataBean.VipItemsBean vipItem, List<CouponBean> coupons) {
        CouponBean best = null;
        for (CouponBean coupon : getUsableCoupons(field, priceCents, vipItem, coupons)) {
            if (best == null || coupon.amount > best.amount) {
                best = coupon;
            }
        }
        return best;
    }

    /**
     * Cents the coupon takes off a price; never more than the price, 0 without a coupon.
     */
    public static int getDiscount(int priceCents, CouponBean coupon) {
        if (coupon == null || priceCents <= 0) {
            return 0;
        }
        return Math.min(coupon.amount, priceCents);
    }
}
