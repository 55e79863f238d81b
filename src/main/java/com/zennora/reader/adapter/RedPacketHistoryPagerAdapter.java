package com.zennora.reader.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennora.reader.fragment.RedPacketHistoryFragment;

/**
 * The two pages of RedpacketHistoryActivity: the red packets got (page 0) and the withdrawals
 * (page 1).
 */
public class RedPacketHistoryPagerAdapter extends FragmentPagerAdapter {

    public RedPacketHistoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return RedPacketHistoryFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
