package com.zennora.reader.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.R;

/**
 * The two cards of MyEarnInfoActivity: coins (page 0) and cash (page 1). The amounts themselves
 * are shown by the activity above the pager for the selected page.
 */
public class EarnPagerAdapter extends FragmentPagerAdapter {

    public EarnPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        EarnCardFragment fragment = new EarnCardFragment();
        Bundle args = new Bundle();
        args.putInt("earn_type", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /** A card naming the kind of earnings of its page. */
    public static class EarnCardFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView card = new TextView(inflater.getContext());
            card.setGravity(Gravity.CENTER);
            card.setTextSize(18);
            card.setText(getArguments() != null && getArguments().getInt("earn_type") == 1 ? R.string.uq : R.string.ut);
            return card;
        }
    }
}
