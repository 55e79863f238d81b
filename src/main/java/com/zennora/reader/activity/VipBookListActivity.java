/*
 * Shows VIP book channels as a row of tabs over a ViewPager of channel pages. initView reuses the
 * tab list held by GlobalConfigManager when there is one and handles it at once under this
 * screen's TAG. Otherwise it shows loading and asks BookPresenter for the list with TAG, and the
 * answer comes back over EventBus to handleVipTabListRespResult. That handler accepts only
 * responses tagged TAG, stores the channels and builds the tab bar and pager through
 * initNavigator. Operation popups and their updates also arrive over EventBus and are handled only
 * when their page code equals "wkr94".
 */
package com.zennora.reader.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennora.reader.adapter.ChannelPagerAdapter;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.girl.R;
import com.zennora.reader.operation.OperationCallback;
import com.zennora.reader.operation.OperationDialogHelper;
import com.zennora.reader.operation.OperationManager;
import com.zennora.reader.operation.OpDataUpdateEvent;
import com.zennora.reader.mvp.model.RespBean.PopOpRespBean;
import com.zennora.reader.mvp.model.RespBean.VipListTabRespBean;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.StringUtils;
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

/**
 * VIP 列表
 */
@Route(path = "/go/viplist")
public class VipBookListActivity extends BaseActivity implements View.OnClickListener, StateView.StateListener, OperationCallback {
    /**
     * Tag put on tab list requests and checked on responses, so only this screen's answers are
     * handled.
     */
    private static final String TAG = VipBookListActivity.class.getSimpleName();
    private WKReaderIndicator indicator;
    private ViewPager viewPager;
    private TextView backView;
    private ChannelPagerAdapter pagerAdapter;
    /**
     * Passed to the pager adapter as a string; the response handler sets it to -1 before building,
     * which gives "-1".
     */
    private int selectedTabId;
    /**
     * Channel tabs shown in both the title bar and the pager; each successful response replaces
     * the whole list.
     */
    List<VipListTabRespBean.ChannelTabBean> channels = new ArrayList<>();
    /**
     * Tab the pager opens on. It starts at 0 and changes only when a title view is built for a tab
     * whose status is 1.
     */
    private int selectedIndex = 0;
    private StateView stateView;

    /**
     * Builds the title bar and pager from channels. It runs on each successful response, and each
     * call makes a new navigator and a new pager adapter.
     */
    private void initNavigator() {
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setIndicatorOnTop(true);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // A null channel list yields no tabs.
                return channels == null ? 0 : channels.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BookStorePagerTitleView titleView = new BookStorePagerTitleView(context, 8);
                // With an empty list or an index past its end, a blank title comes back with no
                // click handler.
                if (channels == null || channels.isEmpty() || index >= channels.size())
                    return titleView;
                VipListTabRespBean.ChannelTabBean tab = channels.get(index);
                if (tab != null) {
                    // A tab with an icon shows the image instead of its name.
                    if (StringUtils.isEmpty(tab.getIcon())) {
                        titleView.setText(tab.getName());
                    } else {
                        titleView.setImage(tab.getIcon());
                    }
                    // A tab with status 1 becomes the selected index; when several tabs have it,
                    // the last one built wins.
                    if (tab.getStatus() == 1) {
                        selectedIndex = index;
                    }
                }
                // Tapping a title moves the pager to that tab.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setYOffset(ScreenUtils.dp2px(9.0f));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setData(channels, String.valueOf(selectedTabId));
        viewPager.setAdapter(pagerAdapter);
        // Opens on whatever selectedIndex holds at this point, 0 if no status-1 tab has set it.
        viewPager.setCurrentItem(selectedIndex);
    }

    private void loadTabList() {
        // Shows loading, then requests the list tagged with TAG; handleVipTabListRespResult later
        // hides loading or shows retry.
        stateView.showLoading();
        BookPresenter.getInstance().getVipTabList(TAG);
    }

    @Override
    protected void initContent() {
        initView();
        initData();
    }

    private void initData() {

    }



    private void initView() {
        // Inflates the layout here, so initView must run before anything that looks up views.
        setContentView(R.layout.cc);
        stateView = (StateView) findViewById(R.id.bf7);
        indicator = (WKReaderIndicator) findViewById(R.id.crh);
        viewPager = (ViewPager) findViewById(R.id.c_v);
        backView = (TextView) findViewById(R.id.bsp);
        ImageView rightView = (ImageView) findViewById(R.id.aeq);
        // Logs a show for the help icon on entry; tapping the icon opens help and logs a click
        // with the same codes.
        NewStat.getInstance().onShow(getExtSourceId(),getPageCode(), "wkr9401","wkr940102",-1,query(),System.currentTimeMillis(),-1,null);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.openHelp(VipBookListActivity.this);
                NewStat.getInstance().onClick(getExtSourceId(),getPageCode(), "wkr9401","wkr940102",-1,query(),System.currentTimeMillis(),-1,null);
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // In this listener, retry reloads the tab list and the network action opens system
        // settings.
        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void onRetry() {
                loadTabList();
            }

            @Override
            public void setNetwork(int actionType) {
                ActivityUtils.openSystemSetting(VipBookListActivity.this, actionType, true);
            }

            @Override
            public void onEmptyClick() {

            }
        });
        // A held list skips the request. It is tagged with TAG so the handler's tag check passes,
        // then handled directly.
        VipListTabRespBean respBean = GlobalConfigManager.getInstance().getVipTabList();
        if (null == respBean) {
            loadTabList();
        } else {
            stateView.hide();
            GlobalConfigManager.getInstance().getVipTabList().setTag(TAG);
            handleVipTabListRespResult(GlobalConfigManager.getInstance().getVipTabList());
        }
        // Looks up the same state view again and registers the activity itself as its listener;
        // the activity's setNetwork also opens system settings.
        stateView = (StateView) findViewById(R.id.bf7);
        stateView.setStateListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOpDataLoaded(PopOpRespBean.DataBean dataBean) {
        String pageCode = dataBean.pageCode;
        // Ignored when the event has no page code, belongs to another page, or the screen is
        // finishing; otherwise the popup is shown for this page.
        if (TextUtils.isEmpty(pageCode) || !pageCode.equals(getPageCode()) || isFinishing()) {
            return;
        }
        OperationDialogHelper.show(this, getPageCode(), dataBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOpDataUpdated(OpDataUpdateEvent event) {
        String pageCode = event.pageCode;
        if (TextUtils.isEmpty(pageCode) || !pageCode.equals(getPageCode()) || isFinishing()) {
            return;
        }
        // Asks OperationManager to refresh this page's operation data.
        OperationManager.refresh(pageCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVipTabListRespResult(VipListTabRespBean respBean) {
        // Null responses and those tagged for other screens are dropped.
        if (null == respBean) {
            return;
        }
        if (!TAG.equals(respBean.getTag())) {
            return;
        }
        // A response without data keeps any tabs already shown and offers retry only when none are
        // shown yet.
        if (!respBean.hasData()) {
            if (channels == null || channels.isEmpty()) {
                stateView.showRetry();
            }
            return;
        }
        if (respBean.getCode() == 0) {
            // On code 0 the channels are replaced and the whole navigator rebuilt before loading
            // is hidden; any other code with data offers retry.
            selectedTabId = -1;
            VipListTabRespBean.DataBean data = respBean.getData();
            channels = data.getChannel_list();
            initNavigator();
            stateView.hide();
        } else {
            stateView.showRetry();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    protected String getPageCode() {
        // Page code for statistics and for matching operation events to this screen.
        return "wkr94";
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    public void onEmptyClick() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void setNetwork(int actionType) {
        ActivityUtils.openSystemSetting(this, actionType, true);
    }
}
