/*
 * Collects a phone number and dialling code, requires the agreement checkbox, then asks OAuthApi
 * for an SMS code. On success it either posts a WifiEvent carrying a returned auth code or opens
 * VerificationCodeActivity. Intent extras supply the login params plus canSkip and canBack, which
 * decide the skip view, toolbar visibility and the event a back press posts. EventBus subscribers
 * finish the screen on a LoginSkipEvent or on an AccountInfoRespBean tagged "wifi-login" with code
 * 0. A lifecycle callback registered in initContent shows a toast when the app goes to the
 * background, and onDestroy unregisters it.
 */
package com.zennora.reader.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.elbebex.auth.core.BLCallback;
import com.elbebex.auth.openapi.LoginResult;
import com.elbebex.auth.openapi.OAuthApi;
import com.elbebex.auth.openapi.SMSInfo;
import com.zennora.reader.util.AdConfigUtil;
import com.zennora.reader.activity.BaseActivity;
import com.zennora.reader.activity.CountryRegionActivity;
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
import com.zennora.reader.util.ActivityLifecycleHelper;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoginByPhoneActivity extends BaseActivity implements View.OnClickListener {
    private View skipView;
    private String phoneNum;
    private EditText phoneEdit;
    private Toolbar toolbar;
    private AppCompatCheckBox agreeCheckBox;
    /**
     * Read from the intent, defaulting to false; when true the skip view and toolbar are shown and
     * a back press posts LoginSkipEvent.
     */
    private boolean canSkip;

    private LoadingDialog loadingDialog = null;
    /**
     * Defaults to true when the extra is absent; false together with canSkip false hides the
     * toolbar and makes a back press post WelcomeFinishEven.
     */
    private boolean canBack = true;

    private TextView countryCodeView;
    /**
     * Dialling code without the plus sign, sent in SMSInfo and passed to VerificationCodeActivity;
     * only the value 86 triggers the local number check in onClick.
     */
    private String countryCode = "86";


    /**
     * Null until set from the intent extra or created on demand by getLoginParams; forwarded to
     * the verification screen.
     */
    private LoginEntry.LoginParams loginParams;

    /**
     * Creates an empty LoginParams on first use, so callers get a non-null object even when the
     * intent extra was missing or of another type.
     */
    private LoginEntry.LoginParams getLoginParams() {
        if (loginParams == null) {
            loginParams = new LoginEntry.LoginParams();
        }

        return loginParams;
    }

    /**
     * Does nothing once the activity is finishing; both the SMS callback and the account-info
     * handler call it.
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
     * Builds the dialog on first use and reuses it afterwards; a null or empty msg shows the
     * default dialog rather than text.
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
        setContentView(R.layout.tp);

        Intent intent = getIntent();
        if (intent != null) {
            // The instanceof test leaves loginParams null for any other extra type, and
            // getLoginParams then supplies an empty one.
            if (intent.getSerializableExtra("wkgreader.intent.extra.EXTRA_NIKENAME") instanceof LoginEntry.LoginParams) {
                loginParams = (LoginEntry.LoginParams) intent.getSerializableExtra("wkgreader.intent.extra.EXTRA_NIKENAME");
            }

            canSkip = intent.getBooleanExtra("wkgreader.intent.extra.CAN_SKIP", false);
            canBack = intent.getBooleanExtra("wkgreader.intent.extra.CAN_BACK", true);
        }

        toolbar = (Toolbar) findViewById(R.id.biw);
        setSupportActionBar(toolbar);
        setToolbarTitle("");

        agreeCheckBox = (AppCompatCheckBox) findViewById(R.id.bb2);

        phoneEdit = (EditText) findViewById(R.id.y5);

        countryCodeView = (TextView) findViewById(R.id.bz6);

        skipView = findViewById(R.id.bdb);
        // canSkip true shows the skip view and toolbar; canSkip false with canBack false hides the
        // toolbar but keeps its space; canSkip false with canBack true leaves the toolbar as the
        // layout sets it.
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

        TextView titleTextView = findViewById(R.id.bv0);
        TextView phoneLoginView = (TextView) findViewById(R.id.c34);
        TextView salemanHeader = findViewById(R.id.a63);

        // Each of the three headings is a format string filled with the app name.
        titleTextView.setText(String.format(getResources().getString(R.string.p8), getResources().getString(com.qq.e.R.string.app_name)));
        phoneLoginView.setText(String.format(getResources().getString(R.string.p9), getResources().getString(com.qq.e.R.string.app_name)));
        salemanHeader.setText(String.format(getResources().getString(R.string.p_), getResources().getString(com.qq.e.R.string.app_name)));

        findViewById(R.id.ml).setOnClickListener(this);
        findViewById(R.id.bzc).setOnClickListener(this);
        findViewById(R.id.c2b).setOnClickListener(this);
        findViewById(R.id.aa8).setOnClickListener(this);

        findViewById(R.id.bwi).setOnClickListener(this);

        countryCodeView.setOnClickListener(this);

        // Agree mode 0 always starts unchecked; otherwise the box starts checked when the privacy
        // check is disabled, the privacy status is 1, or the privacy dialog was both shown and
        // confirmed.
        if (Setting.get().getAgreeCheckMode() == 0) {
            agreeCheckBox.setChecked(false);
        } else {
            if (!AdConfigUtil.isPrivacyCheckEnabled() || WKRApplication.getInstance().getPrivacyStatus() == 1 || (AdConfig.isPrivacyDialogShown() && AdConfig.isPrivacyDialogConfirmed())) {
                agreeCheckBox.setChecked(true);
            } else {
                agreeCheckBox.setChecked(false);
            }
        }
        // The listener is attached after the initial setChecked, so only user changes are reported
        // to LoginPresenter.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LoginPresenter.getInstance().reportAgreementChecked(getPageCode(), b);
            }
        });


        // regionCallback is created once and registered with the application-wide helper;
        // onDestroy unregisters it.
        if (regionCallback == null) {
            regionCallback = new ActivityLifecycleHelper.ActivityLifecycleCallback() {
                @Override
                public void onAppBackground(Activity activity) {
                    ToastUtils.show(String.format(getString(R.string.dc), getString(com.qq.e.R.string.app_name)));
                }

                @Override
                public void onAppForeground(Activity activity) {

                }
            };
        }
        ActivityLifecycleHelper.getInstance(getApplication()).register(regionCallback);
    }

    /**
     * Priority 2 and a tag filter: only responses tagged wifi-login are handled, the dialog closes
     * whatever the code, and the screen finishes only on code 0.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void handleAccountInfo(AccountInfoRespBean infoRespBean) {

        if (!"wifi-login".equals(infoRespBean.getTag())) {
            return;
        }

        dismissLoading();
        if (infoRespBean.getCode() == 0) {
            finish();
        }
    }

    @Override
    protected String getPageCode() {
        return "wkr137";
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }


    /**
     * The event argument is unused and onClick calls this with null; the SMS request is built from
     * the current phoneNum and countryCode fields, so phoneNum must be set first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAuthRespBean(AuthRespBean authRespBean) {
        SMSInfo smsInfo = new SMSInfo();
        smsInfo.countryCode = this.countryCode;
        smsInfo.phoneNum = this.phoneNum;
        smsInfo.scope = "USERINFO";
        OAuthApi.setPermissions(3);

        OAuthApi.getSMSCode(smsInfo, new BLCallback() {
            @Override
            public void run(int retCode, String retMsg, final Object object) {
                dismissLoading();
                // retCode 1 with a non-null result counts as success; any other outcome only
                // closes the dialog and shows a failure toast.
                if (retCode == 1 && object != null) {

                    final LoginResult loginResult = (LoginResult) object;

                    // An auth code longer than 10 characters, e.g. 11, is posted at once as a
                    // WifiEvent; an empty or shorter code leads to the verification screen.
                    if (!StringUtils.isEmpty(loginResult.mAuthCode) && loginResult.mAuthCode.length() > 10) {
                        EventBus.getDefault().post(new WifiEvent("wifi_auth_success", loginResult.mAuthCode));
                    } else {

                        VerificationCodeActivity.start2(LoginByPhoneActivity.this, phoneNum, countryCode, getLoginParams(), canSkip);
                    }
                } else {
                    ToastUtils.show("获取验证码失败");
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 50001 matches the request code used when opening CountryRegionActivity; an empty
        // returned code keeps the previous one.
        if (50001 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                String countryCode = data.getStringExtra("country_region_code");
                if (!StringUtils.isEmpty(countryCode)) {
                    this.countryCode = countryCode;
                    countryCodeView.setText("+" + countryCode);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // canSkip posts LoginSkipEvent; otherwise WelcomeFinishEven is posted only when canBack is
        // false; the activity then closes as usual.
        if (canSkip) {
            EventBus.getDefault().post(new LoginSkipEvent());
        } else {
            if (!canBack) {
                EventBus.getDefault().post(new WelcomeFinishEven());
            }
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
        if (v.getId() == R.id.bzc) {
            ActivityUtils.startActivityByUrl(this, "https://reader.example/static/read/i/policy_girl.html");
        } else if (v.getId() == R.id.c2b) {
            ActivityUtils.startActivityByUrl(this, "https://reader.example/static/read/i/protocol_girl.html");
        } else if (v.getId() == R.id.ml) {
            // Without agreement a toast is shown and nothing else happens, including the stat
            // event below.
            if (!agreeCheckBox.isChecked()) {
                ToastUtils.show("请勾选并同意《隐私政策》和《服务协议》");
                return;
            }
            phoneNum = phoneEdit.getText().toString();

            // Only code 86 is checked locally: 13800000000 (11 digits starting with 1) passes,
            // while 1380000000 (10 digits) or an empty field returns silently without a toast;
            // other codes pass any input.
            if ("86".equals(countryCode)
                    && (StringUtils.isEmpty(phoneNum) || !phoneNum.startsWith("1") || phoneNum.length() != 11)) {
                return;
            }

            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr13701", "wkr1370101",
                    -1, query(), System.currentTimeMillis(), -1, null);

            if (!AdConfig.isPrivacyAgreed()) {
                AdConfig.setPrivacyAgreed(true);
            }

            // The dialog stays up until the SMS callback or the account-info handler dismisses it.
            showLoading("");

            if (AdConfig.isPrivacyAgreed()) {
                handleAuthRespBean(null);
            } else {
                AdConfig.setPrivacyAgreed(true);
                AccountPresenter.getInstance().requestAuth();
                AdConfig.setPrivacyUploaded(true);
                AccountPresenter.getInstance().syncPrivacyAgreement();
            }
        } else if (v.getId() == R.id.aa8) {
            phoneEdit.setText("");
        } else if (v.getId() == R.id.bwi) {
            // The row toggles the checkbox, which also fires the change listener and its report.
            boolean checked = this.agreeCheckBox.isChecked();
            this.agreeCheckBox.setChecked(!checked);
        } else if (v.getId() == R.id.bdb) {
            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr13701", "wkr1370102",
                    -1, query(), System.currentTimeMillis(), -1, null);
            // handleLoginSkip finishes this screen when the event reaches it.
            EventBus.getDefault().post(new LoginSkipEvent());
        } else if (v.getId() == R.id.bz6) {
            // The current code is passed so the picker can preselect it; the choice returns
            // through onActivityResult.
            Intent intent = new Intent(this, CountryRegionActivity.class);
            intent.putExtra("key_params_country_region_code", countryCode);
            startActivityForResult(intent, 50001);

            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr13701", "wkr1370103",
                    -1, query(), System.currentTimeMillis(), -1, null);
        }
    }

    private ActivityLifecycleHelper.ActivityLifecycleCallback regionCallback = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityLifecycleHelper.getInstance(WKRApplication.getInstance()).unregister(regionCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow goes through onBackPressed so it posts the same events as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
