/*
 * Runs a one-tap sign-in screen that first asks OAuthApi to pre-fetch a masked phone number, then
 * lets the user confirm login, try a profile lookup for the wifi route, or fall back to phone
 * login. OAuthApi callbacks hand their results to a Handler whose messages 1, 2 and 3 refresh the
 * tip and agreement text, open LoginByWifiActivity, or open LoginByPhoneActivity. EventBus
 * subscribers finish the screen on a "wifi-login" account result or a skip event, and retry
 * confirmation when an auth response arrives. The fields preLoginResult, netType and maskPhone are
 * shared between the pre-login callback, the confirm path and the agreement text.
 */
package com.zennora.reader.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elbebex.auth.core.BLCallback;
import com.elbebex.auth.onekey.prelogin.PreLoginResult;
import com.elbebex.auth.openapi.LoginResult;
import com.elbebex.auth.openapi.OAuthApi;
import com.zennora.reader.activity.BaseActivity;
import com.zennora.reader.activity.WebViewActivity;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.LoginEntry;
import com.zennora.reader.config.AdConfig;
import com.zennora.reader.config.Setting;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.event.GetMobileEvent;
import com.zennora.reader.event.LoginSkipEvent;
import com.zennora.reader.event.WelcomeFinishEven;
import com.zennora.reader.girl.R;
import com.zennora.reader.json.StatParams;
import com.zennora.reader.mvp.presenter.LoginPresenter;
import com.zennora.reader.mvp.model.RespBean.AccountInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.AuthRespBean;
import com.zennora.reader.mvp.model.RespBean.SaveMobileRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AutoLoginActivity extends BaseActivity implements View.OnClickListener {

    private View loginButton;
    private TextView wifiLoginView;
    private TextView tipView;
    private View skipView;
    private View rootView;
    private Toolbar toolbar;
    /**
     * Cached result of a successful preLogin, reused by handleAuthRespBean so a later confirm does
     * not fetch the number again.
     */
    private PreLoginResult preLoginResult;
    /**
     * Created in initContent and set to null in onDestroy; every sender checks it for null, so
     * callbacks that arrive after destroy post nothing.
     */
    private Handler handler;
    /**
     * Read from the intent, defaulting to false, and forwarded unchanged to whichever login
     * activity comes next.
     */
    private boolean canSkip;
    /**
     * Read from the intent, defaulting to true; when false, back posts WelcomeFinishEven instead
     * of a skip event.
     */
    private boolean canBack;
    /**
     * Starts as the intent's TYPE_UPLINK extra, or -1, and is overwritten by mLoginType after a
     * successful preLogin; setupAgreementText checks it for 1 or 4 to pick a mobile agreement
     * model, and every stat event carries it.
     */
    private int netType;
    private AppCompatCheckBox agreeCheckBox;
    private TextView agreementText;
    private LoadingDialog loadingDialog = null;
    /**
     * Either taken from the intent or created lazily by getLoginParams, then passed to each report
     * call and to the next login activity.
     */
    private LoginEntry.LoginParams loginParams;
    /**
     * Keeps its previous value when the config is missing or netType is neither 1 nor 4, so a
     * second setupAgreementText call can still show an earlier model.
     */
    private AuthRespBean.DataBean.MobileAgreementModel agreementModel;
    private String maskPhone;

    @Override
    protected String getPageCode() {
        return "wkr96";
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected boolean keepScreenOn() {
        return true;
    }

    /**
     * Skipped once the activity is finishing; a dialog that was never created is simply ignored.
     */
    private void dismissDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Queues message 2 with a 300 ms delay; the profile callback may run on another thread, and
     * the handler delivers the event on the looper of the thread that created it.
     */
    private void sendMobileEvent(GetMobileEvent event) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(2, event);
        handler.sendMessageDelayed(message, 300);
    }

    /**
     * Creates the dialog lazily on first use; an empty or null text shows the default look, any
     * other text is shown as the message.
     */
    private void showDialog(String string) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (TextUtils.isEmpty(string)) {
            loadingDialog.showDefault();
        } else {
            loadingDialog.showMessage(string);
        }
    }

    /**
     * Posts message 3 so the switch to phone login always happens inside the handler callback,
     * whether it comes from wifiLogin directly or from a failed wifi lookup.
     */
    private void sendPhoneLoginMessage() {
        if (handler == null) {
            return;
        }

        Message message = handler.obtainMessage(3);
        handler.sendMessage(message);
    }

    /**
     * Never returns null, so report calls and intent extras always get a params object even when
     * the caller passed none.
     */
    private LoginEntry.LoginParams getLoginParams() {
        if (loginParams == null) {
            loginParams = new LoginEntry.LoginParams();
        }
        return loginParams;
    }

    /**
     * The Handler has no explicit looper, so it binds to the thread running initContent; every
     * branch returns false.
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg == null) {
                    return false;
                }
                int what = msg.what;
                Object obj = msg.obj;
                // Message 1 follows a successful preLogin: it shows the masked number in the tip
                // and rebuilds the agreement text for the net type that was just learned.
                if (what == 1) { //预加载
                    if (!StringUtils.isEmpty(maskPhone)) {
                        tipView.setText(String.format(getResources().getString(R.string.qr), maskPhone));
                    }
                    setupAgreementText();
                } else if (what == 2) {//wifi云登录
                    // Only a GetMobileEvent is accepted; any other payload ends handling without
                    // opening a screen.
                    if (!(obj instanceof GetMobileEvent)) {
                        return false;
                    }
                    GetMobileEvent event = (GetMobileEvent) obj;
                    LogUtils.d(TAG, "wifi api login -> event.getCode():" + event.toString());
                    // Success needs both code 1 and hasValid(); for example a code of 1 with an
                    // event that fails hasValid() is still reported as a failure and falls through
                    // to phone login.
                    if (event.getCode() == 1 && event.hasValid()) {
                        LoginPresenter.getInstance().reportWifiLoginResult(getLoginParams(), event, true);
                        Intent intent = new Intent(context, LoginByWifiActivity.class);
                        intent.putExtra("wkgreader.intent.extra.EXTRA_MASK_CODE", event.getMobile());
                        intent.putExtra("wkgreader.intent.extra.NICKNAME", event.getNickname());
                        // The login params travel under the EXTRA_NIKENAME key, the same key
                        // initContent reads them back from.
                        intent.putExtra("wkgreader.intent.extra.EXTRA_NIKENAME", getLoginParams());
                        intent.putExtra("wkgreader.intent.extra.CAN_SKIP", canSkip);
                        intent.putExtra("wkgreader.intent.extra.CAN_BACK", canBack);
                        startActivity(intent);
                        // Finishing here leaves only the next login screen on the stack.
                        finish();
                    } else {
                        LogUtils.d(TAG, "wifi api login error!");
                        LoginPresenter.getInstance().reportWifiLoginResult(getLoginParams(), event, false);

                        // A failed lookup does not stay on this screen; it hands off to phone
                        // login through message 3.
                        sendPhoneLoginMessage();
                    }
                } else if (what == 3) { //手机号登录
                    LogUtils.d(TAG, "phone number login");
                    LoginPresenter.getInstance().reportLoginType(getLoginParams(), 2);
                    Intent phoneLoginActivity = new Intent(context, LoginByPhoneActivity.class);
                    phoneLoginActivity.putExtra("wkgreader.intent.extra.EXTRA_NIKENAME", getLoginParams());
                    phoneLoginActivity.putExtra("wkgreader.intent.extra.CAN_SKIP", canSkip);
                    phoneLoginActivity.putExtra("wkgreader.intent.extra.CAN_BACK", canBack);
                    startActivity(phoneLoginActivity);
                    finish();
                }
                return false;
            }
        });
    }

    /**
     * With isConfirmLogin false this only refreshes the UI through message 1; with true, called
     * after the login button showed the dialog, it goes straight on to confirmLogin.
     */
    private void preLogin(boolean isConfirmLogin) {
        LoginPresenter.getInstance().reportPreLoginStart(getLoginParams());
        OAuthApi.setPermissions(3);
        OAuthApi.preLogin(new BLCallback() {
            @Override
            public void run(int code, String msg, Object obj) {
                // The result is reported before any branching, so failures are recorded too.
                LoginPresenter.getInstance().reportPreLoginResult(getLoginParams(), code, msg, obj);
                if (code != 1) { //取号失败
                    // The dialog only exists in the confirm flow, so only that flow dismisses it
                    // on failure.
                    if (isConfirmLogin) {
                        dismissDialog();
                    }
                    return;
                }

                LogUtils.d(TAG, "自动取号成功");
                if (obj != null) {
                    preLoginResult = (PreLoginResult) obj;
                    if (preLoginResult != null) {
                        netType = preLoginResult.mLoginType;
                        if (!StringUtils.isEmpty(preLoginResult.mMaskPhone)) {
                            // The masked number is saved through AccountPresenter and kept in
                            // maskPhone for the tip text; an empty mask leaves the old value.
                            AccountPresenter.getInstance().saveMaskPhone(netType, "", preLoginResult.mMaskPhone, 1, 2);
                            maskPhone = preLoginResult.mMaskPhone;
                        }

                        if (isConfirmLogin) {
                            confirmLogin(preLoginResult);
                        } else {
                            if (handler != null) {
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the consent line as lead text, a privacy link, a separator and an agreement link,
     * then appends a fourth, provider-specific link when a model is present.
     */
    private void setupAgreementText() {
        AuthRespBean.DataBean.MobileAutoConfig mobileAutoConfig = GlobalConfigManager.getInstance().getMobileAutoConfig();
        if (mobileAutoConfig != null) {
            if (netType == 1) { // 移动
                agreementModel = mobileAutoConfig.getChina_mobile();
            } else if (netType == 4) { // 联通
                agreementModel = mobileAutoConfig.getChina_unicom();
            }
        }

        // Each ClickableSpan below also gets a ForegroundColorSpan over the same range, and
        // updateDrawState turns the underline off.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getString(R.string.qn));
        SpannableString privateText = new SpannableString(getString(R.string.g));
        ClickableSpan privateSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityUtils.startActivityByUrl(AutoLoginActivity.this, "https://reader.example/static/read/i/policy_girl.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        ForegroundColorSpan privateColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.at));
        privateText.setSpan(privateSpan, 0, privateText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privateText.setSpan(privateColorSpan, 0, privateText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(privateText);
        spannableStringBuilder.append("、");
        SpannableString atText = new SpannableString(getString(R.string.e));
        ClickableSpan atSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityUtils.startActivityByUrl(AutoLoginActivity.this, "https://reader.example/static/read/i/protocol_girl.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.at));
        atText.setSpan(atSpan, 0, atText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        atText.setSpan(colorSpan, 0, atText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(atText);
        // The extra link is added only when both message and protocol are non-empty; the protocol
        // text becomes the link label.
        if (agreementModel != null) {
            if (!StringUtils.isEmpty(agreementModel.getMessage()) && !StringUtils.isEmpty(agreementModel.getProtocol())) {
                String text = agreementModel.getProtocol();
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new com.zennora.reader.view.LinkClickSpan(getResources().getColor(R.color.at), new View.OnClickListener() {
                    @Override
                    public void onClick(View widget) {
                        // The WebView opens only if a URL is present, so a model without a URL
                        // shows the text but a click does nothing.
                        if (agreementModel != null && !StringUtils.isEmpty(agreementModel.getUrl())) {
                            Intent intent = new Intent(AutoLoginActivity.this, WebViewActivity.class);
                            intent.putExtra("wkgreader.intent.extra.WEBVIEW_URL", agreementModel.getUrl());
                            startActivity(intent);
                        }
                    }
                }), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(getString(R.string.bp));
                spannableStringBuilder.append(spannableString);
            }
        }
        // A highlight color of 0 stops the tapped span from being tinted, and LinkMovementMethod
        // is what routes taps to the ClickableSpans.
        agreementText.setHighlightColor(0);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableStringBuilder);
    }


    /**
     * With the wifi API disabled this goes straight to phone login; otherwise the profile lookup
     * result, success or not, always comes back through message 2.
     */
    private void wifiLogin() {
        if (AdConfig.isWifiApiLoginEnabled()) {
            LogUtils.d(TAG, "wifi api login");
            LoginPresenter.getInstance().reportWifiLoginStart(getLoginParams());
            // Passes 3000L to getSimpleProfile along with the callback.
            OAuthApi.getSimpleProfile(3000L, new BLCallback() {
                @Override
                public void run(int code, String msg, Object object) {
                    GetMobileEvent event = new GetMobileEvent();
                    // Mobile, nickname and avatar are copied only from a JSONObject payload; code
                    // and msg are always set, so a failed call still produces an event for message
                    // 2 to judge.
                    if (object != null && object instanceof JSONObject) {
                        JSONObject data = (JSONObject) object;
                        event.setMobile(data.optString("mobile"));
                        event.setNickname(data.optString("nickname"));
                        event.setAvatar(data.optString("avatar"));
                    }
                    event.setCode(code);
                    event.setMsg(msg);
                    sendMobileEvent(event);
                }
            });
        } else {
            sendPhoneLoginMessage();
        }
    }


    /**
     * Intent extras are read only after the layout and toolbar are set up, and a null intent
     * finishes the screen before any views are wired.
     */
    @Override
    protected void initContent() {
        initStatusBar();
        setContentView(R.layout.o);
        toolbar = (Toolbar) findViewById(R.id.biw);
        rootView = findViewById(R.id.age);
        setSupportActionBar(toolbar);
        setToolbarTitle(getResources().getString(R.string.qt));

        if (getIntent() == null) {
            finish();
            return;
        }
        canSkip = getIntent().getBooleanExtra("wkgreader.intent.extra.CAN_SKIP", false);
        canBack = getIntent().getBooleanExtra("wkgreader.intent.extra.CAN_BACK", true);
        if (getIntent().getSerializableExtra("wkgreader.intent.extra.EXTRA_NIKENAME") instanceof LoginEntry.LoginParams) {
            loginParams = (LoginEntry.LoginParams) getIntent().getSerializableExtra("wkgreader.intent.extra.EXTRA_NIKENAME");
        }

        skipView = findViewById(R.id.bdb);
        // Skip shows the skip button and toolbar; otherwise the toolbar is hidden only when back
        // is also disallowed.
        if (canSkip) {
            skipView.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
        } else {
            skipView.setVisibility(View.GONE);
            if (!canBack) {
                toolbar.setVisibility(View.INVISIBLE);
            }
        }
        skipView.setOnClickListener(this);

        netType = getIntent().getIntExtra("wkgreader.intent.extra.TYPE_UPLINK", -1);

        tipView = (TextView) findViewById(R.id.bz1);
        wifiLoginView = (TextView) findViewById(R.id.bh_);
        TextView otherLoginView = (TextView) findViewById(R.id.g1);
        loginButton = findViewById(R.id.n8);
        agreeCheckBox = (AppCompatCheckBox) findViewById(R.id.bb2);
        agreementText = (TextView) findViewById(R.id.bwe);

        loginButton.setOnClickListener(this);
        wifiLoginView.setOnClickListener(this);
        tipView.setText(R.string.qs);
        // Each check change is reported with this page code.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LoginPresenter.getInstance().reportAgreementChecked(getPageCode(), isChecked);
            }
        });
        // Mode 0 always starts unchecked; in any other mode the box starts unchecked only when the
        // unchecked-by-default flag is on, privacy status is not 1, and auth or config has not yet
        // been requested. For example, with the flag on, status 0 and config not requested,
        // checked becomes false.
        if (Setting.get().getAgreeCheckMode() == 0) {
            agreeCheckBox.setChecked(false);
        } else {
            boolean checked = !(AdConfig.isAgreementUncheckedByDefault() && WKRApplication.getInstance().getPrivacyStatus() != 1 && (!AdConfig.isAuthRequested() || !AdConfig.isConfigRequested()));
            agreeCheckBox.setChecked(checked);
        }
        findViewById(R.id.bzc).setOnClickListener(this);
        findViewById(R.id.c2b).setOnClickListener(this);
        // Built first with the intent's net type; message 1 rebuilds it once preLogin has reported
        // the real one.
        setupAgreementText();
        initHandler();
        // The handler must exist before preLogin, since its success path posts message 1.
        preLogin(false);
    }

    /**
     * Only results tagged "wifi-login", the tag confirmLogin passes to checkWkAuthCode, are
     * handled; a code of 0 finishes this screen, any other code only dismisses the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 2)
    public void handleAccountInfo(AccountInfoRespBean accountInfoRespBean) {
        if (!"wifi-login".equals(accountInfoRespBean.getTag())) {
            return;
        }

        dismissDialog();

        if (accountInfoRespBean.getCode() == 0) {
            finish();
        }
    }

    /**
     * The payload is ignored, and onClick calls this with null; a cached pre-login result is
     * confirmed at once, otherwise preLogin runs again in confirm mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAuthRespBean(AuthRespBean authRespBean) {
        if (preLoginResult != null) {
            confirmLogin(preLoginResult);
        } else {
            preLogin(true);
        }
    }


    /**
     * Skip events from this screen's skip button or back press, or from elsewhere, all end here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 2)
    public void handleLoginSkip(LoginSkipEvent event) {
        finish();
    }

    /**
     * Any failure, a null bean, a non-zero code or no data, dismisses the dialog and shows the
     * server message when there is one; success replaces maskPhone and the tip text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSaveMobileRespBeanEvent(SaveMobileRespBean saveMobileRespBean) {
        dismissDialog();
        if (saveMobileRespBean == null || saveMobileRespBean.getCode() != 0 || !saveMobileRespBean.hasData()) {
            if (saveMobileRespBean != null && saveMobileRespBean.getMessage() != null) {
                ToastUtils.show(saveMobileRespBean.getMessage());
            }
            return;
        }
        maskPhone = saveMobileRespBean.getData().getMask_code();
        if (!StringUtils.isEmpty(maskPhone)) {
            tipView.setText(String.format(getResources().getString(R.string.qr), maskPhone));
        }
    }

    /**
     * With back allowed, a skip event goes out only when skipping is allowed too; with back
     * disallowed, WelcomeFinishEven is posted. Either way the default back handling then runs.
     */
    @Override
    public void onBackPressed() {
        if (canBack) {
            if (canSkip) {
                EventBus.getDefault().post(new LoginSkipEvent());
            }
        } else {
            EventBus.getDefault().post(new WelcomeFinishEven());
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each tracked click sends a stat event with net_type; a failure while building it is only
        // printed and does not stop the action.
        if (v.getId() == R.id.bh_) {
            try {
                JSONObject data = new JSONObject();
                data.put("net_type", netType);
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr9601", "wkr960102", -1, null, System.currentTimeMillis(), -1, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            wifiLogin();
        } else if (v.getId() == R.id.n8) {
            // Login requires the agreement box to be checked; without it a toast is shown and
            // nothing else happens.
            if (!agreeCheckBox.isChecked()) {
                ToastUtils.show("请勾选并同意《隐私政策》和《服务协议》");
                return;
            }
            try {
                JSONObject data = new JSONObject();
                data.put("net_type", netType);
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr9601", "wkr960101", -1, null, System.currentTimeMillis(), -1, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Privacy is marked agreed before the check below, then the dialog is shown and
            // confirmation proceeds through handleAuthRespBean.
            if (!AdConfig.isPrivacyAgreed()) {
                AdConfig.setPrivacyAgreed(true);
            }
            showDialog("");
            if (AdConfig.isPrivacyAgreed()) {
                handleAuthRespBean(null);
            } else {
                AdConfig.setAuthRequested(true);
                AccountPresenter.getInstance().requestAuth();
                AdConfig.setConfigRequested(true);
                AccountPresenter.getInstance().requestConfig();
            }
        } else if (v.getId() == R.id.bdb) {
            try {
                JSONObject data = new JSONObject();
                data.put("net_type", netType);
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr9601", "wkr960103", -1, null, System.currentTimeMillis(), -1, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The activity finishes through its own handleLoginSkip subscriber rather than
            // directly.
            EventBus.getDefault().post(new LoginSkipEvent());

        } else if (v.getId() == R.id.bzc) {
            ActivityUtils.startActivityByUrl(this, "https://reader.example/static/read/i/policy_girl.html");
        } else if (v.getId() == R.id.c2b) {
            ActivityUtils.startActivityByUrl(this, "https://reader.example/static/read/i/protocol_girl.html");
        }
    }

    /**
     * Pending messages are cleared before the handler is dropped, so a delayed message 2 cannot
     * start an activity from a destroyed screen.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button follows the same rules as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Uses the net type stored in the given result rather than the field, for the stat that marks
     * the start of confirmation.
     */
    private void confirmLogin(PreLoginResult preLoginResult) {
        if (preLoginResult == null) {
            return;
        }
        try {
            int netType = preLoginResult.mLoginType;
            JSONObject data = new JSONObject();
            data.put("step", 2);
            data.put("type", 1);
            data.put("net_type", netType);
            NewStat.getInstance().onCustomEvent("", getPageCode(), null, "wkr27010162", 0, "", System.currentTimeMillis(), data);

            OAuthApi.confirmLogin("USERINFO", preLoginResult, new BLCallback() {
                @Override
                public void run(int code, String msg, Object obj) {
                    // Only code 1 with a payload is handled. An auth code longer than 10
                    // characters reports 1 and is exchanged through checkWkAuthCode; for example
                    // an 8-character code reports -1, and an empty code reports 0.
                    if (1 == code && obj != null) {
                        LoginResult result = (LoginResult) obj;
                        if (result != null && !StringUtils.isEmpty(result.mAuthCode) && result.mAuthCode.length() > 10) {
                            reportLoginResult(1);
                            // The last two arguments say whether the caller page code is "wkr26"
                            // and which source type it came from, both taken from loginParams.
                            AccountPresenter.getInstance().checkWkAuthCode("wifi-login", WKRApplication.getInstance(), result.mAuthCode, false, "wkr26".equals(loginParams.mPageCode), loginParams.fromType);
                        } else if (result != null && !StringUtils.isEmpty(result.mAuthCode)) {
                            reportLoginResult(-1);
                        } else {
                            reportLoginResult(0);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报wifi登录的上报结果
     */
    private void reportLoginResult(int result) {
        try {
            JSONObject data = new JSONObject();
            data.put("step", 2);
            data.put("type", 2);
            data.put("result", result);
            data.put("net_type", netType);
            NewStat.getInstance().onCustomEvent("", getPageCode(), null, "wkr27010158", 0, "", System.currentTimeMillis(), data);
            dismissDialog();
        } catch (Exception e) {
        }
    }

    /**
     * Adds the current net type and the caller's page code to the page's stat extras.
     */
    @Override
    protected JSONObject getPageExtras() {
        StatParams params = StatParams.create();
        params.put("net_type", netType);
        if (getLoginParams() != null) {
            params.put("fomPageCode", getLoginParams().mPageCode);
        }
        return params;
    }
}
