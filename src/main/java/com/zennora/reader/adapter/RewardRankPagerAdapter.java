package com.zennora.reader.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennora.reader.constant.RewardRankConstant;
import com.zennora.reader.fragment.RewardRankFragment;

/**
 * The ranks of all books: open type 1 has the books by rewards and then the readers; any other
 * type only the readers.
 */
public class RewardRankPagerAdapter extends FragmentPagerAdapter {
    private final int rankOpenType;

    public RewardRankPagerAdapter(FragmentManager fm, int rankOpenType) {
        super(fm);
        this.rankOpenType = rankOpenType;
    }

    @Override
    public Fragment getItem(int position) {
        boolean books = rankOpenType == 1 && position == 0;
        RewardRankFragment fragment = RewardRankFragment.newInstance(0,
                books ? RewardRankConstant.RANK_TYPE_BOOK : RewardRankConstant.RANK_TYPE_ALL);
        fragment.setTabVisible(true);
        return fragment;
    }

    @Override
    public int getCount() {
        return rankOpenType == 1 ? 2 : 1;
    }
}
