/*
 * Shows a reward ranking screen for one book with two tabs, each backed by its own
 * RewardRankFragment built from the intent's book id and a rank type. Both the first setup and
 * later tab clicks go through showRankTab. It reuses fragments by tag, hides the other tab's
 * fragment, shows the chosen one and toggles the tabs' selected state. The rule icon opens a popup
 * and stays visible only while the first tab is active.
 */
package com.zennora.reader.activity;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennora.reader.constant.RewardRankConstant;
import com.zennora.reader.fragment.RewardRankFragment;
import com.zennora.reader.girl.R;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.view.RewardRulePopup;

public class RewardRankActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView firstTab, secondTab;
    private ImageView ruleIcon;
    private int bookId;

    private RewardRankFragment firstFragment;
    private RewardRankFragment secondFragment;

    @Override
    protected String getPageCode() {
        return null;
    }

    @Override
    protected int getBookId() {
        return bookId;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected void initContent() {
        // A missing extra leaves bookId at 0, which is also the value getBookId hands to the base
        // class.
        bookId = getIntent().getIntExtra("wkgreader.intent.extra.BOOK_ID", 0);
        setContentView(R.layout.bw);
        toolbar = findViewById(R.id.biw);
        setSupportActionBar(toolbar);
        setToolbarTitle(getResources().getString(R.string.nv));
        firstTab = findViewById(R.id.c3r);
        firstTab.setOnClickListener(this);
        secondTab = findViewById(R.id.c3p);
        secondTab.setOnClickListener(this);

        ruleIcon = findViewById(R.id.ag1);
        ruleIcon.setOnClickListener(this);
        // Opens the first tab on start, so that tab is already selected and a click on it returns
        // early.
        showRankTab(1);
    }

    @Override
    protected boolean isStatusBarColorEnabled() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.c3r:
                // showRankTab sets the selected flag on the active tab, so clicking that tab again
                // does nothing and its fragment is not hidden and re-shown.
                if (v.isSelected()) {
                    return;
                }
                ruleIcon.setVisibility(View.VISIBLE);
                showRankTab(1);
                break;
            case R.id.c3p:
                if (v.isSelected()) {
                    return;
                }
                // The rule icon belongs to the first tab only: it is hidden here and shown again
                // when the first tab is picked.
                ruleIcon.setVisibility(View.GONE);
                showRankTab(0);
                break;
            case R.id.ag1:
                RewardRulePopup rewardRulePopup = new RewardRulePopup(this);
                // Anchors the popup under the icon, shifted 179dp toward the start edge and 2dp
                // down, converted to pixels for the current screen.
                PopupWindowCompat.showAsDropDown(rewardRulePopup, v, -ScreenUtils.dp2px(179.0f), ScreenUtils.dp2px(2.0f),
                    Gravity.START);
                break;
            default:
                break;
        }
    }

    // Type 1 is shown in the first tab, any other type in the second one
    private void showRankTab(@RewardRankConstant.RewardRankType int rankType) {
        RewardRankFragment tab = null, backTab = null;
        // Fragments are first looked up by tag, so any the fragment manager restored after the
        // activity was recreated are reused rather than added a second time.
        if (firstFragment == null) {
            firstFragment = (RewardRankFragment) getSupportFragmentManager().findFragmentByTag("rank_tab_first");
        }
        if (secondFragment == null) {
            secondFragment = (RewardRankFragment) getSupportFragmentManager().findFragmentByTag("rank_tab_second");
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Example: on a fresh start showRankTab(1) finds no tagged fragments, creates the first
        // one, has no backTab to hide and adds it under "rank_tab_first". A later click on the
        // second tab creates the second fragment with type 0 and hides the first.
        if (1 == rankType) {
            if (firstFragment == null) {
                firstFragment = RewardRankFragment.newInstance(bookId, rankType);
            }
            tab = firstFragment;
            backTab = secondFragment;

            firstTab.setSelected(true);
            secondTab.setSelected(false);
        } else {
            if (secondFragment == null) {
                secondFragment = RewardRankFragment.newInstance(bookId, rankType);
            }
            tab = secondFragment;
            backTab = firstFragment;

            firstTab.setSelected(false);
            secondTab.setSelected(true);
        }
        if (backTab != null) {
            transaction.hide(backTab);
        }
        // Each fragment is added only once; after that, switching tabs is only hide and show, so
        // each fragment keeps its state.
        if (!tab.isAdded()) {
            transaction.add(R.id.zu, tab, tab == firstFragment ? "rank_tab_first" : "rank_tab_second");
        }
        transaction.show(tab).commit();
        // After the commit each fragment is told whether it is now the visible tab.
        if (null != backTab) {
            backTab.setTabVisible(false);
        }
        tab.setTabVisible(true);
    }
}
