package com.zennora.reader.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zennora.reader.fragment.ChannelBookFragment;
import com.zennora.reader.mvp.model.ChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the level pickup (PickupBookListActivity): one ChannelBookFragment per channel, where a
 * tap picks a book up for the user's level, up to limitNum books.
 */
public class ChannelPagerAdapter2 extends FragmentStatePagerAdapter {
    private final int userLevel;
    private final int limitNum;
    private List<ChannelBean> channels = new ArrayList<>();

    public ChannelPagerAdapter2(FragmentManager fm, int userLevel, int limitNum) {
        super(fm);
        this.userLevel = userLevel;
        this.limitNum = limitNum;
    }

    public void setChannels(List<ChannelBean> channels) {
        this.channels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        return ChannelBookFragment.newInstance(channels.get(position).getTab_key(), userLevel, limitNum);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getName();
    }
}
