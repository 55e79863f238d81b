/*
 * Binds the finished-books rank screen's variables to a TabLayout and a ViewPager2 found once by
 * id. Setting a variable goes through setOtherVariable and then the base class's rebind request.
 * bind wires the clicks first and does nothing more until both state and adapter are set. It then
 * watches tabIndex and visible, so a change to either rebinds, and it attaches the adapter and tab
 * mediator on the first such bind only; later binds update only the tabs' visibility and the
 * current page.
 */
package com.zennora.reader.jinshu.module_playlet.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zennora.reader.jinshu.lib_common.bind.ClickProxy;
import com.zennora.reader.jinshu.module_main.databinding.WsViewBinding;
import com.zennora.reader.jinshu.module_playlet.BR;
import com.zennora.reader.jinshu.module_playlet.R;
import com.zennora.reader.jinshu.module_playlet.activity.NovelRankFinishActivity;

/**
 * Binds the finished-books rank: one tab per title of the states (custom tab views the tab
 * listener styles), the pages of the adapter under them, the tab of tabIndex shown first, the
 * tabs shown while visible; the back and search clicks go to the click proxy.
 */
public class NovelActivityRankFinishBinding extends WsViewBinding {
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    private NovelRankFinishActivity.NovelRankFinishActivityStates state;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private ClickProxy clickProxy;
    private FragmentStateAdapter adapter;
    /**
     * Set once the adapter and mediator are in place, so later binds do not set the adapter again
     * or attach a second mediator.
     */
    private boolean tabsAttached;

    public NovelActivityRankFinishBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        tabLayout = root.findViewById(R.id.tl_rank_complete);
        viewPager = root.findViewById(R.id.vp_rank_complete);
    }

    @Override
    protected boolean setOtherVariable(int variableId, Object variable) {
        if (variableId == BR.state) {
            state = (NovelRankFinishActivity.NovelRankFinishActivityStates) variable;
        } else if (variableId == BR.tabSelectedListener) {
            tabSelectedListener = (TabLayout.OnTabSelectedListener) variable;
            // Added, not swapped: setting this variable again leaves the earlier listener on the
            // tabs as well.
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
        } else if (variableId == BR.pageChangeCallback) {
            pageChangeCallback = (ViewPager2.OnPageChangeCallback) variable;
            // Registered at once, before any bind; setting the variable again likewise keeps the
            // earlier callback.
            viewPager.registerOnPageChangeCallback(pageChangeCallback);
        } else if (variableId == BR.clickProxy) {
            clickProxy = (ClickProxy) variable;
        } else if (variableId == BR.adapter) {
            adapter = (FragmentStateAdapter) variable;
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void bind() {
        if (clickProxy != null) {
            bindClicks(clickProxy, R.id.iv_rank_complete_back, R.id.iv_search);
        }
        // Without both, nothing more is bound; the clicks above still work, and setting the
        // missing variable later triggers another bind.
        if (state == null || adapter == null) {
            return;
        }
        // Slots 0 and 1 are the two local fields declared in the constructor; a change in either
        // marks the binding dirty through onFieldChange.
        updateRegistration(0, state.tabIndex);
        updateRegistration(1, state.visible);
        // A null visible unboxes to false, which hides the tabs.
        tabLayout.setVisibility(safeUnbox(state.visible.get()) ? View.VISIBLE : View.GONE);
        if (!tabsAttached) {
            tabsAttached = true;
            viewPager.setAdapter(adapter);
            // The mediator makes one tab per adapter item and names tab i from state.genders, so
            // genders must hold at least as many titles as the adapter has pages.
            new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
                // The custom view takes the place of the tab's default text, so the title is set
                // on the TextView inside it.
                tab.setCustomView(R.layout.novel_item_rank_complete_tab);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_rank_complete_tab_name))
                        .setText(state.genders.get().get(position));
            }).attach();
        }
        // Runs on every bind and does not animate, so a new tabIndex jumps straight to its page; a
        // null index gives page 0.
        viewPager.setCurrentItem(safeUnbox(state.tabIndex.get()), false);
    }
}
