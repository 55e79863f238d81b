/*
 * Shows two pages, charge records and consume records, in a ViewPager with two text tabs above it.
 * A click on a tab moves the pager, and the pager's page change marks the tab. Both routes pass
 * through selectTab, so the tabs' selected state stays in step with the shown page.
 */
package com.zennora.reader.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.fragment.ChargeHistoryFragment;
import com.zennora.reader.fragment.ConsumeHistoryFragment;
import com.zennora.reader.girl.R;
import com.zennora.reader.stat.PageCode;

/**
 * The account's records: the charge history and the consume history, one page each.
 */
public class ChargeHistoryActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView chargeTab;
    private TextView consumeTab;

    @Override
    protected void initContent() {
        setContentView(R.layout.screens_activity_charge_history);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setToolbarTitle(R.string.screens_charge_history);
        chargeTab = (TextView) findViewById(R.id.screens_tab_charge);
        consumeTab = (TextView) findViewById(R.id.screens_tab_consume);
        viewPager = (ViewPager) findViewById(R.id.screens_pager);
        chargeTab.setOnClickListener(this);
        consumeTab.setOnClickListener(this);
        // A new fragment is returned for each position asked for. FragmentPagerAdapter keeps the
        // fragments it has made in the fragment manager, so getItem runs only when a page is first
        // created.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new ChargeHistoryFragment() : new ConsumeHistoryFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the initial page, so the first tab is marked by hand.
        selectTab(0);
    }

    private void selectTab(int position) {
        chargeTab.setSelected(position == 0);
        consumeTab.setSelected(position == 1);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the charge tab means the consume tab; these two tabs are the only
        // views given this listener.
        viewPager.setCurrentItem(v == chargeTab ? 0 : 1);
    }

    @Override
    protected String getPageCode() {
        return PageCode.CHARGEHISTORY;
    }
}
