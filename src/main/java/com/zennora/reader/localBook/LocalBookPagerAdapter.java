package com.zennora.reader.localBook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two tabs of the import screen: 0 lists every .txt file found on the phone, 1 browses the
 * phone's folders.
 */
public class LocalBookPagerAdapter extends FragmentPagerAdapter {

    public LocalBookPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(LocalBookFileFragment.ARG_BROWSE, position == 1);
        LocalBookFileFragment fragment = new LocalBookFileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
