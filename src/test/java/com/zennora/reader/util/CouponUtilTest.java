/*
 * Checks CouponUtil's rules for choosing a coupon: its kind and minimum price, picking the best
 * coupon, and capping the discount at the price.
 */
package com.zennora.reader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zennora.reader.mvp.model.CouponBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class CouponUtilTest {

    /**
     * Only kind, amount and minimum price are set; every other field keeps its default.
     */
    private static CouponBean coupon(int field, int amount, int minLimit) {
        CouponBean c = new CouponBean();
        c.field = field;
        c.amount = amount;
        c.min_limit = minLimit;
        return c;
    }

    @Test
    public void usableWhenKindMatchesAndPriceReachesMinimum() {
        // A price of 3000 meets a minimum of 3000, but 2999 falls one short; a coupon of kind 1 is
        // refused for kind 0 even with no minimum, and a null coupon is never usable.
        assertTrue(CouponUtil.isCouponUsable(0, 3000, null, coupon(0, 500, 3000)));
        assertFalse(CouponUtil.isCouponUsable(0, 2999, null, coupon(0, 500, 3000)));
        assertFalse(CouponUtil.isCouponUsable(0, 3000, null, coupon(1, 500, 0)));
        assertFalse(CouponUtil.isCouponUsable(0, 3000, null, null));
    }

    @Test
    public void bestCouponTakesMostOffAndDiscountNeverExceedsPrice() {
        CouponBean small = coupon(0, 200, 0);
        CouponBean big = coupon(0, 800, 1000);
        CouponBean tooHigh = coupon(0, 2000, 9000);
        List<CouponBean> all = Arrays.asList(small, big, tooHigh);
        // At price 1000, small (minimum 0) and big (minimum 1000) qualify but tooHigh (minimum
        // 9000) does not, which gives two.
        assertEquals(2, CouponUtil.getUsableCoupons(0, 1000, null, all).size());
        assertSame(big, CouponUtil.getBestCoupon(0, 1000, null, all));
        // At 999, big's minimum of 1000 is not reached, so the 200-off coupon is the best one
        // left.
        assertSame(small, CouponUtil.getBestCoupon(0, 999, null, all));
        assertNull(CouponUtil.getBestCoupon(1, 1000, null, all));
        // big takes 800 off, but the price is only 600, so the discount stops at 600.
        assertEquals(600, CouponUtil.getDiscount(600, big));
        assertEquals(0, CouponUtil.getDiscount(600, null));
    }
}
