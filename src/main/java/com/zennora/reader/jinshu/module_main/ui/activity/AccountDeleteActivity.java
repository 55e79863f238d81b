/*
 * First step of account deletion: the user must tick the agreement row before the next button
 * opens AccountDeleteVerifyActivity. The agreed flag lives in an activity-scoped StateHolder that
 * is bound to the layout. Every click arrives through one ClickProxy routed to onViewClick.
 */
package com.zennora.reader.jinshu.module_main.ui.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.jinshu.lib_common.bind.ClickProxy;
import com.zennora.reader.jinshu.lib_common.state.State;
import com.zennora.reader.jinshu.lib_common.ui.BaseActivity;
import com.zennora.reader.jinshu.lib_common.ui.StateHolder;
import com.zennora.reader.jinshu.module_main.BR;
import com.zennora.reader.jinshu.module_main.R;

import binding.DataBindingConfig;

import toast.ToastUtils;

public class AccountDeleteActivity extends BaseActivity {

    /**
     * Bound as vm; agreed starts false in each new holder, so the next button is blocked until the
     * agreement row is tapped.
     */
    public static class AccountDeleteStates extends StateHolder {
        public State<Boolean> agreed = new State<>(false);
    }

    public AccountDeleteStates states;

    public ClickProxy clickProxy;

    @Override
    public DataBindingConfig getDataBindingConfig() {
        // The proxy is created here because onInput dereferences it when attaching the listener.
        this.clickProxy = new ClickProxy();
        return new DataBindingConfig(R.layout.ws_activity_setting_account_delete, BR.vm, states)
                .addBindingParam(BR.click, clickProxy);
    }

    @Override
    public void initViewModel() {
        states = getActivityScopeViewModel(AccountDeleteStates.class);
    }

    @Override
    public void onInput() {
        clickProxy.setOnClickListener(this::onViewClick);
    }

    private void onViewClick(View view) {
        if (view.getId() == R.id.ws_tv_setting_account_delete_next1) {
            if (states.agreed.get()) {
                startActivity(new Intent(AccountDeleteActivity.this, AccountDeleteVerifyActivity.class));
                // Finishing this screen means that back from the verify step skips the agreement
                // page.
                finish();
            } else {
                ToastUtils.show("请先阅读并同意《注销协议》");
            }
        } else if (view.getId() == R.id.ws_tv_setting_account_delete_agreement1) {
            // Opens the agreement page through the router's web route, passing the address as a
            // string extra; the agreed flag is left unchanged.
            ARouter.getInstance().build("/go/web")
                    .withString("wkgreader.intent.extra.WEBVIEW_URL", "https://docs.example/static/read/i/jin_cancellation.html")
                    .navigation();
        } else if (view.getId() == R.id.ws_setting_iv_account_delete_back) {
            finish();
        } else if (view.getId() == R.id.ws_ll_setting_account_delete_agree) {
            // Tapping the row flips the flag, so two taps return it to false.
            states.agreed.set(!states.agreed.get());
        }
    }
}
