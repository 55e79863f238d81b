/*
 * Shows the user's coupons in a two-page ViewPager, available at page 0 and expired at page 1,
 * with two tab views kept in step with the current page. The starting page comes from the
 * page_index intent extra, read through ARouter injection or directly. A value of 1 opens the
 * expired page; any other value opens the available page.
 */
package com.zennora.reader.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.adapter.CouponPagerAdapter;
import com.zennora.reader.girl.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Route(path = "/go/mycoupon")
public class MyCouponActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private LinearLayout availableTab, expiredTab;

    /**
     * Filled by ARouter injection or by parseIntent; only the value 1 changes the start page.
     */
    @Autowired(name = "page_index")
    int pageIndex = 0;

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface COUPON_INDEX {
    }

    @Override
    protected void initContent() {
        // Must run before the tabs and pager are set up, since both read pageIndex.
        parseIntent();
        setContentView(R.layout.b4);
        toolbar = (Toolbar) findViewById(R.id.biw);
        viewPager = (ViewPager) findViewById(R.id.a1j);
        setSupportActionBar(toolbar);
        viewPager.setAdapter(new CouponPagerAdapter(getSupportFragmentManager()));

        availableTab = (LinearLayout) findViewById(R.id.ar3);
        expiredTab = (LinearLayout) findViewById(R.id.ar1);

        availableTab.setSelected(true);
        expiredTab.setSelected(false);
        availableTab.setOnClickListener(this);
        expiredTab.setOnClickListener(this);

        // Tab highlight and pager page both follow pageIndex; e.g. page_index 1 selects the
        // expired tab and page 1, while 0 or 5 keep the available tab and page 0.
        if(pageIndex == 1) {
            availableTab.setSelected(false);
            expiredTab.setSelected(true);

        }else {
            availableTab.setSelected(true);
            expiredTab.setSelected(false);
        }

        if (pageIndex == 1) {
            viewPager.setCurrentItem(1);
        }

        // Keeps the tab highlight in step when the user swipes; pages other than 0 and 1 change
        // nothing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    availableTab.setSelected(true);
                    expiredTab.setSelected(false);
                } else if (i == 1) {
                    availableTab.setSelected(false);
                    expiredTab.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // With this extra present the field is filled by ARouter injection, which reads
        // page_index; otherwise page_index is read directly with 0 as the default.
        if(intent.hasExtra("NTeRQWvye18AkPd6G")) {
            intent.getStringExtra("NTeRQWvye18AkPd6G");
            ARouter.getInstance().inject(this);
        }else if(intent.hasExtra("page_index")) {
            pageIndex = intent.getIntExtra("page_index", 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Any clicked view other than the available tab goes to page 1; the tab highlight follows
        // through onPageSelected.
        if (view == availableTab) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected String getPageCode() {
        return null;
    }

    @Override
    protected boolean shouldShowToolbar() { return true; }

    @Override
    protected boolean isStatEnabled() {
        return true;
    }
}
