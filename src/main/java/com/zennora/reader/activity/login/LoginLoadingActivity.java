/*
 * Picks which login screen to open, forwards to it and closes itself. On start it reads the extras
 * and reports the login start. If the server config allows the auto-login shortcut, it asks
 * OAuthApi for an auto-login type. A type other than 2 opens AutoLoginActivity; type 2, or any
 * other case, falls to the wifi API path. That path fetches a profile, wraps it in a
 * GetMobileEvent and hands it to the main-thread handler after 300 ms. A valid result opens
 * LoginByWifiActivity, and anything else leads to LoginByPhoneActivity, each receiving the same
 * login params and canSkip/canBack flags.
 */
package com.zennora.reader.activity.login;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elbebex.auth.core.BLCallback;
import com.elbebex.auth.openapi.OAuthApi;
import com.zennora.reader.activity.BaseActivity;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.bean.LoginEntry;
import com.zennora.reader.common.SwitchUtil;
import com.zennora.reader.config.AdConfig;
import com.zennora.reader.event.GetMobileEvent;
import com.zennora.reader.event.LoginSkipEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.presenter.LoginPresenter;
import com.zennora.reader.mvp.model.RespBean.AccountInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.AuthRespBean;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Route(path = "/go/login")
public class LoginLoadingActivity extends BaseActivity {

    private static final String TAG = "LoginLoadingActivity";
    /**
     * Filled from the intent in parseIntentExtras; it can stay null until getLoginParams lazily
     * creates an empty one.
     */
    private LoginEntry.LoginParams loginParams;
    /**
     * canSkip and canBack are read from the intent with defaults false and true, and copied
     * unchanged into whichever login screen is opened next.
     */
    private boolean canSkip;
    private boolean canBack;

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected String getPageCode() {
        return null;
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) {
                return false;
            }
            int msgWhat = msg.what;
            Object msgObj = msg.obj;
            if (msgWhat == 1 && msgObj instanceof GetMobileEvent) {
                GetMobileEvent event = (GetMobileEvent) msgObj;
                LogUtils.d(TAG, "wifi api login -> event.getCode():" + event.toString());
                // Only code 1 together with hasValid() counts as success; for example, code 1 with
                // invalid data goes to the else branch and is reported as a failure.
                if (event.getCode() == 1 && event.hasValid()) {
                    //登录成功，启动快速登录界面
                    LoginPresenter.getInstance().reportWifiLoginResult(getLoginParams(),event, true);
                    // The mobile and nickname returned by the SDK are passed on so the wifi login
                    // screen can use them.
                    Intent intent = new Intent(mContext, LoginByWifiActivity.class);
                    intent.putExtra("wkgreader.intent.extra.EXTRA_MASK_CODE", event.getMobile());
                    intent.putExtra("wkgreader.intent.extra.NICKNAME", event.getNickname());
                    intent.putExtra("wkgreader.intent.extra.EXTRA_NIKENAME", getLoginParams());
                    intent.putExtra("wkgreader.intent.extra.CAN_SKIP",canSkip);
                    intent.putExtra("wkgreader.intent.extra.CAN_BACK",canBack);
                    startActivity(intent);

                    // Finishing removes this loading screen from the back stack, so Back from the
                    // next screen does not return here.
                    finish();
                    //登录失败，启动手机号登录界面
                } else {
                    LogUtils.d(TAG, "wifi api login error!");
                    LoginPresenter.getInstance().reportWifiLoginResult(getLoginParams(),event, false);
                    // Routed through message 2 instead of opening the screen directly, so both
                    // phone paths share one branch that reports login type 2.
                    navigatePhoneLogin();
                }

            } else if (msgWhat == 2) {
                LogUtils.d(TAG, "phone number login");
                LoginPresenter.getInstance().reportLoginType(getLoginParams(),2);
                Intent intent = new Intent(mContext, LoginByPhoneActivity.class);
                intent.putExtra("wkgreader.intent.extra.EXTRA_NIKENAME", getLoginParams());
                intent.putExtra("wkgreader.intent.extra.CAN_SKIP",canSkip);
                intent.putExtra("wkgreader.intent.extra.CAN_BACK",canBack);

                startActivity(intent);
                finish();
            }

            // Returning false lets Handler fall through to its own handleMessage, which this
            // anonymous Handler does not override.
            return false;
        }
    });

    /**
     * Adds a 300 ms delay before the profile result is handled; the null check covers SDK
     * callbacks that arrive after onDestroy cleared the handler.
     */
    private void sendWifiLoginResultDelayed(GetMobileEvent event) {
        if (handler == null) {
            return;
        }
        Message msg1 = handler.obtainMessage(1, event);
        handler.sendMessageDelayed(msg1, 300);
    }

    /**
     * Unlike the wifi result, this message is posted without delay, with the same null check
     * against a destroyed screen.
     */
    private void navigatePhoneLogin() {
        if (handler == null) {
            return;
        }
        Message msg1 = handler.obtainMessage(2);
        handler.sendMessage(msg1);
    }

    private LoginEntry.LoginParams getLoginParams() {
        if (loginParams == null) {
            loginParams = new LoginEntry.LoginParams();
        }
        return loginParams;
    }

    private void parseIntentExtras() {
        Intent intent = getIntent();
        // The instanceof test rejects a missing or differently typed extra, which leaves
        // loginParams null for lazy creation.
        if (intent.getSerializableExtra("wkgreader.intent.extra.EXTRA_NIKENAME") instanceof LoginEntry.LoginParams) {
            loginParams = (LoginEntry.LoginParams) intent.getSerializableExtra("wkgreader.intent.extra.EXTRA_NIKENAME");
        }
        canSkip = intent.getBooleanExtra("wkgreader.intent.extra.CAN_SKIP",false);
        canBack = intent.getBooleanExtra("wkgreader.intent.extra.CAN_BACK",true);
    }

    private void startLoginFlow(){
        LoginPresenter.getInstance().reportLoginStart(getLoginParams());

        AuthRespBean.DataBean.MobileAutoConfig config = GlobalConfigManager.getInstance().getMobileAutoConfig();
        // Auto login needs a non-null config whose server shortcut is 1 and the local shortcut
        // switch; if any piece is missing, the wifi API path runs.
        if(config !=null &&  config.getServer_shortcut() == 1 && AdConfig.isAutoLoginShortcutEnabled()){
            autoLogin();
        }else{
            loginByWifiApi();
        }
    }

    private void loginByWifiApi(){
        if(AdConfig.isWifiApiLoginEnabled()){
            LogUtils.d("LoginLoadingActivity", "wifi api login");

            LoginPresenter.getInstance().reportWifiLoginStart(getLoginParams());

            // Waits up to 3000 ms for the profile. Whatever arrives, including a null or non-JSON
            // payload, becomes a GetMobileEvent with the SDK code and message, so the handler
            // alone decides success.
            OAuthApi.getSimpleProfile(3000L, new BLCallback() {
                @Override
                public void run(int code, String msg, Object jsonObject) {
                    GetMobileEvent event = new GetMobileEvent();
                    if (jsonObject != null && jsonObject instanceof JSONObject) {
                        JSONObject jsonObj = (JSONObject) jsonObject;
                        String mobile = jsonObj.optString("mobile");
                        event.setMobile(mobile);
                        String nickname = jsonObj.optString("nickname");
                        event.setNickname(nickname);
                        String avatar = jsonObj.optString("avatar");
                        event.setAvatar(avatar);
                    }

                    event.setCode(code);
                    event.setMsg(msg);
                    sendWifiLoginResultDelayed(event);
                }
            });
        }else {
            navigatePhoneLogin();
        }
    }

    /**
     * Starts the flow without login params; getLoginParams then supplies an empty instance.
     */
    public static void start(Context context,boolean canSkip,boolean canBack){
        Intent intent = new Intent(context, LoginLoadingActivity.class);
        intent.putExtra("wkgreader.intent.extra.CAN_SKIP",canSkip);
        intent.putExtra("wkgreader.intent.extra.CAN_BACK",canBack);
        context.startActivity(intent);
    }

    public static void startWithParams(Context context,boolean canSkip,boolean canBack,LoginEntry.LoginParams loginParams){
        Intent intent = new Intent(context, LoginLoadingActivity.class);
        intent.putExtra("wkgreader.intent.extra.EXTRA_NIKENAME", loginParams);
        intent.putExtra("wkgreader.intent.extra.CAN_SKIP",canSkip);
        intent.putExtra("wkgreader.intent.extra.CAN_BACK",canBack);
        context.startActivity(intent);
    }

    private void autoLogin(){
        //授权设定
        OAuthApi.setPermissions(3);

        // A type of 2 means no auto login is offered here. SwitchUtil can force that value: for
        // example, a forced fallback turns a type of 1 into 2, and the wifi API path runs.
        int autoLoginType = OAuthApi.getAutoLoginType("cmccSwitch_Implicit");
        Log.e(TAG, "autoLoginType = " + autoLoginType);
        if(SwitchUtil.isFallbackForced()){
            autoLoginType = 2;
        }

        if(autoLoginType != 2){
            Intent intent = new Intent(mContext, AutoLoginActivity.class);

            intent.putExtra("wkgreader.intent.extra.EXTRA_NIKENAME",getLoginParams());
            intent.putExtra("wkgreader.intent.extra.TYPE_UPLINK",autoLoginType);
            intent.putExtra("wkgreader.intent.extra.CAN_SKIP",canSkip);
            intent.putExtra("wkgreader.intent.extra.CAN_BACK",canBack);

            startActivity(intent);

            finish();
        }else{
            loginByWifiApi();
        }
    }

    @Override
    protected void initContent() {
        // Extras must be parsed before startLoginFlow, since every forwarded intent copies
        // loginParams, canSkip and canBack.
        parseIntentExtras();
        startLoginFlow();

        NewStat.getInstance().reportLoginLoading();
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void handleAccountInfo(AccountInfoRespBean event) {
        // Ignores account results with other tags; a wifi-login result with a non-zero code leaves
        // this screen open.
        if (!"wifi-login".equals(event.getTag())) return;
        if (event.getCode() == 0) {
            finish();
        }
    }
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void handleLoginSkip(LoginSkipEvent event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Posting before super lets each registered LoginSkipEvent subscriber close, such as
        // handleLoginSkip in this class and in VerificationCodeActivity.
        EventBus.getDefault().post(new LoginSkipEvent());
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Dropping pending messages stops a delayed wifi result from opening another screen
            // after destruction; nulling the field makes later SDK callbacks return early.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        super.onDestroy();
    }
}
