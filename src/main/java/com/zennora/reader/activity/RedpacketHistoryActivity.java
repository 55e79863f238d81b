/*
 * Shows red packet history in a two-page ViewPager with a tab strip above it, and is reachable
 * through the ARouter path "/go/redpackethistory". The pager adapter supplies the pages. A
 * CommonNavigator builds a line indicator and one title view per index, and ViewPagerHelper.bind
 * links the strip to the pager so page changes move the indicator.
 */
package com.zennora.reader.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennora.reader.adapter.RedPacketHistoryPagerAdapter;
import com.zennora.reader.girl.R;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.view.indicator.ViewPagerHelper;
import com.zennora.reader.view.indicator.WKReaderIndicator;
import com.zennora.reader.view.indicator.commonnavigator.CommonNavigator;
import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerIndicator;
import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerTitleView;
import com.zennora.reader.view.indicator.commonnavigator.adapter.NavigatorAdapter;
import com.zennora.reader.view.indicator.commonnavigator.indicators.LinePagerIndicator;
import com.zennora.reader.view.indicator.commonnavigator.titles.IndicatorTitleView;

@Route(path = "/go/redpackethistory")
public class RedpacketHistoryActivity extends BaseActivity {

    private WKReaderIndicator indicator;
    private ViewPager viewPager;
    private RedPacketHistoryPagerAdapter pagerAdapter;
    private Toolbar toolbar;

    @Override
    protected String getPageCode() {
        return null;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.f1;
    }

    @Override
    protected boolean useLightStatusBar() {
        return false;
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.bu);
        toolbar = (Toolbar) findViewById(R.id.biw);
        indicator = (WKReaderIndicator) findViewById(R.id.b4n);
        viewPager = (ViewPager) findViewById(R.id.cba);
        pagerAdapter = new RedPacketHistoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        setSupportActionBar(toolbar);

        //indicator
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // The strip always has two tabs, so titles with index 0 and 1 select pager pages 0
                // and 1.
                return 2;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                // The 9 dp offset is converted to pixels for the screen density.
                indicator.setYOffset(ScreenUtils.dp2px(9.0F));
                indicator.setColors(getResources().getColor(R.color.py));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Index 0 and index 1 each get a string resource; any other index would get an
                // empty title.
                String title = index == 0 ? getResources().getString(R.string.zi) :
                        index == 1 ? getResources().getString(R.string.zj) : "";
                IndicatorTitleView simplePagerTitleView = new IndicatorTitleView(context);
                simplePagerTitleView.setTitleColors(getResources().getColor(R.color.px),
                        getResources().getColor(R.color.py));
                simplePagerTitleView.setText(title);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is captured as final, so clicking a title jumps the pager to
                        // that title's page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });

        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }
}
