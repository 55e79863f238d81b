package com.zennora.reader.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.constant.IntentParams;
import com.zennora.reader.fragment.AccountFragment;
import com.zennora.reader.fragment.BookshelfFragment;
import com.zennora.reader.fragment.BookstoreFragment;
import com.zennora.reader.fragment.ExploreFragment;
import com.zennora.reader.girl.R;

/**
 * The home screen: bookshelf, bookstore, explore and account as tabs, shown and hidden in one
 * container so each keeps its state. Reached from the splash and by the links
 * wkgreader://app/go/bookshelf, /go/bookstore and /go/discovery; any other link the splash hands on
 * is opened on top through its route.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final int TAB_BOOKSHELF = 0;
    private static final int TAB_BOOKSTORE = 1;
    private static final int TAB_EXPLORE = 2;
    private static final int TAB_ACCOUNT = 3;
    private static final String[] TAB_TAGS = {"bookshelf", "bookstore", "explore", "account"};
    private static final int[] TAB_IDS = {R.id.main_tab_bookshelf, R.id.main_tab_bookstore, R.id.main_tab_explore, R.id.main_tab_account};

    private int currentTab = -1;
    /**
     * Source id of the shown tab's page stat, set on each switch.
     */
    private String tabExtSourceId;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // The account tab ends every login ("wifi_auth_success"), so it is made at the start, hidden.
        FragmentManager fm = getSupportFragmentManager();
        boolean restored = fm.findFragmentByTag(TAB_TAGS[TAB_ACCOUNT]) != null;
        if (!restored) {
            Fragment account = newTabFragment(TAB_ACCOUNT);
            fm.beginTransaction().add(R.id.main_container, account, TAB_TAGS[TAB_ACCOUNT]).hide(account).commitNowAllowingStateLoss();
        }
        int startTab = TAB_BOOKSHELF;
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment restoredTab = fm.findFragmentByTag(TAB_TAGS[i]);
            if (restoredTab != null && !restoredTab.isHidden()) {
                startTab = i;
                break;
            }
        }
        switchTab(startTab, null);
        if (!restored) {
            handleLaunchIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleLaunchIntent(intent);
    }

    /**
     * A tab link selects the tab; any other link (intent data, the URL extra, or the raw link of
     * an ARouter route) is opened on top of the home screen.
     */
    private void handleLaunchIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String link = null;
        if (intent.getData() != null) {
            link = intent.getData().toString();
        } else if (intent.hasExtra(IntentParams.EXTRA_URL)) {
            Parcelable url = intent.getParcelableExtra(IntentParams.EXTRA_URL);
            link = url != null ? url.toString() : null;
        } else if (intent.hasExtra(ARouter.RAW_URI)) {
            link = intent.getStringExtra(ARouter.RAW_URI);
        }
        if (TextUtils.isEmpty(link)) {
            return;
        }
        String path = Uri.parse(Uri.decode(link)).getPath();
        if ("/go/bookshelf".equals(path)) {
            switchTab(TAB_BOOKSHELF, null);
        } else if ("/go/bookstore".equals(path)) {
            switchToBookstoreFragment(null);
        } else if ("/go/discovery".equals(path)) {
            switchToExploreFragment(null);
        } else if (link.startsWith("http")) {
            ARouter.getInstance().build("/go/web").withString("wkgreader.intent.extra.WEBVIEW_URL", link).navigation(this);
        } else {
            ARouter.getInstance().build(Uri.parse(link)).navigation(this);
        }
    }

    public void switchToBookstoreFragment(String extSourceId) {
        switchTab(TAB_BOOKSTORE, extSourceId);
    }

    public void switchToExploreFragment(String extSourceId) {
        switchTab(TAB_EXPLORE, extSourceId);
    }

    /**
     * The source id the shown tab reports with; without one given at the switch it is the source
     * the home screen was opened from.
     */
    public String fragmentExtSourceId(boolean isOpen) {
        return tabExtSourceId;
    }

    private void switchTab(int tab, String extSourceId) {
        if (tab == currentTab) {
            return;
        }
        // The source is set before the show, whose onHiddenChanged reports the page open.
        tabExtSourceId = extSourceId != null ? extSourceId : getExtSourceId();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (currentTab >= 0) {
            Fragment shown = fm.findFragmentByTag(TAB_TAGS[currentTab]);
            if (shown != null) {
                ft.hide(shown);
            }
        }
        Fragment target = fm.findFragmentByTag(TAB_TAGS[tab]);
        if (target == null) {
            ft.add(R.id.main_container, newTabFragment(tab), TAB_TAGS[tab]);
        } else {
            ft.show(target);
        }
        ft.commitAllowingStateLoss();
        currentTab = tab;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == tab);
        }
    }

    private Fragment newTabFragment(int tab) {
        switch (tab) {
            case TAB_BOOKSTORE:
                return new BookstoreFragment();
            case TAB_EXPLORE:
                return new ExploreFragment();
            case TAB_ACCOUNT:
                return new AccountFragment();
            default:
                return new BookshelfFragment();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                switchTab(i, null);
                return;
            }
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }
}
