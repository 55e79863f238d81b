/*
 * Loads filter channels through BookPresenter and shows them as tabbed pages, with a
 * CommonNavigator title strip bound to a ViewPager that ChannelPagerAdapter2 fills. The request
 * carries a tag built for this instance, and handChannelList ignores any FilterOptionsRespBean on
 * EventBus whose tag differs. StateView shows loading, no data or retry, and both the retry and
 * empty clicks repeat the same request. selectedBookIds is a static list created in initContent
 * and cleared, then nulled, on back press.
 */
package com.zennora.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zennora.reader.adapter.ChannelPagerAdapter2;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.ChannelBean;
import com.zennora.reader.mvp.model.RespBean.FilterOptionsRespBean;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.view.StateView;
import com.zennora.reader.view.indicator.ViewPagerHelper;
import com.zennora.reader.view.indicator.WKReaderIndicator;
import com.zennora.reader.view.indicator.commonnavigator.CommonNavigator;
import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerIndicator;
import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerTitleView;
import com.zennora.reader.view.indicator.commonnavigator.adapter.NavigatorAdapter;
import com.zennora.reader.view.indicator.commonnavigator.indicators.LinePagerIndicator;
import com.zennora.reader.view.indicator.commonnavigator.titles.BookStorePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PickupBookListActivity extends BaseActivity implements StateView.StateListener {

    private Toolbar toolbar;

    private WKReaderIndicator indicator;
    private ViewPager viewPager;
    private ChannelPagerAdapter2 pagerAdapter;
    private List<ChannelBean> channels;
    /**
     * Read from the intent with a default of 0 and passed to ChannelPagerAdapter2 when it is
     * constructed.
     */
    private int limitNum;
    /**
     * Also defaults to 0. It goes to the adapter and to every filter request, including retries.
     */
    private int userLevel;

    private StateView stateView;
    /**
     * Static, so it is reachable without a reference to this activity. initContent replaces it
     * with a new list and onBackPressed sets it to null.
     */
    public static List<String> selectedBookIds;

    /**
     * Extended in initContent before the first request; the response handler matches against the
     * extended value.
     */
    private String tag = PickupBookListActivity.class.getSimpleName();

    public PickupBookListActivity() {
        pagerAdapter = null;
    }

    private void initIndicator() {
        CommonNavigator navigator = new CommonNavigator(this);

        navigator.setScrollPivotX(0.5F);
        navigator.setIndicatorOnTop(true);
        navigator.setAdapter(new NavigatorAdapter() {

            @Override
            public int getCount() {
                return channels == null ? 0 : channels.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BookStorePagerTitleView commonPagerTitleView = new BookStorePagerTitleView(context, 8);
                // An index beyond the current channels gets an untitled view with no click handler
                // instead of throwing.
                if (channels == null || channels.isEmpty() || index >= channels.size())
                    return commonPagerTitleView;

                final ChannelBean channelBean = channels.get(index);
                if (channelBean != null) {
                    commonPagerTitleView.setText(channelBean.getName());
                }
                // index is final and captured, so each title moves the pager to its own page.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setYOffset(ScreenUtils.dp2px(9.0F));

                return linePagerIndicator;
            }
        });
        // Runs on each successful response, replacing the navigator with one built over the new
        // channel list.
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }


    @Override
    public void onRetry() {
        stateView.showLoading();
        BookPresenter.getInstance().requestFilterOptions(tag, userLevel);
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.bd);
        selectedBookIds = new ArrayList<>();
        limitNum = getIntent().getIntExtra("limit_num", 0);
        userLevel = getIntent().getIntExtra("user_level", 0);

        toolbar = findViewById(R.id.biw);
        setSupportActionBar(toolbar);

        indicator = findViewById(R.id.aym);
        viewPager = findViewById(R.id.cba);
        pagerAdapter = new ChannelPagerAdapter2(getSupportFragmentManager(), userLevel, limitNum);
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive, so nearby channels are not
        // rebuilt when swiped back.
        viewPager.setOffscreenPageLimit(2);

        stateView = findViewById(R.id.bf7);
        stateView.setStateListener(this);

        // The instance's toString() is appended to the class name before the request is sent, so
        // the response can be matched to this tag.
        tag = tag + this.toString();
        stateView.showLoading();
        BookPresenter.getInstance().requestFilterOptions(tag, userLevel);
    }

    @Override
    public void onEmptyClick() {
        stateView.showLoading();
        BookPresenter.getInstance().requestFilterOptions(tag, userLevel);
    }

    @Override
    public void setNetwork(int errorActionType) {
        ActivityUtils.openSystemSetting(this, errorActionType, true);
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected void setStatusBarColor(int themeType) {
        super.setStatusBarColor(R.color.r6);
    }

    @Override
    protected String getPageCode() {
        return "wkr142";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handChannelList(FilterOptionsRespBean bean) {
        // A response with a different or null tag fails this check and leaves the screen
        // untouched.
        if (!tag.equals(bean.getTag())) {
            return;
        }

        // StateView is hidden first, and the branches below show no-data or retry again as needed.
        stateView.hide();
        // Code 0 with no data or an empty channel list shows no-data; a non-zero code shows retry.
        if (bean.getCode() == 0) {
            if (bean.getData() != null) {
                channels = bean.getData().channel_items;
                if (channels != null && !channels.isEmpty()) {
                    initIndicator();
                    pagerAdapter.setChannels(channels);
                    pagerAdapter.notifyDataSetChanged();
                } else {
                    stateView.showNoData();
                }
            } else {
                stateView.showNoData();
            }
        } else {
            stateView.showRetry();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to StateView; the null check covers a result delivered before
        // initContent has assigned it.
        if (stateView != null)
            stateView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing before nulling also empties the list for any code still holding a reference to
        // the same object.
        selectedBookIds.clear();
        selectedBookIds = null;

    }
}
