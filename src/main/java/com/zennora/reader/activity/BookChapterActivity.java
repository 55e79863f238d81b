/*
 * Shows a book's navigation screen as a two-page ViewPager with a tab indicator on top. The book
 * id and two optional rec ids come from the intent and are handed to BookChapterPagerAdapter,
 * which supplies the pages. Each tab title switches the pager to its page, and ViewPagerHelper
 * keeps the indicator in step with swipes. A fragment can register itself through
 * setBackPressFragment so it can handle back presses before the activity closes.
 */
package com.zennora.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zennora.reader.adapter.BookChapterPagerAdapter;
import com.zennora.reader.fragment.BackPressFragment;
import com.zennora.reader.fragment.FragmentBackPressActivity;
import com.zennora.reader.girl.R;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.view.indicator.WKReaderIndicator;
import com.zennora.reader.view.indicator.ViewPagerHelper;
import com.zennora.reader.view.indicator.commonnavigator.CommonNavigator;
import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerIndicator;
import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerTitleView;
import com.zennora.reader.view.indicator.commonnavigator.adapter.NavigatorAdapter;
import com.zennora.reader.view.indicator.commonnavigator.indicators.LinePagerIndicator;
import com.zennora.reader.view.indicator.commonnavigator.titles.BookChapterTitleView;

public class BookChapterActivity extends BaseActivity implements ViewPager.OnPageChangeListener, FragmentBackPressActivity {
    private Toolbar toolbar;
    private ViewPager viewPager;
    private WKReaderIndicator indicator;

    /**
     * Both rec ids stay null when the intent lacks them, and bookId stays 0.
     */
    private String upackRecId;
    private String cpackUniRecId;
    private int bookId=0;
    /**
     * Set by a page fragment through FragmentBackPressActivity, and null until one registers.
     */
    private BackPressFragment chapterFragment=null;

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    private void initView() {
        toolbar = findViewById(R.id.biw);
        viewPager = findViewById(R.id.c_v);
        indicator = findViewById(R.id.jd);
    }

    @Override
    protected void initContent() {
        initStatusBar();
        Intent intent = getIntent();
        if (intent.hasExtra("book_id")) {
            bookId = intent.getIntExtra("book_id",0);
        }
        if (intent.hasExtra("upack_rec_id")) {
            upackRecId = intent.getStringExtra("upack_rec_id");
        }
        if (intent.hasExtra("cpack_uni_rec_id")) {
            cpackUniRecId = intent.getStringExtra("cpack_uni_rec_id");
        }
        // The extras are read before the layout is set, so they are ready when the adapter is
        // built below.
        setContentView(R.layout.s);
        initView();
        setSupportActionBar(toolbar);

        viewPager.setAdapter(new BookChapterPagerAdapter(getSupportFragmentManager(), bookId, upackRecId, cpackUniRecId));
        viewPager.addOnPageChangeListener(this);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // Must match the number of pages in BookChapterPagerAdapter, because the titles
                // below only cover index 0 and 1.
                return 2;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setYOffset(ScreenUtils.dp2px(9));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Index 0 is titled "目录" and index 1 is titled "书签"; any other index would get an
                // empty title.
                String title = "";
                if (index == 0) {
                    title = "目录";
                } else if (index == 1) {
                    title = "书签";
                }
                BookChapterTitleView titleView = new BookChapterTitleView(context);
                titleView.setText(title);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so this listener can capture it; tapping a title selects
                        // the matching page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binds scroll and selection events from the pager to the indicator, so swiping also moves
        // the tab line.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    public void onTabItemClick(View view) {

    }

    @Override
    public void setBackPressFragment(BackPressFragment chapterFragment) {
        this.chapterFragment = chapterFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first, and the activity closes only when no fragment is
        // registered or the fragment returns false.
        if(chapterFragment==null || !chapterFragment.onBackPress()){
            super.onBackPressed();
        }
    }

    @Override
    protected String getPageCode() {
        return null;
    }

    /**
     * Ignores the color it is given and always uses R.color.r6.
     */
    @Override
    protected void setStatusBarColor(int color) {
        super.setStatusBarColor(R.color.r6);
    }
}
