/*
 * Shows daily ranking channels as tabs over a ViewPager, one page per channel, and opens on the
 * tab matching the requested tab key or type. initContent inflates the layout, reads the intent,
 * binds the views and starts a channel fetch through DayRankPresenter. The DayRankChannelRespBean
 * result arrives on the main thread in handleDayHotChannelData, which stores the channels and
 * builds the tab navigator and the pager adapter. The state view shows loading during a fetch and
 * retry on failure, and its retry action repeats the fetch.
 */
package com.zennora.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.adapter.DayRankPagerAdapter;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.DayRankChannelRespBean;
import com.zennora.reader.mvp.presenter.DayRankPresenter;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.view.StateView;
import com.zennora.reader.view.indicator.WKReaderIndicator;
import com.zennora.reader.view.indicator.ViewPagerHelper;
import com.zennora.reader.view.indicator.commonnavigator.CommonNavigator;
import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerIndicator;
import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerTitleView;
import com.zennora.reader.view.indicator.commonnavigator.adapter.NavigatorAdapter;
import com.zennora.reader.view.indicator.commonnavigator.indicators.LinePagerIndicator;
import com.zennora.reader.view.indicator.commonnavigator.titles.BookStorePagerTitleView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/dayhotrank")
public class HotDayBookRankActivity extends BaseActivity implements StateView.StateListener {
    /**
     * The channel type to preselect, 0 when no path sets it; a channel matching rankTabKey
     * overrides it in setupNavigator.
     */
    @Autowired(name = "type")
    int type;
    /** The rank tab a plain launch asks for (ActivityUtils.startRankActivity), null for none. */
    private String rankTabKey;

    private Toolbar toolbar;

    private WKReaderIndicator indicator;
    private ViewPager viewPager;
    private StateView stateView;
    /**
     * The channel list from the latest successful response; the navigator adapter reads it for its
     * count and titles.
     */
    private List<DayRankChannelRespBean.DayRankChannelBean> channels;

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.biw);

        indicator = (WKReaderIndicator) findViewById(R.id.kg);
        viewPager = (ViewPager) findViewById(R.id.c_v);

        stateView = (StateView) findViewById(R.id.bf7);
        stateView.setStateListener(this);
    }

    private void loadChannels() {
        stateView.showLoading();
        DayRankPresenter.getInstance().fetchChannels();
    }

    /**
     * When the intent carries that extra, ARouter injection sets only type and rankTabKey stays
     * null; otherwise both come from plain extras, with type defaulting to 0.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("NTeRQWvye18AkPd6G")) {
            intent.getStringExtra("NTeRQWvye18AkPd6G");

            ARouter.getInstance().inject(this);
        } else {
            type = getIntent().getIntExtra("type", 0);
            rankTabKey = getIntent().getStringExtra("rank_tabkey");
        }
    }

    /**
     * Builds nothing when the channel list is null or empty, which leaves the pager without an
     * adapter.
     */
    private void setupNavigator() {
        if (channels == null || channels.isEmpty()) {
            return;
        }

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.25F);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return channels == null ? 0 : channels.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator pagerIndicator = new LinePagerIndicator(context);
                pagerIndicator.setMode(1);
                // The indicator line is offset by 9 dp, converted to pixels.
                pagerIndicator.setYOffset(ScreenUtils.dp2px(9F));

                return pagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                DayRankChannelRespBean.DayRankChannelBean channel = channels.get(position);

                BookStorePagerTitleView titleView = new BookStorePagerTitleView(context);
                if (channel != null) {
                    titleView.setText(channel.getTitle());
                }
                // Tapping a title moves the pager to that channel, and ViewPagerHelper.bind below
                // keeps the indicator following the pager's swipes.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position);
                    }
                });

                return titleView;
            }
        });

        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);

        DayRankPagerAdapter adapter = new DayRankPagerAdapter(getSupportFragmentManager());
        adapter.setChannels(channels);
        viewPager.setAdapter(adapter);

        // The tab key takes priority over type: each channel whose tab key equals rankTabKey
        // overwrites type, so with duplicates the last match decides. For example, a match on a
        // channel of type 3 sets type to 3 before the selection below.
        for (DayRankChannelRespBean.DayRankChannelBean channel : channels) {
            if (channel != null && rankTabKey != null && rankTabKey.equals(channel.getTab_key())) {
                type = channel.getType();
            }
        }
        // Selects the first channel whose type equals type; if none matches, the pager stays on
        // its first page.
        for (int i = 0; i < channels.size(); i++) {
            DayRankChannelRespBean.DayRankChannelBean channel = channels.get(i);
            if (channel != null && channel.getType() == this.type) {
                this.viewPager.setCurrentItem(i);
                break;
            }
        }
    }


    private void initData() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadChannels();
    }

    @Override
    public void onEmptyClick() {

    }

    @Override
    public void onRetry() {
        loadChannels();
    }

    @Override
    protected void initContent() {
        // initViews runs before initData because loadChannels calls stateView.
        setContentView(R.layout.ax);

        parseIntent();
        initViews();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDayHotChannelData(DayRankChannelRespBean respBean) {
        // A response is accepted only with code 0 and non-null data and conf; anything else shows
        // retry. An empty conf list still hides the state view but builds no tabs.
        if (respBean.getCode() == 0 && respBean.getData() != null && respBean.getData().getConf() != null) {
            channels = respBean.getData().getConf();
            setupNavigator();
            stateView.hide();
        } else {
            stateView.showRetry();
        }
    }

    @Override
    protected String getPageCode() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        stateView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void setNetwork(int position) {
        ActivityUtils.openSystemSetting(this, position, true);
    }

    @Override
    protected void setStatusBarColor(int statusBarColor) {
        // Ignores the requested color and always passes R.color.r6 to the base class.
        super.setStatusBarColor(R.color.r6);
    }
}
