/*
 * Shows the user's earnings on a screen with two pager tabs: a coin balance on one and a cash
 * amount on the other, plus a total and an exchange-rate note. On start it reads the first tab to
 * show from the intent and builds the views. It then asks AccountPresenter for earnings under this
 * class name as a tag. The reply comes back through an EventBus subscriber that stores it in
 * earnInfo. updateValue draws the large value and its unit for the current tab, and every page
 * change calls it again. Until earnInfo arrives, the value display and the intro button do
 * nothing.
 */
package com.zennora.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.adapter.EarnPagerAdapter;
import com.zennora.reader.dialog.tip.TipDialog;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.EarnInfoRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.UnitUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.view.StateView;
import com.zennora.reader.view.indicator.ViewPagerHelper;
import com.zennora.reader.view.indicator.WKReaderIndicator;
import com.zennora.reader.view.indicator.commonnavigator.CommonNavigator;
import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerIndicator;
import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerTitleView;
import com.zennora.reader.view.indicator.commonnavigator.adapter.NavigatorAdapter;
import com.zennora.reader.view.indicator.commonnavigator.indicators.LinePagerIndicator;
import com.zennora.reader.view.indicator.commonnavigator.titles.MyIncomeTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/earninfo")
public class MyEarnInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    // earn type
    @Autowired(name = "earn_type")
    int earnType = 0;

    private StateView stateView;
    private WKReaderIndicator indicator;
    /**
     * Large number for the current tab: the coin count on tab 0, the formatted cash amount on tab
     * 1.
     */
    private TextView valueText;
    /**
     * Unit label beside valueText; updateValue always switches it together with the value.
     */
    private TextView unitText;
    /**
     * Filled with the HTML-rendered total built from online_total once earnings arrive.
     */
    private TextView totalText;
    private TextView introButton;
    private TextView detailButton;
    /**
     * Shows the exchange-rate explanation sent in the earnings reply.
     */
    private TextView rateIntroText;

    // view pager
    private ViewPager viewPager;

    // bean
    private EarnInfoRespBean.DataBean earnInfo;

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    protected String getPageCode() {
        // Page code passed to every NewStat call in this class.
        return "wkr175";
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected void initContent() {
        // earnType must be set before initView, because initView selects that tab with
        // setCurrentItem.
        initEarnType();
        setContentView(R.layout.b5);

        initView();
        // The toolbar is looked up only after setContentView, since before that findViewById has
        // no layout to search.
        setSupportActionBar((Toolbar) findViewById(R.id.biw));
        setToolbarTitle(getString(R.string.t0));
        // Sent last, so all views that handleEarnInfo touches already exist when the reply is
        // handled.
        loadEarnInfo();
    }

    /**
     * Picks the starting tab from the intent. When the router's marker extra is present, injection
     * fills the field. Otherwise it reads "earn_type" directly. With neither extra, earnType stays
     * 0, the first tab.
     */
    private void initEarnType() {
        Intent intent = getIntent();
        // opened through the router: let it inject the autowired fields
        if (intent.hasExtra("NTeRQWvye18AkPd6G")) {
            ARouter.getInstance().inject(this);
        } else if (intent.hasExtra("earn_type")) {
            // For example, earn_type 1 opens the second tab, whose value comes from online_amount.
            earnType = intent.getIntExtra("earn_type", 0);
        }
    }

    private void loadEarnInfo() {
        // handleEarnInfo expects this same string as the reply's tag and ignores replies tagged
        // with anything else.
        AccountPresenter.getInstance().requestEarnInfo("MyEarnInfoActivity");
    }

    /**
     * Runs on the main thread, so it can update views directly. It receives every posted
     * EarnInfoRespBean, and only replies tagged "MyEarnInfoActivity" are used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEarnInfo(EarnInfoRespBean respBean) {
        if (respBean == null) {
            return;
        }

        String tag = (String) respBean.getTag();
        if (!"MyEarnInfoActivity".equals(tag)) {
            return;
        }

        // A reply without data leaves the screen as it is, and earnInfo keeps its earlier value.
        if (respBean.hasData()) {
            earnInfo = respBean.getData();
            // Draws the tab that is already showing, because the tab may have been chosen before
            // the data arrived.
            updateValue(viewPager.getCurrentItem());
            rateIntroText.setText(earnInfo.getExchange_rate_intro());

            // online_total goes through UnitUtils.fenToYuanStr into the string-resource template.
            // The result is passed to Html.fromHtml so that any markup in the template is
            // rendered.
            String totalEarnText = String.format(
                    getString(R.string.sz), UnitUtils.fenToYuanStr(earnInfo.getOnline_total()));
            totalText.setText(Html.fromHtml(totalEarnText));
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores a click that ClickUtil counts as too soon after the last one, so a double tap
        // does not open two screens or dialogs.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Detail button: opens the earnings detail screen and logs the click under this page
            // code.
            case R.id.bnz:
                ActivityUtils.startEarnDetailActivity(MyEarnInfoActivity.this);
                NewStat.getInstance().onClick(
                        getExtSourceId(), getPageCode(), "wkr17501",
                        "wkr1750101", -1, query(), System.currentTimeMillis(), -1, null);
                break;
            // Intro button: does nothing until earnInfo has loaded, then shows the server-sent
            // intro.
            case R.id.bur:
                if (earnInfo != null) {
                    showIntroDialog(getString(R.string.p6), earnInfo.getOnline_intro());
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the large value in step with the selected tab, whether the tab was swiped to or
        // chosen by tapping its title.
        updateValue(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Shows a title and text in a TipDialog. When tipContent is empty, it uses a built-in
     * explanation whose points are separated by <br> tags.
     */
    private void showIntroDialog(String title, String tipContent) {
        String introStr = tipContent;
        if (StringUtils.isEmpty(introStr)) {
            introStr = "1.您可以通过完成星河阅读任务页面内提供的任务来赚取金币。<br><br>" +
                    "2.金币是一种代币，金币将于到账的次日自动兑换成现金红包并可申请提现。<br><br>" +
                    "3.若金币没有及时到账，请确保您已经登录星河阅读并且网络能正常使用，" +
                    "且您已经完成了一些任务并获得了金币。如果多次操作依旧没有金币，请您及时联系客服。<br><br>" +
                    "4.如果您连续30日未登录星河阅读，则您账号项下的任务奖励（包括金币及现金红包）" +
                    "将被清零，系统会在奖励到期前发送提现提醒，逾期未提现则视为自愿放弃相关权益，" +
                    "现金红包账户金额将于到期日的次日零点被清零。<br><br>" +
                    "5.如果您连续7日未进入过任务页面，我们将会中止对您发放阅读奖励。<br><br>" +
                    "6.金币与现金的兑换比例由后台系统根据星河阅读用户每日完成的任务情况自动计算。";
        }
        TipDialog dialog = new TipDialog(MyEarnInfoActivity.this);

        dialog.setContent(title, introStr);
        // Both callbacks are empty, so confirm and close do nothing beyond TipDialog's own
        // handling.
        dialog.setCallback(new TipDialog.Callback() {
            @Override
            public void onConfirmClick() {
            }

            @Override
            public void onCloseClick() {
            }
        });
        dialog.show();
    }

    /**
     * Tab 0 shows online_coin as plain text with one unit label. Any other index shows
     * online_amount through fenToYuanStr with the other label. Before data arrives it returns at
     * once.
     */
    private void updateValue(int pageSelected) {
        if (earnInfo == null) {
            return;
        }

        if (pageSelected == 0) {
            unitText.setText(getString(R.string.uu));
            valueText.setText(String.valueOf(earnInfo.getOnline_coin()));
        } else {
            unitText.setText(getString(R.string.ur));
            valueText.setText(UnitUtils.fenToYuanStr(earnInfo.getOnline_amount()));
        }
    }

    private void initView() {
        stateView = (StateView) findViewById(R.id.bf7);
        indicator = (WKReaderIndicator) findViewById(R.id.crh);
        valueText = (TextView) findViewById(R.id.buq);
        unitText = (TextView) findViewById(R.id.buu);
        totalText = (TextView) findViewById(R.id.bni);
        introButton = (TextView) findViewById(R.id.bur);
        detailButton = (TextView) findViewById(R.id.bnz);
        // Logs a show event once, while the views are being built.
        NewStat.getInstance().onShow(
                getExtSourceId(), getPageCode(), "wkr17501",
                "wkr1750101", -1, query(), System.currentTimeMillis(), -1, null);
        detailButton.setOnClickListener(this);
        introButton.setOnClickListener(this);
        rateIntroText = (TextView) findViewById(R.id.c4d);

        viewPager = (ViewPager) findViewById(R.id.c_v);
        // The navigator supplies the two tab titles and a line indicator drawn on top of them.
        final CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setScrollPivotX(0.5f);
        navigator.setIndicatorOnTop(true);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // Two titles, at index 0 and 1, each tied to the pager page with the same index.
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                String strTitle = "";
                if (index == 0) {
                    strTitle = getString(R.string.ut);
                } else if (index == 1) {
                    strTitle = getString(R.string.uq);
                }
                MyIncomeTitleView mdTitle = new MyIncomeTitleView(context);
                mdTitle.setText(strTitle);
                mdTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title selects the matching page, which then fires
                        // onPageSelected and refreshes the value.
                        viewPager.setCurrentItem(index);
                    }
                });
                return mdTitle;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // A 3dp line in a fixed orange colour, with no vertical offset.
                indicator.setLineHeight(ScreenUtils.dp2px(3f));
                indicator.setMode(1);
                indicator.setColors(Color.parseColor("#ff5e00"));
                indicator.setYOffset(0f);
                return indicator;
            }
        });
        indicator.setNavigator(navigator);
        viewPager.setAdapter(new EarnPagerAdapter(getSupportFragmentManager()));
        // This activity's onPageSelected keeps the displayed value in step with the tab.
        viewPager.setOnPageChangeListener(this);
        // Links the indicator to the pager so it follows swipes and selections.
        ViewPagerHelper.bind(indicator, viewPager);
        // Runs after the adapter is set. If this fires onPageSelected before the data arrives,
        // updateValue just returns, and handleEarnInfo fills the tab later.
        viewPager.setCurrentItem(earnType);

        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void onRetry() {
                // Retry sends the same tagged earnings request again.
                loadEarnInfo();
            }

            @Override
            public void setNetwork(int type) {
                // Passes the requested network type to the system-settings helper.
                ActivityUtils.openSystemSetting(MyEarnInfoActivity.this, type, true);
            }

            @Override
            public void onEmptyClick() {
            }
        });
    }
}
