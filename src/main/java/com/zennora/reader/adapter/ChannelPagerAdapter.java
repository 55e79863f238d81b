package com.zennora.reader.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zennora.reader.fragment.ChannelBookFragment;
import com.zennora.reader.mvp.model.RespBean.VipListTabRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the VIP book list: one ChannelBookFragment per channel tab, listing its books.
 */
public class ChannelPagerAdapter extends FragmentStatePagerAdapter {
    private List<VipListTabRespBean.ChannelTabBean> channels = new ArrayList<>();

    public ChannelPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * selectedTabId is the tab the screen asked for ("-1" for none): the screen moves the pager
     * to its tab itself.
     */
    public void setData(List<VipListTabRespBean.ChannelTabBean> channels, String selectedTabId) {
        this.channels = channels == null ? new ArrayList<VipListTabRespBean.ChannelTabBean>() : channels;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return ChannelBookFragment.newInstance(channels.get(position).getTab_key(), -1, 0);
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
