/*
 * Hosts a two-page screen of finished-novel rankings, with a ViewPager2 fed by
 * NovelFinishPageAdapter and a TabLayout wired through data binding. initViewModel must run before
 * getDataBindingConfig, which reads states. getDataBindingConfig must run before onInput, which
 * uses the clickProxy it creates. The starting page comes from the firstFinishTab extra copied
 * into states.tabIndex. Tab selection restyles the custom tab views. The back and search icons
 * share one click listener that closes the screen or opens search and reports an event.
 */
package com.zennora.reader.jinshu.module_playlet.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.jinshu.lib_common.bind.ClickProxy;
import com.zennora.reader.jinshu.lib_common.report.NewStat;
import com.zennora.reader.jinshu.lib_common.state.State;
import com.zennora.reader.jinshu.lib_common.ui.BaseActivity;
import com.zennora.reader.jinshu.lib_common.ui.StateHolder;
import com.zennora.reader.jinshu.lib_common.utils.NoDoubleClickListener;
import com.zennora.reader.jinshu.module_playlet.BR;
import com.zennora.reader.jinshu.module_playlet.R;
import com.zennora.reader.jinshu.module_playlet.adapter.NovelFinishPageAdapter;
import com.zennora.reader.jinshu.module_playlet.domain.request.NovelRankCompleteRequest;

import java.util.ArrayList;
import java.util.List;

import binding.BindingConfig;

@Route(path = "/novel/rank/finish")
public class NovelRankFinishActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    public NovelFinishPageAdapter pageAdapter;

    /**
     * Read from the novel_rank_first_finish_tab extra, then copied into states.tabIndex by
     * getDataBindingConfig to choose the initial page.
     */
    @Autowired(name = "novel_rank_first_finish_tab")
    public int firstFinishTab;

    public static class NovelRankFinishActivityStates extends StateHolder {

        /**
         * Holds two fixed labels, added by the instance initializer of an anonymous ArrayList
         * subclass.
         */
        public final State<List<String>> genders = new State<>(new ArrayList<String>() {

            {
                add("男生完结");
                add("女生完结");
            }
        });
        /**
         * Starts at 0 and is overwritten with firstFinishTab in getDataBindingConfig.
         */
        public final State<Integer> tabIndex = new State<>(0);
        public final State<Integer> tabCount = new State<>(3);
        public final State<Boolean> visible = new State<>(true);
    }

    public static class OnPageChangeCallbackListener extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    }

    public ClickProxy clickProxy;
    @Autowired(name = "rank_id")
    public int rankId;
    public NovelRankFinishActivityStates states;
    public NovelRankCompleteRequest request;

    @Override
    public BindingConfig getDataBindingConfig() {
        // The adapter receives this activity's fragment manager and lifecycle, so that manager
        // hosts the page fragments and they follow this activity's lifecycle.
        pageAdapter = new NovelFinishPageAdapter(getSupportFragmentManager(), getLifecycle());
        // states is set only in initViewModel, so calling this method earlier throws
        // NullPointerException here.
        states.tabIndex.set(firstFinishTab);
        // The activity is bound as the tab listener so that onTabSelected and onTabUnselected
        // restyle tabs. clickProxy is created inline here, and onInput later attaches its listener
        // to this instance.
        return new BindingConfig(R.layout.novel_activity_rank_finish, BR.state, states)
                .addBindingParam(BR.tabSelectedListener, this)
                .addBindingParam(BR.pageChangeCallback, new OnPageChangeCallbackListener())
                .addBindingParam(BR.clickProxy, clickProxy = new ClickProxy()).addBindingParam(BR.adapter, pageAdapter);
    }

    @Override
    public void initViewModel() {
        states = getActivityScopeViewModel(NovelRankFinishActivityStates.class);

        request = getActivityScopeViewModel(NovelRankCompleteRequest.class);
    }


    @Override
    public void onInput() {
        super.onInput();
        clickProxy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clicks are told apart by view id. Any id other than the back icon and the search
                // icon is ignored.
                int id = v.getId();
                if (v.getId() == R.id.iv_rank_complete_back) {
                    finish();
                } else if (id == R.id.iv_search) {
                    // Search first opens the search container route, then reports an event tagged
                    // with the code returned by pageCode().
                    ARouter.getInstance().build("/search/main/container")
                            .navigation();
                    NewStat.getInstance()
                            .reportEvent(null, pageCode(), "wkr35201", "wkr3520101", "", System.currentTimeMillis(), null);
                }
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        updateTabStyle(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabStyle(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Tabs without a custom view are skipped because the label is looked up inside it. A selected
     * tab gets bold size-22 text in color_333333, and an unselected tab gets normal size-16 text
     * in color_999999. The one-argument setTextSize interprets these sizes as scaled pixels.
     */
    public final void updateTabStyle(TabLayout.Tab tab, boolean isSelect) {
        if (tab.getCustomView() == null) {
            return;
        }

        TextView tvTab = tab.getCustomView().findViewById(R.id.tv_rank_complete_tab_name);
        if (isSelect) {
            tvTab.setTypeface(null, Typeface.BOLD);
            tvTab.setTextSize(22);
            tvTab.setTextColor(ContextCompat.getColor(WKRApplication.get(), R.color.color_333333));
        } else {
            tvTab.setTypeface(null, Typeface.NORMAL);
            tvTab.setTextSize(16);
            tvTab.setTextColor(ContextCompat.getColor(WKRApplication.get(), R.color.color_999999));
        }
    }

    /**
     * This page code is sent with the search-click event reported in onInput.
     */
    @Override
    public String pageCode() {
        return "wkr352";
    }
}
