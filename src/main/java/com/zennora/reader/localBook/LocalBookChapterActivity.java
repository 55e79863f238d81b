/*
 * Shows a two-tab pager for a local book: a contents tab and a bookmarks tab. initContent reads
 * the book id and resource path from the launching Intent and passes them to ChapterPagerAdapter.
 * It then binds a CommonNavigator tab strip to the ViewPager so that taps and swipes stay in sync.
 * A fragment may register itself through setBackPressFragment, and onBackPressed gives that
 * fragment the first chance to handle Back before the activity closes.
 */
package com.zennora.reader.localBook;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zennora.reader.activity.BaseActivity;
import com.zennora.reader.fragment.BackPressFragment;
import com.zennora.reader.fragment.FragmentBackPressActivity;
import com.zennora.reader.girl.R;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.view.indicator.ViewPagerHelper;
import com.zennora.reader.view.indicator.WKReaderIndicator;
import com.zennora.reader.view.indicator.commonnavigator.CommonNavigator;
import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerIndicator;
import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerTitleView;
import com.zennora.reader.view.indicator.commonnavigator.adapter.NavigatorAdapter;
import com.zennora.reader.view.indicator.commonnavigator.indicators.LinePagerIndicator;
import com.zennora.reader.view.indicator.commonnavigator.titles.BookChapterTitleView;

public class LocalBookChapterActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener,
        FragmentBackPressActivity{

    private Toolbar toolbar;
    private ViewPager viewPager;
    private WKReaderIndicator indicator;
    /**
     * Stays 0, with localBookPath null, when the Intent has no "book_id" extra.
     */
    private int bookId = 0;
    private String localBookPath;

    /**
     * Set by the fragment that wants Back events; only the last one registered is kept.
     */
    private BackPressFragment currentFragment = null;

    @Override
    protected void setStatusBarColor(int colorID) {
        // Ignores colorID and always passes R.color.r6.
        super.setStatusBarColor(R.color.r6);
    }

    @Override
    protected void initContent() {
        initStatusBar();

        Intent intent = getIntent();
        // The path is read only together with book_id, so an Intent with just the path leaves it
        // null.
        if (intent.hasExtra("book_id")) {
            bookId = intent.getIntExtra("book_id", 0);
            localBookPath = intent.getStringExtra("open_local_book_resources");
        }

        setContentView(R.layout.s);
        // Must follow setContentView because it looks views up by id. It must also come before
        // setSupportActionBar and setAdapter, which use the fields it fills.
        initView();
        setSupportActionBar(toolbar);
        viewPager.setAdapter(new ChapterPagerAdapter(getSupportFragmentManager(), bookId, localBookPath));
        viewPager.addOnPageChangeListener(this);

        final CommonNavigator commonNavigator = new CommonNavigator(this);
        // Sets the scroll pivot to a quarter of the strip's width.
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // Must match the pager adapter's page count, because the titles map one-to-one
                // onto pages.
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int position) {
                // Position 0 is the contents title and position 1 the bookmarks title; any other
                // position would get an empty title.
                String title = "";
                if (position == 0) {
                    title = "目录";
                } else if (position == 1) {
                    title = "书签";
                }
                BookChapterTitleView titleView = new BookChapterTitleView(context);
                titleView.setText(title);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captured position makes each title jump straight to its own page.
                        viewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                // Offset in pixels from dp2px, so the line keeps the same physical distance on
                // every screen density.
                indicator.setYOffset(ScreenUtils.dp2px(9.0f));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Keeps the indicator following pager swipes; setNavigator must come first so there is
        // something to move.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void initView()
    {
        toolbar = (Toolbar) findViewById(R.id.biw);
        viewPager = (ViewPager) findViewById(R.id.c_v);
        // Turns off the edge glow when swiping past the first or last page.
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        indicator = (WKReaderIndicator) findViewById(R.id.jd);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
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
    public void setBackPressFragment(BackPressFragment fragment) {
        currentFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // If the fragment returns true it has consumed Back and the activity stays. With no
        // fragment, or with false, normal back handling runs.
        if (null != currentFragment) {
            if (currentFragment.onBackPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

}
