package com.zennora.reader.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennora.reader.fragment.CouponListFragment;

/**
 * The two pages of MyCouponActivity: coupons still usable (page 0) and expired ones (page 1).
 */
public class CouponPagerAdapter extends FragmentPagerAdapter {

    public CouponPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return CouponListFragment.newInstance(position == 1);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
