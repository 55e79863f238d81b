/*
 * Feeds a view pager one DayRankFragment per channel, built from the channel's type, and uses the
 * channel's title as the page title. setChannels swaps the list and tells the pager to refresh its
 * pages.
 */
package com.zennora.reader.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zennora.reader.fragment.DayRankFragment;
import com.zennora.reader.mvp.model.RespBean.DayRankChannelRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the day rank: one DayRankFragment per channel, titled with the channel's title.
 */
public class DayRankPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Starts empty, so the pager has no pages before setChannels; setChannels keeps the caller's
     * list as given rather than copying it.
     */
    private List<DayRankChannelRespBean.DayRankChannelBean> channels = new ArrayList<>();

    public DayRankPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setChannels(List<DayRankChannelRespBean.DayRankChannelBean> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return DayRankFragment.newInstance(channels.get(position).getType());
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getTitle();
    }
}
