/*
 * Offers one-tap login with a code passed in the intent, shown on a label, and falls back to
 * LoginByPhoneActivity. It hands over at once when the EXTRA_MASK_CODE extra is empty, and later
 * when OAuthApi.getLoginCode fails or the user taps the phone-login link. A login code from
 * OAuthApi is posted as a WifiEvent and the screen finishes. The agreement checkbox, loading
 * dialog, skip view and back handling follow the same rules as the phone screen. EventBus
 * subscribers finish it on LoginSkipEvent or on an AccountInfoRespBean tagged wifi-login with code
 * 0.
 */
package com.zennora.reader.activity.login;

import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elbebex.auth.core.BLCallback;
import com.elbebex.auth.openapi.OAuthApi;
import com.zennora.reader.util.AdConfigUtil;
import com.zennora.reader.activity.BaseActivity;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.LoginEntry;
import com.zennora.reader.config.AdConfig;
import com.zennora.reader.config.Setting;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.event.LoginSkipEvent;
import com.zennora.reader.event.WelcomeFinishEven;
import com.zennora.reader.event.WifiEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.json.StatParams;
import com.zennora.reader.mvp.presenter.LoginPresenter;
import com.zennora.reader.mvp.model.RespBean.AccountInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.AuthRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoginByWifiActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private AppCompatCheckBox agreeCheckBox;
    private boolean canSkip;
    /**
     * Read from the EXTRA_MASK_CODE extra; when empty, initContent forwards to phone login, and it
     * is shown on the label only when maskCode is empty.
     */
    private String authCode;
    /**
     * Read from the NICKNAME extra; when non-empty it is the text shown on the label.
     */
    private String maskCode;
    /**
     * Defaults to true when the extra is absent; false hides the toolbar when canSkip is also
     * false and makes a back press post WelcomeFinishEven.
     */
    private boolean canBack;
    private LoadingDialog loadingDialog = null;

    private TextView phoneLabel;

    private View skipView;

    private LoginEntry.LoginParams loginParams;

    /**
     * Creates an empty LoginParams on first use, so it can always be put into the phone-login
     * intent.
     */
    private LoginEntry.LoginParams getLoginParams() {
        if (loginParams == null) {
            loginParams = new LoginEntry.LoginParams();
        }

        return loginParams;
    }

    /**
     * Skipped once the activity is finishing; called from the login-code callback and the
     * account-info handler.
     */
    private void dismissLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reuses one dialog; a null or empty msg shows the default form.
     */
    private void showLoading(String msg) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (TextUtils.isEmpty(msg)) {
            loadingDialog.showDefault();
        } else {
            loadingDialog.showWithText(msg);
        }
    }

    /**
     * Puts the login params' mPageCode under the key fomPageCode for stat reporting.
     */
    protected JSONObject getPageParams() {
        StatParams statParams = null;
        if (getLoginParams() != null) {
            statParams = StatParams.create();
            statParams.put("fomPageCode", getLoginParams().mPageCode);
        }
        return statParams;
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.b1);
        canSkip = getIntent().getBooleanExtra("wkgreader.intent.extra.CAN_SKIP", false);
        canBack = getIntent().getBooleanExtra("wkgreader.intent.extra.CAN_BACK", true);
        // The instanceof check leaves loginParams null when the extra holds anything else, and
        // getLoginParams then supplies an empty one.
        if (getIntent().getSerializableExtra("wkgreader.intent.extra.EXTRA_NIKENAME") instanceof LoginEntry.LoginParams) {
            loginParams = (LoginEntry.LoginParams) getIntent().getSerializableExtra("wkgreader.intent.extra.EXTRA_NIKENAME");
        }

        skipView = findViewById(R.id.bdb);
        toolbar = (Toolbar) findViewById(R.id.biw);

        // canSkip true shows both the skip view and toolbar; with canSkip and canBack both false
        // the toolbar is invisible but keeps its space.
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

        authCode = getIntent().getStringExtra("wkgreader.intent.extra.EXTRA_MASK_CODE");
        maskCode = getIntent().getStringExtra("wkgreader.intent.extra.NICKNAME");
        setSupportActionBar(toolbar);
        setToolbarTitle("");

        // Without a code there is nothing to show, so the params and both flags are forwarded to
        // phone login and this screen finishes; the return skips looking up and wiring the
        // remaining views.
        if (StringUtils.isEmpty(authCode)) {
            Intent intent = new Intent(this, LoginByPhoneActivity.class);
            intent.putExtra("wkgreader.intent.extra.EXTRA_NIKENAME", getLoginParams());
            intent.putExtra("wkgreader.intent.extra.CAN_SKIP", canSkip);
            intent.putExtra("wkgreader.intent.extra.CAN_BACK", canBack);
            startActivity(intent);
            finish();
            return;
        }

        phoneLabel = (TextView) findViewById(R.id.bh7);
        agreeCheckBox = (AppCompatCheckBox) findViewById(R.id.bb2);
        TextView phoneLoginView = (TextView) findViewById(R.id.bh_);
        TextView infoTextView = (TextView) findViewById(R.id.cej);
        infoTextView.setText(String.format(getResources().getString(R.string.a_0), getResources().getString(com.qq.e.R.string.app_name)));

        // maskCode takes precedence, so authCode appears only when maskCode is null or empty.
        if (!StringUtils.isEmpty(maskCode)) {
            phoneLabel.setText(maskCode);
        } else {
            phoneLabel.setText(authCode);
        }
        findViewById(R.id.ah3).setOnClickListener(this);
        findViewById(R.id.bzc).setOnClickListener(this);
        findViewById(R.id.c2b).setOnClickListener(this);

        findViewById(R.id.bwi).setOnClickListener(this);

        phoneLoginView.setOnClickListener(this);
        // Agree mode 0 always starts unchecked; otherwise the box starts checked when the privacy
        // check is off, the privacy status is 1, or the privacy dialog was shown and confirmed.
        if (Setting.get().getAgreeCheckMode() == 0) {
            agreeCheckBox.setChecked(false);
        } else {
            if (!AdConfigUtil.isPrivacyCheckEnabled() || WKRApplication.getInstance().getPrivacyStatus() == 1 || (AdConfig.isPrivacyDialogShown() && AdConfig.isPrivacyDialogConfirmed())) {
                agreeCheckBox.setChecked(true);
            } else {
                agreeCheckBox.setChecked(false);
            }
        }
        // Attached after the initial state is set, so only user changes reach LoginPresenter.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LoginPresenter.getInstance().reportAgreementChecked(getPageCode(), b);
            }
        });
    }

    /**
     * Handles only responses tagged wifi-login; the dialog closes for any code and the screen
     * finishes only on code 0.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void handleAccountInfo(AccountInfoRespBean infoRespBean) {
        if (!"wifi-login".equals(infoRespBean.getTag())) {
            return;
        }

        dismissLoading();
        if (infoRespBean.getCode() == 0) {
            // 登录成功
            finish();
        }

    }

    @Override
    protected String getPageCode() {
        return "wkr136";
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }


    /**
     * The argument is unused and onClick passes null; the login code arrives in retMsg rather than
     * in the result object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAuthRespBean(AuthRespBean authRespBean) {
        OAuthApi.setPermissions(3);
        OAuthApi.getLoginCode(5000L, "USERINFO", new BLCallback() {
            @Override
            public void run(int retCode, String retMsg, Object object) {
                dismissLoading();
                // Success needs retCode 1 and a retMsg longer than 10 characters, e.g. 11;
                // anything else, including an empty retMsg, falls back to phone login.
                if (retCode == 1 && !StringUtils.isEmpty(retMsg) && retMsg.length() > 10) {
                    // 验证成功
                    EventBus.getDefault().post(new WifiEvent("wifi_auth_success", retMsg));

                    LoginByWifiActivity.this.finish();
                } else {
                    // This screen is not finished, so backing out of phone login returns here; the
                    // intent carries the login params and canSkip, and the phone screen's canBack
                    // takes its default of true.
                    ToastUtils.show("验证失败，跳转短信登录");
                    Intent intent = new Intent(LoginByWifiActivity.this, LoginByPhoneActivity.class);
                    intent.putExtra("wkgreader.intent.extra.EXTRA_NIKENAME", getLoginParams());
                    intent.putExtra("wkgreader.intent.extra.CAN_SKIP", canSkip);
                    startActivity(intent);
                }
            }
        });
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void handleLoginSkip(LoginSkipEvent loginSkipEvent) {
        finish();
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public void onBackPressed() {

        // With canBack true a LoginSkipEvent is posted only if canSkip is set; with canBack false
        // WelcomeFinishEven is posted whatever canSkip is.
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
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean isStatEnabled() {
        return true;
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // 切换到手机号登录
        if (v.getId() == R.id.bh_) {
            // The stat is sent before opening phone login; this screen stays underneath.
            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr13601", "wkr1360102",
                    -1, query(), System.currentTimeMillis(), -1, null);
            Intent intent = new Intent(this, LoginByPhoneActivity.class);
            intent.putExtra("wkgreader.intent.extra.EXTRA_NIKENAME", getLoginParams());
            intent.putExtra("wkgreader.intent.extra.CAN_SKIP", canSkip);
            startActivity(intent);
        }

        else if (v.getId() == R.id.ah3) {
            // 登录
            if (!agreeCheckBox.isChecked()) {
                ToastUtils.show("请勾选并同意《隐私政策》和《服务协议》");
                return;
            }
            // The stat is sent only after the agreement check passes.
            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr13601", "wkr1360101",
                    -1, query(), System.currentTimeMillis(), -1, null);

            if (!AdConfig.isPrivacyAgreed()) {
                AdConfig.setPrivacyAgreed(true);
            }


            // The dialog stays up until the login-code callback or the account-info handler
            // dismisses it.
            showLoading("");

            if (AdConfig.isPrivacyAgreed()) {
                handleAuthRespBean(null);
            } else {
                AdConfig.setPrivacyAgreed(true);
                AdConfig.setPrivacyUploaded(true);
                AccountPresenter.getInstance().requestAuth();
                AccountPresenter.getInstance().syncPrivacyAgreement();
            }

        } else if (v.getId() == R.id.bzc) {
            ActivityUtils.startActivityByUrl(this, "https://reader.example/static/read/i/policy_girl.html");
        } else if (v.getId() == R.id.c2b) {
            ActivityUtils.startActivityByUrl(this, "https://reader.example/static/read/i/protocol_girl.html");
        } else if (v.getId() == R.id.bwi) {
            // Tapping the row toggles the box and fires the change listener's report.
            boolean checked = this.agreeCheckBox.isChecked();
            this.agreeCheckBox.setChecked(!checked);
        } else if (v.getId() == R.id.bdb) {
            // handleLoginSkip finishes this screen when the event reaches it.
            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr13601", "wkr1360103",
                    -1, query(), System.currentTimeMillis(), -1, null);
            EventBus.getDefault().post(new LoginSkipEvent());
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow reuses onBackPressed so it posts the same events as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
