/*
 * Builds the feedback screen: device and account identifiers, service contact details, an optional
 * contact-login link, and a text box whose contents are sent through AccountPresenter. The cached
 * "about" data and account changes arrive as event-bus events that fill the service fields and
 * decide whether the contact link shows. Submitting disables the send button until a
 * "FeedBack"-tagged response re-enables it. An app-wide lifecycle callback registered in
 * initContent toasts when the app goes to the background and is removed in onDestroy.
 */
package com.zennora.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.LoginEntry;
import com.zennora.reader.config.StorageManager;
import com.zennora.reader.config.User;
import com.zennora.reader.crypto.Rsa;
import com.zennora.reader.dialog.LoadingDialog;
import com.zennora.reader.event.LoginEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.AboutRespBean;
import com.zennora.reader.mvp.model.RespBean.AccountInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.BaseRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.OnlineServiceHelper;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.DeviceUtils;
import com.zennora.reader.config.Setting;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.util.ActivityLifecycleHelper;
import com.zennora.reader.util.VipUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    /**
     * businessId and serviceUrl stay null until handleAbout runs, and the online-service click
     * passes them as they are.
     */
    private String businessId;
    private String serviceUrl;

    private TextView websiteView;
    private TextView nicknameView;
    private TextView identifierView;
    private TextView onlineServiceView;
    private TextView telView;

    private TextView contactLinkView, contactTipView;
    private EditText feedbackInput;
    private EditText contentInput;
    private EditText contactInput;
    private Button submitButton;
    private String fromSource;
    private View bannerView;
    private Toolbar toolbar;
    /**
     * Created once and registered with the application-level helper; onDestroy must unregister the
     * same instance.
     */
    private ActivityLifecycleHelper.ActivityLifecycleCallback appStateListener = null;

    @Override
    protected void initContent() {
        setContentView(R.layout.at);
        initView();
        if (getIntent() != null) {
            fromSource = getIntent().getStringExtra("from");
        }
        setSupportActionBar(toolbar);
        setToolbarTitle(R.string.m3);
        // feedbackInput is an alias of contentInput; submit and the success handler read and clear
        // this same field.
        feedbackInput = contentInput;
        feedbackInput.setSingleLine(false);
        feedbackInput.setHorizontallyScrolling(false);

        // Asks for the cached about data; handleAbout fills the website, phone and service fields
        // when it arrives.
        AccountPresenter.getInstance().getAboutCache();
        // Identifier shown to the user: the prefix, then the client UUID, then "." and the account
        // id when logged in. Example: UUID "u1" with account 42 gives "g3.1.3.u1.42".
        String roleName = "g3.1.3.";

        roleName += User.get().getClientUUID();
        User.UserAccount account = User.get().getUserAccount();
        if (account != null) {
            nicknameView.setText(account.nickname);
            roleName += "." + account.id;
        }
        identifierView.setText(roleName);
        SpannableString linkText = new SpannableString(
                getString(R.string.hd));
        linkText.setSpan(new UnderlineSpan(), 0, linkText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contactLinkView.setText(linkText);
        // Non-VIP users see the contact link and tip; handleAccountInfo re-runs this check when
        // account info changes.
        updateContactVisibility(!VipUtil.isVip());

        onlineServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from the helper is caught and only printed, so the tap does
                    // nothing visible.
                    OnlineServiceHelper.getInstance().openService(businessId, serviceUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (appStateListener == null) {
            appStateListener = new ActivityLifecycleHelper.ActivityLifecycleCallback() {
                @Override
                public void onAppBackground(Activity activity) {
                    // Fires when the whole app goes to the background while this callback is
                    // registered, not only when this screen is hidden.
                    ToastUtils.show(String.format(FeedbackActivity.this.getString(R.string.dc), getString(R.string.app_name)));
                }

                @Override
                public void onAppForeground(Activity activity) {
                }
            };
        }
        ActivityLifecycleHelper.getInstance(getApplication()).register(appStateListener);
    }

    /**
     * The shown branch also logs an exposure stat each time it runs, so every account update that
     * keeps the link visible logs again.
     */
    private void updateContactVisibility(boolean show) {
        if (show) {
            contactLinkView.setVisibility(View.VISIBLE);
            contactTipView.setVisibility(View.VISIBLE);
            bannerView.setBackgroundColor(getResources().getColor(R.color.kb));
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr1801", "wkr180101", -1, null, System.currentTimeMillis(), -1, null);
        } else {
            contactLinkView.setVisibility(View.GONE);
            contactTipView.setVisibility(View.GONE);
            bannerView.setBackgroundColor(getResources().getColor(R.color.uc));
        }
    }

    private void startWifiLogin() {
        NewStat.getInstance().updateLoginStatCode(getExtSourceId(), getPageCode(),
                "wkr1801",
                "wkr180101");
        // Login preparation and the stat code are set before the network check, so they are
        // already updated when the offline path returns early.
        Setting.get().prepareLogin();
        if (!NetUtils.isConnected(this)) {
            ToastUtils.show(mContext, getString(R.string.qe));
            // On the offline path the login is logged with status 1 and no login starts.
            NewStat.getInstance().onLoginEvent(1);
            return;
        }
        // Starts the wifi login with this page's code; its progress comes back through
        // handleLoginEvent.
        new LoginEntry.Builder()
                .pageCode(getPageCode())
                .build()
                .wifiLogin(this);
    }

    @Override
    protected String getPageCode() {
        return "wkr18";
    }

    @Override
    protected JSONObject getPageExtras() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            // With org.json, putting a null value removes the key, so a missing "from" extra gives
            // an empty object rather than an error.
            object.put("from", fromSource);
        } catch (Exception e) {
            e.printStackTrace();
            return super.getPageExtras();
        }
        return object;

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected boolean isStatusBarColorEnabled() {
        return true;
    }

    private void dismissLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading(String hint) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (TextUtils.isEmpty(hint)) {
            loadingDialog.showLoading();
            return;
        }
        loadingDialog.showLoading(hint);
    }

    private LoadingDialog loadingDialog = null;

    private void initView() {
        bannerView = findViewById(R.id.yo);
        toolbar = (Toolbar) findViewById(R.id.biw);
        websiteView = (TextView) findViewById(R.id.c7x);
        nicknameView = (TextView) findViewById(R.id.c7p);
        identifierView = (TextView) findViewById(R.id.c7k);
        onlineServiceView = (TextView) findViewById(R.id.c7s);
        telView = (TextView) findViewById(R.id.c7t);

        contentInput = (EditText) findViewById(R.id.content);
        contactInput = (EditText) findViewById(R.id.al3);
        submitButton = (Button) findViewById(R.id.bg6);
        contactLinkView = (TextView) findViewById(R.id.c7n);
        contactTipView = (TextView) findViewById(R.id.c7o);
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void handleAccountInfo(AccountInfoRespBean bean) {
        // Priority 2 lets this run before lower-priority subscribers; the VIP state is read again,
        // not taken from the bean.
        updateContactVisibility(!VipUtil.isVip());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAbout(AboutRespBean bean) {
        // Failed or empty replies leave the earlier values in place, including null service
        // fields.
        if (bean.getCode() != 0 || !bean.hasData() || bean.getData() == null) {
            return;
        }
        AboutRespBean.DataBean aboutData = bean.getData();
        websiteView.setText(aboutData.getWebsite());
        String onlineServiceNo = aboutData.getService_tel();
        serviceUrl = aboutData.getService_url();
        businessId = aboutData.getBusiness_id();
        telView.setText(onlineServiceNo);
    }

    @Override
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent event) {
        // Status 0 shows the loading dialog and 1 hides it; any other status is ignored.
        if (event.getStatus() == 0) {
            showLoading(null);
        } else if (event.getStatus() == 1) {
            dismissLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFeedBackAdd(BaseRespBean bean) {
        // Only feedback replies are handled, because other BaseRespBean events share this type.
        if ("FeedBack".equals(bean.getTag())) {
            if (bean.getCode() == 0) {
                feedbackInput.setText("");
                // The button is re-enabled on both outcomes; on failure the typed text is kept so
                // it can be sent again.
                submitButton.setEnabled(true);
                ToastUtils.show(getBaseContext(), "您的反馈已收到，谢谢！");
            } else {
                submitButton.setEnabled(true);
                ToastUtils.show(getBaseContext(), "保存失败，请稍后重试");
            }
        }
    }


    /**
     * Joins the device id, the Android id and, when logged in, the account id with ".", for
     * example "d.a.42". With encrypt set, each part is passed through Rsa.encryptNV2 first.
     */
    public String getIdentifier(boolean encrypt) {
        List<String> identifierList = new ArrayList<>();

        identifierList.add(DeviceUtils.getDeviceId(mContext));
        identifierList.add(DeviceUtils.getAndroidIdV2(getApplicationContext(), StorageManager.getAndroidIdFilePath()));

        User.UserAccount account = User.get().getUserAccount();
        String mobile = null;

        if (account != null) {
            mobile = String.valueOf(account.id);
        }

        if (mobile != null) {
            identifierList.add(mobile);
        }
        for (int i = 0; i < identifierList.size(); i++) {
            // Null parts become "" so the join keeps its positions; a missing device id gives
            // ".a.42".
            if (identifierList.get(i) == null) {
                identifierList.set(i, "");
            }

            if (encrypt) {
                identifierList.set(i, Rsa.encryptNV2(identifierList.get(i)));
            }
        }

        return TextUtils.join(".", identifierList);
    }

    public void clickHandler(View v) {
        switch (v.getId()) {
            // 联系方式
            case R.id.c7n:
                // The contact link starts a login only when the account has no union value, or
                // when there is no account.
                if (!isUnionEmpty()) {
                    return;
                }
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(),
                        "wkr1801",
                        "wkr180101",
                        -1, null, System.currentTimeMillis(), -1, null);
                startWifiLogin();
                break;
            case R.id.b58:
                // Opens a fixed web page through ACTION_VIEW; if no app can handle it, the
                // exception is swallowed and nothing happens.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse("http://www.shdf.gov.cn/shdf/channels/740.html");
                    intent.setData(uri);

                    startActivity(intent);
                }catch (Exception e){
                }
                break;
            // 发送
            case R.id.bg6:
                // Trimmed, so input that is only whitespace counts as empty and is rejected.
                String content = feedbackInput.getText().toString().trim();
                if (content.isEmpty()) {
                    ToastUtils.show(mContext, "请填写意见内容");
                    return;
                }
                if (!NetUtils.isConnected(this)) {
                    ToastUtils.show(mContext, getString(R.string.t6));
                    return;
                }
                if (!content.isEmpty() && StringUtils.isValidContent(mContext, content)) {
                    // Disabled before sending so repeated taps cannot send duplicates;
                    // handleFeedBackAdd re-enables it.
                    submitButton.setEnabled(false);
                    String identifier = getIdentifier(false);
                    // Content that matches this fixed string, ignoring case, opens TestActivity
                    // instead of sending feedback.
                    if ("8d632bb".equalsIgnoreCase(content)) {
                        startActivity(new Intent(FeedbackActivity.this.mContext, TestActivity.class));
                        break;
                    }
                    // The plain, unencrypted identifier is sent along with the trimmed contact
                    // field.
                    AccountPresenter.getInstance().addFeedback(content, identifier, contactInput.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback registered in initContent so the app-wide helper stops toasting for
        // this closed screen.
        ActivityLifecycleHelper.getInstance(WKRApplication.getInstance()).unregister(appStateListener);
    }

    private boolean isUnionEmpty() {
        User.UserAccount account = User.get().getUserAccount();
        String strUnion = account != null ? account.union : null;
        return TextUtils.isEmpty(strUnion);
    }
}
