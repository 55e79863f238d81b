/*
 * Settings screen that binds account, privacy and auto-pay state to the layout and routes clicks
 * and switch changes through two handlers. The states start from UserAccountUtils values, and the
 * login_ready bus event calls updateUserInfo to refresh them; logout posts that same event. The
 * private switch makes a server round-trip: onCheckedChanged shows a loading popup and calls
 * requester.setPrivate, and the getUserPrivateResult observer dismisses the popup and then stores
 * or rolls back the value. Code-driven changes to that switch set suppressCheckChange first, so
 * onCheckedChanged skips them. Version checks go through checkVersionUpdate and the switcher
 * config observer, which may open showUpgradePopup.
 */
package com.zennora.reader.jinshu.module_main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.XPopup;
import com.zennora.reader.activity.AboutActivity;
import com.zennora.reader.activity.BookHistoryActivity;
import com.zennora.reader.activity.FeedbackActivity;
import com.zennora.reader.jinshu.lib_common.bind.ClickProxy;
import com.zennora.reader.jinshu.lib_common.channel.ChannelUtils;
import com.zennora.reader.jinshu.lib_common.data.bean.UserInfoAndToken;
import com.zennora.reader.jinshu.lib_common.data.bean.mine.UserInfo;
import com.zennora.reader.jinshu.lib_common.data.repository.LoginRepository;
import com.zennora.reader.jinshu.lib_common.databus.LiveDataBus;
import com.zennora.reader.jinshu.lib_common.mmkv.MMKVUtils;
import com.zennora.reader.jinshu.lib_common.mmkv.UserAccountUtils;
import com.zennora.reader.jinshu.lib_common.report.NewStat;
import com.zennora.reader.jinshu.lib_common.response.DataResult;
import com.zennora.reader.jinshu.lib_common.state.State;
import com.zennora.reader.jinshu.lib_common.ui.StateHolder;
import com.zennora.reader.jinshu.lib_common.utils.GtcHolderManager;
import com.zennora.reader.jinshu.lib_common.utils.PayUtils;
import com.zennora.reader.jinshu.lib_common.utils.PermissionUtils;
import com.zennora.reader.jinshu.lib_common.utils.Utils;
import com.zennora.reader.jinshu.lib_common.view.LoadingPopView;
import com.zennora.reader.jinshu.module_main.BR;
import com.zennora.reader.jinshu.module_main.R;
import com.zennora.reader.jinshu.module_main.data.bean.SwitcherConfigBean;
import com.zennora.reader.jinshu.module_main.data.bean.UserPrivateBean;
import com.zennora.reader.jinshu.module_main.domain.request.WsMainRequester;
import com.zennora.reader.jinshu.module_main.ui.WsBaseActivity;
import com.zennora.reader.jinshu.module_main.view.UpdataVersionPopView;

import binding.DataBindingConfig;

import org.json.JSONObject;

import toast.ToastUtils;

public class AccountSettingActivity extends WsBaseActivity implements CompoundButton.OnCheckedChangeListener {

    public static class AccountSettingState extends StateHolder {
        /**
         * replaceFirst removes the first f, l or g, so "g3.5.0" becomes "3.5.0" and the label
         * reads "V3.5.0".
         */
        public final State<String> version = new State<>("V" + "g3.5.0".replaceFirst("f|l|g", ""));
        public final State<String> channelInfo = new State<>("");
        /**
         * These start from stored account values when the holder is created; privateOn and
         * autoPayOn are true only for a stored status of 1.
         */
        public final State<Boolean> loggedIn = new State<>(UserAccountUtils.isLogin());
        public final State<Boolean> privateOn = new State<>(UserAccountUtils.getPrivateStatus() == 1);
        public final State<Boolean> autoPayOn = new State<>(UserAccountUtils.getAutoPayStatus() == 1);
    }

    public AccountSettingState states;

    public ClickProxy clickProxy;

    public WsMainRequester requester;

    /**
     * Cached private switch, looked up in updateUserInfo or captured in the checked-change
     * callback; it stays null until one of them runs.
     */
    public CompoundButton privateSwitch;

    public LoadingPopView loadingPopup;

    // Set before the private switch is changed from code so that the next callback is ignored.
    public boolean suppressCheckChange = false;

    public boolean pendingInit = true;

    @Override
    public DataBindingConfig getDataBindingConfig() {
        this.clickProxy = new ClickProxy();
        // Passing this as checkedChangeListener sends every bound switch to onCheckedChanged,
        // which tells them apart by view id.
        return new DataBindingConfig(R.layout.ws_activity_account_setting_new, BR.vm, states)
                .addBindingParam(BR.click, clickProxy)
                .addBindingParam(BR.checkedChangeListener, this);
    }

    @Override
    public void initViewModel() {
        states = getActivityScopeViewModel(AccountSettingState.class);
        requester = getActivityScopeViewModel(WsMainRequester.class);
        // Registering the requester as a lifecycle observer lets it receive this activity's
        // lifecycle events.
        getLifecycle().addObserver(requester);
    }

    /**
     * Runs on every login_ready event, including the one that logout posts, and re-reads values
     * from UserAccountUtils rather than from the passed UserInfo.
     */
    private void updateUserInfo(UserInfo info) {
        states.loggedIn.set(UserAccountUtils.isLogin());
        Boolean isPrivate = UserAccountUtils.getPrivateStatus() == 1;
        states.privateOn.set(isPrivate);
        // The binding sets the switch from privateOn; it is set here first, with the flag.
        if (privateSwitch == null) {
            privateSwitch = findViewById(R.id.switch_private);
        }
        // The flag is set only when the value actually differs, because setChecked with the
        // current value fires no callback and would leave the flag set, swallowing the user's next
        // toggle.
        if (privateSwitch != null && !isPrivate.equals(privateSwitch.isChecked())) {
            suppressCheckChange = true;
            privateSwitch.setChecked(isPrivate);
        }
        // Same format as in onInput, refreshed here so it picks up the current user id.
        states.channelInfo.set("231103." + ChannelUtils.getChannel() + "." + UserAccountUtils.getUserId());
    }

    /**
     * Clearing the reference lets showLoading create a fresh view, since the popup is built with
     * isDestroyOnDismiss.
     */
    public final void dismissLoading() {
        if (loadingPopup != null) {
            if (loadingPopup.isShow()) {
                loadingPopup.dismiss();
            }
            loadingPopup = null;
        }
    }

    public final void showLoading() {
        // Any previous popup is closed first, so at most one is tracked in loadingPopup.
        dismissLoading();
        loadingPopup = new LoadingPopView(AccountSettingActivity.this);
        new XPopup.Builder(this)
                .hasShadowBg(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(true)
                .navigationBarColor(Utils.getApp().getResources().getColor(com.zennora.reader.jinshu.module_reader.R.color.black))
                .isDestroyOnDismiss(true)
                .isLightNavigationBar(false)
                .asCustom(loadingPopup)
                .show();
    }

    @Override
    public void onInput() {
        super.onInput();
        clickProxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_back) {
                    finish();
                } else if (v.getId() == R.id.ll_history) {
                    Intent intent = new Intent(AccountSettingActivity.this, BookHistoryActivity.class);
                    startActivity(intent);
                } else if (v.getId() == R.id.ll_privacy_agreement) {
                    ARouter.getInstance().build("/go/web")
                            .withString("wkgreader.intent.extra.WEBVIEW_URL", "https://docs.example/static/read/i/jin_privacy.html")
                            .navigation();
                } else if (v.getId() == R.id.ll_user_agreement) {
                    ARouter.getInstance().build("/go/web")
                            .withString("wkgreader.intent.extra.WEBVIEW_URL", "https://docs.example/static/read/i/jin_user_agreement.html")
                            .navigation();
                } else if (v.getId() == R.id.ll_sdk_agreement) {
                    ARouter.getInstance().build("/go/web")
                            .withString("wkgreader.intent.extra.WEBVIEW_URL", "https://docs.example/static/read/i/jin_sdk.html")
                            .navigation();
                } else if (v.getId() == R.id.ll_version_update_cl) {
                    // The answer comes back through getSwitcherConfigResult, which is observed in
                    // onOutput.
                    requester.checkVersionUpdate();
                } else if (v.getId() == R.id.ll_contract_us) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.ws_mine_number_contact)));
                    startActivity(intent);
                } else if (v.getId() == R.id.ll_ws_mine_clear_cache) {
                    ToastUtils.show("缓存清理成功");
                } else if (v.getId() == R.id.tv_ws_mine_logout) {
                    // A failed logout leaves every value unchanged and shows nothing.
                    LoginRepository.getInstance().logout(new DataResult.Result<UserInfoAndToken>() {
                        @Override
                        public void onResult(DataResult<UserInfoAndToken> result) {
                            if (result.getResponseStatus().isSuccess()) {
                                // Saves the user info returned by logout, then sets the three
                                // chase flags to true.
                                UserAccountUtils.saveUserInfo(result.getResult().getUserInfo(), false);
                                MMKVUtils.getInstance().putBoolean("mmkv_common_key_chase_read", true);
                                MMKVUtils.getInstance().putBoolean("mmkv_common_key_chase_watch", true);
                                MMKVUtils.getInstance().putBoolean("mmkv_common_key_chase_store", true);
                                // Posting login_ready also reaches updateUserInfo in this
                                // activity, which refreshes the private switch and the channel
                                // line.
                                LiveDataBus.get().with("login_ready", UserInfo.class)
                                        .postValue(result.getResult().getUserInfo());
                                ToastUtils.show("退出登录成功");
                                states.loggedIn.set(false);
                            }
                        }
                    });
                } else if (v.getId() == R.id.ll_account_delete_cl) {
                    // Deletion is offered only to a logged-in user; otherwise only a toast is
                    // shown.
                    if (!UserAccountUtils.isLogin()) {
                        ToastUtils.show("用户未登录");
                    } else {
                        startActivity(new Intent(AccountSettingActivity.this, AccountDeleteActivity.class));
                    }
                } else if (v.getId() == R.id.ll_teenager_open) {
                    ARouter.getInstance().build("/mine/teenager/open/new")
                            .withBoolean("IS_OPEN", true)
                            .navigation();
                } else if (v.getId() == R.id.ws_mine_frame_phone_permission) {
                    // The phone and file permission rows open the same system settings screen.
                    PermissionUtils.openPermissionSettings(AccountSettingActivity.this);
                } else if (v.getId() == R.id.ws_mine_frame_file_permission) {
                    PermissionUtils.openPermissionSettings(AccountSettingActivity.this);
                } else if (v.getId() == R.id.ws_mine_frame_permission) {
                    ARouter.getInstance().build("/go/web")
                            .withString("wkgreader.intent.extra.WEBVIEW_URL", "https://docs.example/static/read/i/jin_jurisdiction_list.html")
                            .navigation();
                } else if (v.getId() == R.id.ll_feedback) {
                    Intent intent = new Intent(AccountSettingActivity.this, FeedbackActivity.class);
                    // The help page address reaches FeedbackActivity as the url extra.
                    intent.putExtra("url", "https://help-pages.example/jin_prod_sc/module/help.html");
                    startActivity(intent);
                } else if (v.getId() == R.id.ws_mine_frame_about) {
                    startActivity(new Intent(AccountSettingActivity.this, AboutActivity.class));
                }
            }
        });
        // Filled once at input time and rewritten by updateUserInfo; the channel and user id are
        // joined as 231103.<channel>.<id>.
        states.channelInfo.set("231103." + ChannelUtils.getChannel() + "." + UserAccountUtils.getUserId());
    }

    @Override
    public String pageCode() {
        // The same page code is passed as the page argument of the click reports below.
        return "wkr391";
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.ws_mine_recommend_switch) {
            // The two recommend switches are only persisted locally, under their MMKV keys.
            MMKVUtils.getInstance().putBoolean("mmvk_key_ws_recommend_switch", isChecked);
        } else if (buttonView.getId() == R.id.ws_mine_recommend_content_switch) {
            MMKVUtils.getInstance().putBoolean("mmvk_key_ws_recommend_content_switch", isChecked);
        } else if (buttonView.getId() == R.id.switch_private) {
            // Captured so that the result observer can later revert this switch.
            privateSwitch = buttonView;
            // A change made from code consumes the flag once and is not treated as user input.
            if (suppressCheckChange) {
                suppressCheckChange = false;
                return;
            }
            if (!UserAccountUtils.isLogin()) {
                // Logged-out users are sent to login and the switch is turned back off, so no
                // request is made.
                PayUtils.loginJumpCount++;
                if (GtcHolderManager.gtcEnabled) {
                    ARouter.getInstance().build("/go/login").navigation();
                } else {
                    ARouter.getInstance().build("/go/login").navigation();
                }
                if (Boolean.TRUE.equals(privateSwitch.isChecked())) {
                    privateSwitch.setChecked(false);
                }
                return;
            }
            showLoading();
            // The server reply is handled by the getUserPrivateResult observer, which also
            // dismisses the loading popup.
            requester.setPrivate(isChecked ? 1 : 0);
            JSONObject jsonObject = new JSONObject();
            try {
                // JSONObject.put declares a checked JSONException; if it is thrown, the event is
                // reported without a type.
                jsonObject.put("type", privateSwitch.isChecked() ? 1 : 0);
            } catch (Throwable e) {
            }
            // Reports the private toggle with type 1 for on and 0 for off.
            NewStat.getInstance().reportClick(extSourceId, "wkr391", "wkr39101", "wkr3910101", null, System.currentTimeMillis(), jsonObject);
        } else if (buttonView.getId() == R.id.switch_auto_pay) {
            if (isChecked) {
                // Auto-pay is stored locally only, with no server call, before the click is
                // reported.
                UserAccountUtils.setAutoPayStatus(1);
            } else {
                UserAccountUtils.setAutoPayStatus(0);
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", isChecked ? 1 : 0);
            } catch (Throwable e) {
            }
            NewStat.getInstance().reportClick(extSourceId, "wkr391", "wkr39101", "wkr3910102", null, System.currentTimeMillis(), jsonObject);
        }
    }

    @Override
    public void onOutput() {
        super.onOutput();
        // Observing login_ready here ties updateUserInfo to this activity's lifecycle.
        LiveDataBus.get().with("login_ready", UserInfo.class)
                .observe(this, this::updateUserInfo);
        requester.getSwitcherConfigResult().observe(this, new Observer<DataResult<SwitcherConfigBean>>() {
            @Override
            public void onChanged(DataResult<SwitcherConfigBean> result) {
                if (result.getResponseStatus().isSuccess()) {
                    // A missing bean or an upgrade status of 0 means no update, and any other
                    // status opens the upgrade popup; a failed request shows nothing.
                    if (result.getResult() == null || result.getResult().mUpgradeBean == null || result.getResult().mUpgradeBean.status == 0) {
                        ToastUtils.show(getString(R.string.ws_mine_no_update));
                    } else {
                        showUpgradePopup(result.getResult().mUpgradeBean);
                    }
                }
            }
        });
        requester.getUserPrivateResult().observe(this, new Observer<DataResult<UserPrivateBean>>() {
            @Override
            public void onChanged(DataResult<UserPrivateBean> result) {
                dismissLoading();
                // Success needs every level to be non-null and isResult to be true; the stored
                // status then becomes 1 for any nonzero is_private.
                if (result != null && result.getResponseStatus() != null && result.getResponseStatus().isSuccess() && result.getResult() != null && result.getResult().isResult()) {
                    UserAccountUtils.setPrivateStatus(result.getResult().getIs_private() == 0 ? 0 : 1);
                } else {
                    if (result != null) {
                        if (result.getResult() != null) {
                            // On failure the server's is_private wins. For example, the user turns
                            // the switch on and the reply carries is_private 0, so b is false, the
                            // switch is set back off under the flag, and status 0 is stored.
                            Boolean b = (result.getResult().getIs_private() != 0);
                            if (privateSwitch != null && !b.equals(privateSwitch.isChecked())) {
                                suppressCheckChange = true;
                                privateSwitch.setChecked(b);
                            }
                            UserAccountUtils.setPrivateStatus(b ? 1 : 0);
                        }
                        // The server message is shown when present; otherwise a generic network
                        // message is shown.
                        if (result.getResponseStatus() != null && !TextUtils.isEmpty(result.getResponseStatus().getMessage())) {
                            ToastUtils.show(result.getResponseStatus().getMessage());
                        } else {
                            ToastUtils.show("网络异常，请稍后再试！");
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks in MMKV that the update popup was shown, then wires the close and update actions.
     */
    public final void showUpgradePopup(SwitcherConfigBean.UpgradeBean contentBean) {
        MMKVUtils.getInstance().putBoolean("mmkv_ws_update_version_pop_isshow", true);
        UpdataVersionPopView popup = new UpdataVersionPopView(AccountSettingActivity.this);
        popup.setContentBean(contentBean);
        popup.setUpdataVersionListener(new UpdataVersionPopView.UpdataVersionListener() {
            @Override
            public void onClose(int whichChild) {
                popup.dismiss();
            }

            @Override
            public void onUpdate(String url, int whichChild) {
                // A failure to start the view intent is caught and reported with a toast instead
                // of crashing.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    // Fall back to the stock browser when only the system chooser resolves the link.
                    if (!hasExternalHandler(AccountSettingActivity.this, intent)) {
                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show("打开更新链接失败");
                }
                // whichChild 0 closes the popup after opening the link; other values keep it open.
                if (whichChild == 0) {
                    popup.dismiss();
                }
            }
        });
        // A forced upgrade (isForce not 0) cannot be dismissed by an outside touch or by back,
        // only through the listener's buttons.
        new XPopup.Builder(this)
                .hasShadowBg(true)
                .isDestroyOnDismiss(true)
                .autoFocusEditText(false)
                .dismissOnTouchOutside(contentBean.isForce == 0)
                .dismissOnBackPressed(contentBean.isForce == 0)
                .asCustom(popup)
                .show();
    }

    /**
     * resolveActivity returns the default match. When several apps can handle the link and none is
     * the default, the system resolver from the android package is returned, so false means no
     * single handler was chosen.
     */
    public boolean hasExternalHandler(Context context, Intent intent) {
        ActivityInfo activityInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        return !"android".equals(activityInfo.packageName);
    }
}
