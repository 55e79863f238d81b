/*
 * Supplies exactly two ViewPager2 pages, each a NovelRankFragment created with a fixed channel key
 * and false.
 */
package com.zennora.reader.jinshu.module_playlet.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zennora.reader.jinshu.module_playlet.fragment.NovelRankFragment;

public class NovelFinishPageAdapter extends FragmentStateAdapter {
    public NovelFinishPageAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0 gets key 23 and any other position gets 24. Because getItemCount returns 2,
        // only positions 0 and 1 are ever requested.
        if (position == 0) {
            return NovelRankFragment.newInstance(23, false);
        }
        return NovelRankFragment.newInstance(24, false);
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
