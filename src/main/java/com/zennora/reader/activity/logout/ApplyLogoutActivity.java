/*
 * Runs account cancellation as a series of fragments swapped into one container, with showStep
 * picking the fragment for a step number. Two EventBus handlers run on the main thread and keep
 * the latest responses in public fields. The cancel-account response must arrive before step 2 can
 * go on. A rights response that carries data moves the flow to step 3.
 */
package com.zennora.reader.activity.logout;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.qc.sdk.R;
import com.zennora.reader.activity.BaseActivity;
import com.zennora.reader.mvp.model.RespBean.ApplyCancelAccountBean;
import com.zennora.reader.mvp.model.RespBean.GetRightBean;
import com.zennora.reader.mvp.presenter.LogoutPresenter;
import com.zennora.reader.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyLogoutActivity extends BaseActivity {

    private Toolbar toolbar;
    public ApplyCancelAccountBean applyCancelAccountBean;
    public GetRightBean getRightBean;

    @Override
    protected void initContent() {
        setContentView(com.zennora.reader.girl.R.layout.l);
        initView();
        setupToolbar();
        // Step 1 falls to the default branch, so the flow opens on LogoutStepFragment.
        showStep(1);
    }

    private void initView() {
        toolbar = findViewById(com.zennora.reader.girl.R.id.biw);
    }

    /**
     * Maps 2 to the logout decision, 3 to the result page, 4 to the finish page, and every other
     * value, 1 included, to the first step.
     */
    public void showStep(int type) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (type) {
            case 2:
                showLogoutFragment(transaction);
                break;
            case 3:
                transaction.replace(R.id.content, new LogoutResultFragment());
                break;
            case 4:
                transaction.replace(R.id.content, new LogoutFinishFragment());
                break;
            default:
                transaction.replace(R.id.content, new LogoutStepFragment());
                break;
        }
        // Commits even after the activity state has been saved, which avoids the exception
        // commit() would throw, though the swap can be lost on restore. When step 2 replaced
        // nothing, this commits an empty transaction.
        transaction.commitAllowingStateLoss();
    }

    private void showLogoutFragment(FragmentTransaction transaction) {
        if (applyCancelAccountBean != null && applyCancelAccountBean.getData() != null) {
            if (applyCancelAccountBean.getData().getIs_login() == 1) {
                transaction.replace(R.id.content, new LogoutConfirmFragment());
            } else {
                // An account that is not logged in skips confirmation. The presenter is asked to
                // log out directly and the current fragment stays on screen.
                LogoutPresenter.getInstance().requestLogout("0");
            }
        } else {
            ToastUtils.show("网络异常，请重新注销");
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        setToolbarTitle(com.zennora.reader.girl.R.string.ci);
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected String getPageCode() {
        return "wkr269";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleApplyCancelAccounEvent(ApplyCancelAccountBean applyCancelAccountBean) {
        this.applyCancelAccountBean = applyCancelAccountBean;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGetRightEvent(GetRightBean getRightBean) {
        this.getRightBean = getRightBean;
        if (getRightBean == null) {
            ToastUtils.show("网络异常，验证失败");
        } else if (getRightBean.getData() == null) {
            ToastUtils.show(getRightBean.getMessage());
        } else {
            showStep(3);
        }
    }
}
