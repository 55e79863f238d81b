/*
 * Shows the reward book ranking in a ViewPager with a tab strip. The open type from the intent,
 * default 1, decides how many pages and titles there are: 1 gives two tabs, and any other value
 * gives one. The pager adapter receives the same type, so pages and titles come from one value.
 * Title clicks switch pages, ViewPagerHelper.bind keeps the strip in step, and finishWithItemCode
 * closes the page with RESULT_OK and a fixed from-item code.
 */
package com.zennora.reader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zennora.reader.adapter.RewardRankPagerAdapter;
import com.zennora.reader.girl.R;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.view.indicator.ViewPagerHelper;
import com.zennora.reader.view.indicator.WKReaderIndicator;
import com.zennora.reader.view.indicator.commonnavigator.CommonNavigator;
import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerIndicator;
import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerTitleView;
import com.zennora.reader.view.indicator.commonnavigator.adapter.NavigatorAdapter;
import com.zennora.reader.view.indicator.commonnavigator.indicators.LinePagerIndicator;
import com.zennora.reader.view.indicator.commonnavigator.titles.BookRewardRankTitleView;

public class RewardBookRankActivity extends BaseActivity {

    private WKReaderIndicator indicator;
    private ViewPager viewPager;
    private Toolbar toolbar;
    //打开排行榜的类型
    private int rankOpenType;

    /**
     * The caller receives RESULT_OK with "wkr1030101" under the FROM_ITEM_CODE extra.
     */
    public void finishWithItemCode() {
        Intent intent = new Intent();
        intent.putExtra("wkgreader.intent.extra.FROM_ITEM_CODE", "wkr1030101");
        RewardBookRankActivity.this.setResult(Activity.RESULT_OK, intent);
        RewardBookRankActivity.this.finish();
    }

    @Override
    protected String getPageCode() {
        return null;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected boolean useLightStatusBar() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initContent() {
        // A missing extra yields 1, the two-tab layout.
        rankOpenType = getIntent().getIntExtra("wkgreader.intent.extra.BOOK_RANK_OPEN", 1);
        setContentView(R.layout.a7);
        toolbar = (Toolbar) findViewById(R.id.biw);
        indicator = (WKReaderIndicator) findViewById(R.id.kg);
        viewPager = (ViewPager) findViewById(R.id.cba);
        setSupportActionBar(toolbar);

        // The same rankOpenType drives both the adapter and getCount below.
        viewPager.setAdapter(new RewardRankPagerAdapter(getSupportFragmentManager(), rankOpenType));

        //indicator
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // Example: rankOpenType 1 gives 2 tabs, and rankOpenType 2 gives 1.
                return rankOpenType == 1 ? 2 : 1;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setYOffset(ScreenUtils.dp2px(9.0F));
                indicator.setColors(getResources().getColor(R.color.pu));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                String title;
                // With type 1, index 0 shows string em and index 1 shows string a0d. For any other
                // type, the single tab also shows a0d.
                if (rankOpenType == 1) {
                    title = index == 0 ? getResources().getString(R.string.em) :
                            index == 1 ? getResources().getString(R.string.a0d) : "";
                } else {
                    title = getResources().getString(R.string.a0d);
                }
                BookRewardRankTitleView simplePagerTitleView = new BookRewardRankTitleView(context);
                simplePagerTitleView.setText(title);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the captured index, so the title at position 1 selects page 1.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });

        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
