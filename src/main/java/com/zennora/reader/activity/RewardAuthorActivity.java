/*
 * Hosts the reward-author screen inside a single fragment. Its inputs come either from
 * ARouter-injected fields, when a particular extra key is present, or from plain intent extras.
 * They go to one of two fragment types, chosen by AdConfigUtil.useNewRewardAuthor. The activity
 * forwards touch-downs and back presses to that fragment, and it registers an app-state callback
 * that toasts when the app goes to the background, unregistering it in onDestroy.
 */
package com.zennora.reader.activity;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.fragment.BaseFragment;
import com.zennora.reader.fragment.RewardAuthorFragment;
import com.zennora.reader.fragment.RewardAuthorNewFragment;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RewardAuthorBean;
import com.zennora.reader.util.ActivityLifecycleHelper;
import com.zennora.reader.util.AdConfigUtil;
import com.zennora.reader.util.ToastUtils;

@Route(path = "/go/rewardauthor")
public class RewardAuthorActivity extends BaseActivity {
    private RewardAuthorBean rewardInfo;
    private BaseFragment contentFragment;
    private ActivityLifecycleHelper.ActivityLifecycleCallback appStateCallback = null;

    /**
     * 必选参数
     * intent.putExtra("wkgreader.intent.extra.REWARD_INFO", mRewardAuthorInfo);
     * <p>
     * 可选参数
     * intent.putExtra("wkgreader.intent.extra.data", mIsFromReadPage);
     * intent.putExtra("fromitemcode",mFromItemCode);
     */

    /**
     * ARouter 参数
     */
    @Autowired(name = "show_rank")
    public boolean showRank;

    @Autowired(name = "fromitemcode")
    public String fromItemCode;

    @Autowired(name = "author_name")
    public String authorName;

    @Autowired(name = "cover")
    public String cover;

    @Autowired(name = "mark")
    public int mark;

    @Autowired(name = "book_id")
    public int bookId;

    private boolean initRewardInfo() {
        // When this key is present, the fields come from ARouter injection. Otherwise the bean is
        // read as a Parcelable, and showRank and fromItemCode come from named extras, defaulting
        // to false and null.
        if (getIntent().hasExtra("NTeRQWvye18AkPd6G")) {
            ARouter.getInstance().inject(this);
            // A bean is built only for a positive bookId, with chapter id -1. For bookId 0 or
            // less, rewardInfo stays null and is still passed to the fragment.
            if (bookId > 0) {
                rewardInfo = new RewardAuthorBean();
                rewardInfo.setName(authorName);
                rewardInfo.setBookCover(cover);
                rewardInfo.setBookMark(mark);
                rewardInfo.setBookId(bookId);
                rewardInfo.setChapterId(-1);
            }
        } else {
            rewardInfo = (RewardAuthorBean) getIntent().getParcelableExtra("wkgreader.intent.extra.REWARD_INFO");
            showRank = getIntent().getBooleanExtra("wkgreader.intent.extra.data", false);
            fromItemCode = getIntent().getStringExtra("fromitemcode");
        }
        // Returns true on every path, and initContent ignores the result.
        return true;
    }

    private void addContentFragment() {
        // Exactly one of the two fragments is created, and contentFragment keeps it for the touch
        // and back handling below.
        if (AdConfigUtil.useNewRewardAuthor()) {
            RewardAuthorNewFragment rewardAuthorNewFragment = RewardAuthorNewFragment.newInstance(rewardInfo, showRank);
            rewardAuthorNewFragment.setFromItemCode(fromItemCode);
            contentFragment = rewardAuthorNewFragment;
        } else {
            RewardAuthorFragment fragment = RewardAuthorFragment.newInstance(rewardInfo, showRank);
            fragment.setFromItemCode(fromItemCode);
            contentFragment = fragment;
        }
        FragmentManager fm = getSupportFragmentManager();
        // The container id belongs to the layout set in initContent, so setContentView must run
        // before this transaction, as initContent ensures.
        fm.beginTransaction()
                .add(R.id.a06, contentFragment)
                .commit();
    }

    @Override
    protected String getPageCode() {

        return null;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected boolean useLightStatusBar() {
        return false;
    }

    @Override
    protected void initContent() {
        initRewardInfo();
        setContentView(R.layout.bv);
        addContentFragment();
        // The null check reuses the callback object if initContent runs again, although register
        // is still called each time.
        if (appStateCallback == null) {
            appStateCallback = new ActivityLifecycleHelper.ActivityLifecycleCallback() {
                @Override
                public void onAppBackground(Activity activity) {
                    // The toast formats string dc with the app name.
                    ToastUtils.show(String.format(getString(R.string.dc),
                            getString(R.string.app_name)));
                }

                @Override
                public void onAppForeground(Activity activity) {

                }
            };
        }
        ActivityLifecycleHelper.getInstance(getApplication()).register(appStateCallback);
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is forwarded, and only to the new fragment type; every event then goes
        // through normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (contentFragment instanceof RewardAuthorNewFragment) {
                ((RewardAuthorNewFragment) contentFragment).onTouchDown();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources make the page close with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        boolean canBack;
        // True means the fragment consumed the back press and the activity stays open; false falls
        // through to the default behaviour.
        if (contentFragment instanceof RewardAuthorFragment) {
            canBack = ((RewardAuthorFragment) contentFragment).handleBackPressed();
        } else {
            canBack = ((RewardAuthorNewFragment) contentFragment).handleBackPressed();
        }
        if (canBack) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback registered in initContent so it is not called once this activity is
        // gone.
        ActivityLifecycleHelper.getInstance(WKRApplication.getInstance()).unregister(appStateCallback);
    }
}
