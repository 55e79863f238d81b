/*
 * Collects the SMS verification code for a phone number passed in the intent and logs in with it
 * through OAuthApi. initContent inflates the layout and reads the extras, finishing at once when
 * there is no phone number. It then binds the views and starts a 60-second resend countdown.
 * Typing toggles the submit button and clear icon. Submit calls loginBySMSCode, and a returned
 * auth code longer than 10 characters is posted as a WifiEvent; otherwise a message is toasted.
 * The resend link requests a new SMS and restarts the countdown. The screen finishes on a
 * successful wifi-login account result or on a LoginSkipEvent, which the skip view posts.
 */
package com.zennora.reader.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbebex.auth.core.BLCallback;
import com.elbebex.auth.openapi.LoginInfo;
import com.elbebex.auth.openapi.LoginResult;
import com.elbebex.auth.openapi.OAuthApi;
import com.elbebex.auth.openapi.SMSInfo;
import com.zennora.reader.activity.BaseActivity;
import com.zennora.reader.bean.LoginEntry;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.event.LoginSkipEvent;
import com.zennora.reader.event.WifiEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.json.StatParams;
import com.zennora.reader.mvp.presenter.LoginPresenter;
import com.zennora.reader.mvp.model.RespBean.AccountInfoRespBean;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VerificationCodeActivity extends BaseActivity implements View.OnClickListener {

    private String phoneNum;
    /**
     * Used only until parseIntent runs, which replaces it with the intent's region code extra.
     */
    private String countryCode = "86";
    private LoginEntry.LoginParams loginParams;
    private boolean canSkip;

    private Toolbar toolbar;
    private TextView phoneNumView;
    private TextView resendButton;
    private View clearView;
    private EditText codeInput;
    private TextView submitButton;
    private View skipView;

    private CountDownTimer countDownTimer;
    /**
     * Guards startCountDown so only one timer runs at a time; cleared by resetCountDown.
     */
    private boolean countingDown = false;
    /**
     * Created lazily on the first showLoading call and reused after that.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * Returns the resend link to its clickable prompt and cancels the timer. It tolerates having
     * no timer, so onFinish, a failed resend and onDestroy can all call it.
     */
    private void resetCountDown() {
        countingDown = false;
        updateResendText(false, 60);
        if (countDownTimer == null) {
            return;
        }
        countDownTimer.cancel();
        countDownTimer = null;
    }

    /**
     * The selected state is set opposite to enabled, and the click listener is attached only when
     * enabled, so a disabled button ignores taps. The checks skip state changes that are already
     * in place.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (submitButton == null) {
            return;
        }

        if (enabled) {
            if (submitButton.isSelected()) {
                submitButton.setSelected(false);
            }
            if (!submitButton.isEnabled()) {
                submitButton.setEnabled(true);
            }
            submitButton.setOnClickListener(this);
        } else {
            if (!submitButton.isSelected()) {
                submitButton.setSelected(true);
            }
            if (submitButton.isEnabled()) {
                submitButton.setEnabled(false);
            }
            submitButton.setOnClickListener(null);
        }

    }

    private void setClearVisible(boolean visible) {
        if (clearView == null) {
            return;
        }
        clearView.setVisibility(visible ? View.VISIBLE : View.GONE);
        clearView.setOnClickListener(visible ? this : null);
    }

    /**
     * enabled true means a countdown is running: the link shows the R.string.il format with the
     * remaining seconds and has no listener. false shows the clickable resend prompt wired to
     * onClick.
     */
    private void updateResendText(boolean enabled, int time) {
        if (resendButton == null) {
            return;
        }
        if (enabled) {
            resendButton.setTextColor(getResources().getColor(R.color.jx));
            resendButton.setOnClickListener(null);
            resendButton.setText(String.format(getResources().getString(R.string.il), time));
        } else {
            resendButton.setTextColor(getResources().getColor(R.color.bz));
            resendButton.setOnClickListener(this);
            resendButton.setText("未收到短信?重新发送");
        }
    }

    private LoginEntry.LoginParams getLoginParams() {
        if (loginParams == null) {
            loginParams = new LoginEntry.LoginParams();
        }
        return loginParams;
    }

    /**
     * A null intent leaves all fields untouched. Also called from onNewIntent, which refreshes
     * only these fields; the next resend or submit click reads them.
     */
    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        phoneNum = intent.getStringExtra("key_params_phone_num");
        countryCode = intent.getStringExtra("key_params_country_region_code");
        if (intent.getSerializableExtra("wkgreader.intent.extra.EXTRA_NIKENAME") instanceof LoginEntry.LoginParams) {
            loginParams = (LoginEntry.LoginParams) intent.getSerializableExtra("wkgreader.intent.extra.EXTRA_NIKENAME");
        }
        canSkip = intent.getBooleanExtra("wkgreader.intent.extra.CAN_SKIP", false);
    }

    private void bindInput() {
        // Shows "+", the region code, a space and the number; for example, code "86" and number
        // "12345" give "+86 12345".
        phoneNumView.setText("+" + countryCode + " " + phoneNum);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.d("VerificationCodeActivity", "afterTextChanged() : s = " + s);

                int length = s == null ? 0 : s.length();
                setSubmitEnabled(length > 0);
                setClearVisible(length > 0);
            }
        });

        // The countdown begins as soon as the screen is bound, so the resend link stays inactive
        // for the first 60 seconds.
        startCountDown();

        // The watcher fires only on later edits, so the initial state is applied here from
        // whatever text the field already holds.
        Editable e = codeInput.getText();
        boolean enable = e == null ? false : !StringUtils.isEmpty(e.toString());
        setSubmitEnabled(enable);
        setClearVisible(enable);
    }

    private void dismissLoading() {
        // Does nothing once finishing has begun; showLoading has the same check, so no dialog is
        // shown or dismissed on a closing screen.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The extra keys match those read by parseIntent. The resend success callback also uses this
     * method to reopen the screen with the same number and params.
     */
    public static void start2(Context context, String phoneNum, String region_code, LoginEntry.LoginParams loginParams, boolean canSkip) {
        Intent intent = new Intent(context, VerificationCodeActivity.class);
        intent.putExtra("key_params_phone_num", phoneNum);
        intent.putExtra("key_params_country_region_code", region_code);
        intent.putExtra("wkgreader.intent.extra.CAN_SKIP", canSkip);
        intent.putExtra("wkgreader.intent.extra.EXTRA_NIKENAME", loginParams);
        context.startActivity(intent);
    }

    private void startCountDown() {
        if (countingDown) {
            return;
        }
        countingDown = true;

        // 60,000 ms with 1,000 ms ticks. Each tick truncates to whole seconds, so 42,750 ms left
        // shows 42, and onFinish restores the clickable prompt.
        int maxTime = 60 * 1000;
        countDownTimer = new CountDownTimer(maxTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int time = (int) (millisUntilFinished / 1000);
                updateResendText(true, time);
            }

            @Override
            public void onFinish() {
                resetCountDown();
            }
        };
        countDownTimer.start();
    }

    private void showLoading(String msg) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // An empty or null message uses the dialog's default text.
        if (TextUtils.isEmpty(msg)) {
            loadingDialog.showDefault();
        } else {
            loadingDialog.showWithMessage(msg);
        }
    }

    private void initView() {
        phoneNumView = findViewById(R.id.bz2);
        resendButton = findViewById(R.id.c34);
        clearView = findViewById(R.id.aa8);
        codeInput = findViewById(R.id.y7);
        submitButton = findViewById(R.id.ml);
        skipView = findViewById(R.id.bdb);

        // The label text formats R.string.p_ with the app name.
        TextView siginView = findViewById(R.id.a63);
        siginView.setText(String.format(
            getResources().getString(R.string.p_),
            getResources().getString(com.qq.e.R.string.app_name)));

        // canSkip decides only visibility; the listener is set either way, but a GONE view
        // receives no taps.
        if (canSkip) {
            skipView.setVisibility(View.VISIBLE);
        } else {
            skipView.setVisibility(View.GONE);
        }

        skipView.setOnClickListener(this);
    }

    @Override
    protected String getPageCode() {
        return "wkr138";
    }

    protected JSONObject getPageParams() {
        // Reports the page the user came from under the fomPageCode key, read from the login
        // params' mPageCode.
        if (getLoginParams() != null) {
            StatParams statParams = StatParams.create();
            statParams.put("fomPageCode", getLoginParams().mPageCode);
            return statParams;
        } else {
            return null;
        }
    }

    @Override
    protected boolean isStatEnabled() {
        return true;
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
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.tq);
        toolbar = findViewById(R.id.biw);
        setSupportActionBar(toolbar);
        setToolbarTitle("");

        // Parsing must come before initView and bindInput, which read canSkip, countryCode and
        // phoneNum. Without a phone number there is nothing to verify, so the screen closes before
        // any view is bound.
        parseIntent(getIntent());
        if (StringUtils.isEmpty(phoneNum)) {
            finish();
            return;
        }

        initView();
        bindInput();
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void handleAccountInfo(AccountInfoRespBean event) {
        // Only wifi-login results matter here. Any of them ends the loading dialog, but only code
        // 0 closes the screen.
        if (!"wifi-login".equals(event.getTag()))
            return;

        dismissLoading();

        if (event.getCode() == 0) {
            finish();
        }
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void handleLoginSkip(LoginSkipEvent event) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aa8:
                // Clearing triggers the watcher, which disables submit and hides this icon again.
                codeInput.setText("");
                break;
            case R.id.c34:
                NewStat.getInstance().onClick(this.getExtSourceId(), getPageCode(),
                        "wkr13801", "wkr1380102", -1, query(), System.currentTimeMillis(), -1, null);

                SMSInfo smsInfo = new SMSInfo();
                smsInfo.countryCode = countryCode;
                smsInfo.phoneNum = phoneNum;
                smsInfo.scope = "USERINFO";

                // The resend link is clickable only when no countdown runs, so startCountDown here
                // begins a fresh 60 seconds right away instead of waiting for the SDK.
                showLoading("");
                startCountDown();

                OAuthApi.setPermissions(3);
                OAuthApi.getSMSCode(smsInfo, new BLCallback() {
                    @Override
                    public void run(int status, String msg, Object obj) {
                        dismissLoading();
                        // Status 1 reopens this screen through start2 with the current number,
                        // params and canSkip. Any other status toasts and resets the countdown so
                        // the user can retry at once.
                        if (status == 1) {
                            start2(VerificationCodeActivity.this, phoneNum, countryCode, getLoginParams(), canSkip);
                        } else {
                            ToastUtils.show("获取验证码失败");
                            resetCountDown();
                        }
                    }
                });

                break;
            case R.id.ml:

                LoginInfo authInfo = new LoginInfo();
                authInfo.countryCode = countryCode;
                authInfo.phoneNum = phoneNum;
                authInfo.scope = "USERINFO";
                // The typed code is sent as-is; submit can only be tapped when the field is
                // non-empty.
                authInfo.smsCode = codeInput.getText().toString();

                NewStat.getInstance().onClick(this.getExtSourceId(), getPageCode(),
                        "wkr13801", "wkr1380101", -1, query(), System.currentTimeMillis(), -1, null);

                showLoading("");
                OAuthApi.loginBySMSCode(authInfo, new BLCallback() {
                    @Override
                    public void run(int status, String msg, Object obj) {
                        dismissLoading();
                        //登录数据统计
                        LoginPresenter.getInstance().reportSmsLoginResult(getExtSourceId(),status);
                        // Status 1 with a LoginResult posts WifiEvent "wifi_auth_success" carrying
                        // the auth code when it is longer than 10 characters, for example a
                        // 32-character code; shorter or empty codes fall back to toasting mMsg.
                        // Status 0 toasts the result's mMsg, and any other case toasts the SDK
                        // message if present.
                        if (status == 1 && obj != null) {
                            LoginResult loginResult = (LoginResult) obj;
                            if (loginResult != null) {
                                String authToken = loginResult.mAuthCode;
                                if (!StringUtils.isEmpty(authToken) && authToken.length() > 10) {
                                    EventBus.getDefault().post(new WifiEvent("wifi_auth_success", authToken));
                                } else {
                                    if (!StringUtils.isEmpty(loginResult.mMsg)) {
                                        ToastUtils.show(loginResult.mMsg);
                                    }
                                }
                            }
                        } else if (status == 0 && obj != null) {
                            LoginResult loginResult = (LoginResult) obj;
                            if (loginResult != null) {
                                if (!StringUtils.isEmpty(loginResult.mMsg)) {
                                    ToastUtils.show(loginResult.mMsg);
                                }
                            }
                        } else {
                            if (!StringUtils.isEmpty(msg)) {
                                ToastUtils.show(msg);
                            }
                        }
                    }
                });
                break;
            case R.id.bdb:
                NewStat.getInstance().onClick(this.getExtSourceId(), getPageCode(),
                        "wkr13801", "wkr1380103", -1, query(), System.currentTimeMillis(), -1, null);

                // Posts the skip event, which this class's handleLoginSkip answers by finishing,
                // along with any other registered subscriber.
                EventBus.getDefault().post(new LoginSkipEvent());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so no tick updates the resend link after the activity is gone.
        resetCountDown();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }
}
