/*
 * Second step of account deletion: the user requests a verification code, types it, and submits it
 * to AccountDeleteRequester. A code request starts a 60-second RxJava countdown that relabels the
 * button and blocks repeat requests through sendingCode. Typing at least six characters sets
 * codeFilled, which gates submission. Submitting shows a loading popup built in onInitData, and
 * the getDeleteResult observer dismisses it, toasts the server message or a fallback, and closes
 * the screen only on success.
 */
package com.zennora.reader.jinshu.module_main.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.zennora.reader.jinshu.lib_common.bind.ClickProxy;
import com.zennora.reader.jinshu.lib_common.bind.EditTextChangeProxy;
import com.zennora.reader.jinshu.lib_common.response.DataResult;
import com.zennora.reader.jinshu.lib_common.state.State;
import com.zennora.reader.jinshu.lib_common.ui.BaseActivity;
import com.zennora.reader.jinshu.lib_common.ui.StateHolder;
import com.zennora.reader.jinshu.lib_common.utils.StringUtils;
import com.zennora.reader.jinshu.lib_common.view.LoadingPopView;
import com.zennora.reader.jinshu.module_main.R;
import com.zennora.reader.jinshu.module_main.data.bean.AccountDeleteBean;
import com.zennora.reader.jinshu.module_main.domain.request.AccountDeleteRequester;
import com.zennora.reader.jinshu.module_mine.BR;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import binding.DataBindingConfig;

import toast.ToastUtils;

public class AccountDeleteVerifyActivity extends BaseActivity {

    public static class AccountDeleteVerifyStates extends StateHolder {
        /**
         * True once the input holds six or more characters; the latest typed text is kept in code.
         */
        public State<Boolean> codeFilled = new State<>(false);
        public State<String> buttonText = new State<>("获取验证码");
        public State<Boolean> sendingCode = new State<>(false);
    }

    public AccountDeleteVerifyStates states;

    public ClickProxy clickProxy;

    public EditTextChangeProxy textChangeProxy;

    /**
     * Handle of the running countdown; onDestroy also disposes it so the timer stops with the
     * screen.
     */
    public Disposable countdownDisposable;

    public String code;

    public AccountDeleteRequester requester;

    public BasePopupView loadingPopup;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Acts only if a countdown was started; disposing stops further ticks from writing to the
        // states after destruction.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
            states.sendingCode.set(false);
            states.buttonText.set("获取验证码");
        }
    }

    @Override
    public DataBindingConfig getDataBindingConfig() {
        this.clickProxy = new ClickProxy();
        this.textChangeProxy = new EditTextChangeProxy();
        // Binding ids come from two generated BR classes: vm and click from module_main,
        // textChange from module_mine.
        return new DataBindingConfig(R.layout.ws_activity_account_delete_verify,
                com.zennora.reader.jinshu.module_main.BR.vm, states)
                .addBindingParam(com.zennora.reader.jinshu.module_main.BR.click, clickProxy)
                .addBindingParam(BR.textChange, textChangeProxy);
    }

    @Override
    public void initViewModel() {
        states = getActivityScopeViewModel(AccountDeleteVerifyStates.class);
        requester = getActivityScopeViewModel(AccountDeleteRequester.class);
    }

    @Override
    public void onInput() {
        clickProxy.setOnClickListener(this::onViewClick);
        textChangeProxy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // code keeps the raw text, which the submit path later parses as an integer.
                code = s.toString();
                // Six characters is the threshold, and longer input also counts as filled.
                if (s.length() >= 6) {
                    states.codeFilled.set(true);
                } else {
                    states.codeFilled.set(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onOutput() {
        // Results arrive through LiveData tied to this activity's lifecycle.
        requester.getDeleteResult().observe(this, this::handleDeleteResult);
    }

    @Override
    public void onInitData() {
        // Built once and reused; back presses and outside touches cannot close it, so only
        // handleDeleteResult dismisses it.
        this.loadingPopup = new XPopup.Builder(this).hasShadowBg(true).dismissOnBackPressed(false).dismissOnTouchOutside(false).navigationBarColor(ContextCompat.getColor(this, R.color.black)).asCustom(new LoadingPopView(this));
    }

    private void onViewClick(View view) {
        if (view.getId() == R.id.ws_setting_iv_account_delete_back) {
            finish();
        } else if (view.getId() == R.id.ws_setting_tv_account_delete_verify_get) {
            // sendingCode blocks further requests until the countdown resets it.
            if (!states.sendingCode.get()) {
                requester.cancelDelete();
                ToastUtils.show("验证码已发送");
                states.sendingCode.set(true);
                // The label is set at once because interval emits its first tick only after one
                // second.
                states.buttonText.set("重新获取(60s)");
                countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                        .subscribe(this::onCountdownTick);
            }
        } else if (view.getId() == R.id.ws_tv_setting_account_delete_next1) {
            if (!states.codeFilled.get()) {
                ToastUtils.show("请获取并输入验证码");
            } else {
                loadingPopup.show();
                // codeFilled only guarantees six or more characters; the text is parsed to int
                // here before it is sent.
                requester.requestDelete(Integer.parseInt(code));
            }
        }
    }

    private void onCountdownTick(Long tick) throws Exception {
        // Ticks count from 0: tick 0 shows 60s, tick 59 shows 1s, and tick 60, sixty-one seconds
        // after the click, resets the button and stops the timer.
        if (tick >= 60) {
            states.sendingCode.set(false);
            states.buttonText.set("获取验证码");
            countdownDisposable.dispose();
        } else {
            states.buttonText.set("重新获取(" + (60 - tick) + "s)");
        }
    }

    private void handleDeleteResult(DataResult<AccountDeleteBean> result) {
        // Dismissed first on both paths, matching the show in onViewClick.
        loadingPopup.dismiss();
        if (result.getResponseStatus().isSuccess()) {
            if (result.getResult() != null && !StringUtils.isEmpty(result.getResult().getMsg())) {
                ToastUtils.showLong(result.getResult().getMsg());
            } else {
                ToastUtils.showLong("已提交注销并进行审核");
            }
            // Only success closes the screen; on failure the user stays so they can retry with a
            // new code.
            finish();
        } else {
            if (result.getResult() != null && !StringUtils.isEmpty(result.getResult().getMsg())) {
                ToastUtils.show(result.getResult().getMsg());
            } else {
                ToastUtils.show("验证码已失效，请重新获取");
            }
        }
    }
}
