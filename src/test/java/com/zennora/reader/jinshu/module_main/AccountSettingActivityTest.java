package com.zennora.reader.jinshu.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.zennora.reader.activity.AboutActivity;
import com.zennora.reader.activity.BookHistoryActivity;
import com.zennora.reader.activity.FeedbackActivity;
import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.activity.PermissionCenterActivity;
import com.zennora.reader.activity.WebViewActivity;
import com.zennora.reader.activity.login.LoginByPhoneActivity;
import com.zennora.reader.activity.login.LoginLoadingActivity;
import com.zennora.reader.activity.login.VerificationCodeActivity;
import com.zennora.reader.config.User;
import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.girl.R;
import com.zennora.reader.jinshu.lib_common.mmkv.UserAccountUtils;
import com.zennora.reader.jinshu.module_main.ui.activity.AccountDeleteActivity;
import com.zennora.reader.jinshu.module_main.ui.activity.AccountDeleteVerifyActivity;
import com.zennora.reader.jinshu.module_main.ui.activity.AccountSettingActivity;
import com.zennora.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Account tab → Settings opens the settings screen of the other version; its entries open the
 * main version's screens, its pages and the closing terms load in the web screen, the upgrade
 * check asks the server, and the privacy switch sends a signed-out user to sign in. Closing the account: a signed-in user ticks the terms, gets a code
 * sent to the phone, a wrong code is refused, and the right one records the request on the server.
 * Signing in or out from the screen shows or hides its sign-out entry.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {
    private static final String PHONE = "13800000012";

    @Before
    public void startServer() throws Exception {
        System.setProperty("zennora.api.base", StubServer.start(0));
    }

    @After
    public void stopServer() throws Exception {
        TabsTestSupport.closeApp();
        StubServer.stop();
    }

    @Test
    public void settingsEntriesOpenTheirScreens() throws Exception {
        final AccountSettingActivity settings = openSettings();
        View root = settings.getWindow().getDecorView();
        assertNotNull("version shown", TabsTestSupport.findShownText(root, "V3.5.0"));
        assertEquals("a new user is signed out", View.GONE, settings.findViewById(R.id.tv_ws_mine_logout).getVisibility());

        assertOpens(settings, R.id.ll_history, BookHistoryActivity.class);
        assertOpens(settings, R.id.ll_feedback, FeedbackActivity.class);
        assertOpens(settings, R.id.ws_mine_frame_about, AboutActivity.class);
        assertOpens(settings, R.id.ws_mine_frame_phone_permission, PermissionCenterActivity.class);

        // The server knows a newer version than this build: its upgrade popup offers it.
        settings.findViewById(R.id.ll_version_update_cl).performClick();
        TabsTestSupport.waitFor("upgrade answer", () -> TabsTestSupport.findShownText(root, "V241100") != null);

        // Privacy mode needs an account: a signed-out user goes to sign in and the switch stays off.
        settings.findViewById(R.id.switch_private).performClick();
        assertEquals(LoginLoadingActivity.class.getName(), next(RuntimeEnvironment.getApplication()).getComponent().getClassName());
        assertFalse(((CompoundButton) settings.findViewById(R.id.switch_private)).isChecked());
    }

    @Test
    public void settingsPagesOpenInTheWebScreen() throws Exception {
        AccountSettingActivity settings = openSettings();
        assertShowsPage(settings, R.id.ll_privacy_agreement, "https://docs.example/static/read/i/jin_privacy.html");
        assertShowsPage(settings, R.id.ll_user_agreement, "https://docs.example/static/read/i/jin_user_agreement.html");
        assertShowsPage(settings, R.id.ll_sdk_agreement, "https://docs.example/static/read/i/jin_sdk.html");
        assertShowsPage(settings, R.id.ws_mine_frame_permission, "https://docs.example/static/read/i/jin_jurisdiction_list.html");
    }

    @Test
    public void closingTheAccountTakesTheSentCode() throws Exception {
        AccountSettingActivity settings = openSettings();
        // Privacy mode sends the signed-out user to sign in.
        settings.findViewById(R.id.switch_private).performClick();
        logIn();
        TabsTestSupport.waitFor("sign-out offered", () -> settings.findViewById(R.id.tv_ws_mine_logout).getVisibility() == View.VISIBLE);
        // Signed in, the switch asks the server, which keeps the mode.
        settings.findViewById(R.id.switch_private).performClick();
        TabsTestSupport.waitFor("privacy mode on", () -> UserAccountUtils.getPrivateStatus() == 1);

        settings.findViewById(R.id.ll_account_delete_cl).performClick();
        AccountDeleteActivity terms = TabsTestSupport.openStarted(settings, AccountDeleteActivity.class);
        assertShowsPage(terms, R.id.ws_tv_setting_account_delete_agreement1, "https://docs.example/static/read/i/jin_cancellation.html");
        terms.findViewById(R.id.ws_tv_setting_account_delete_next1).performClick();
        assertEquals("请先阅读并同意《注销协议》", ShadowToast.getTextOfLatestToast());
        terms.findViewById(R.id.ws_ll_setting_account_delete_agree).performClick();
        terms.findViewById(R.id.ws_tv_setting_account_delete_next1).performClick();
        AccountDeleteVerifyActivity verify = TabsTestSupport.openStarted(terms, AccountDeleteVerifyActivity.class);

        verify.findViewById(R.id.ws_setting_tv_account_delete_verify_get).performClick();
        TabsTestSupport.waitFor("code sent", () -> StubServer.lastSmsCode("+86 " + PHONE) != null);
        String sent = StubServer.lastSmsCode("+86 " + PHONE);
        EditText code = verify.findViewById(R.id.ws_setting_et_account_delete_verify_code);
        code.setText(sent.equals("123456") ? "654321" : "123456");
        verify.findViewById(R.id.ws_tv_setting_account_delete_next1).performClick();
        TabsTestSupport.waitFor("wrong code refused",
                () -> "Wrong verification code, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, StubServer.accountCloseRequested(User.get().getDeviceId()));

        code.setText(sent);
        verify.findViewById(R.id.ws_tv_setting_account_delete_next1).performClick();
        TabsTestSupport.waitFor("request recorded", () -> "Your account closing request is recorded and will be reviewed"
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StubServer.accountCloseRequested(User.get().getDeviceId()) > 0);
        assertTrue(verify.isFinishing());

        settings.findViewById(R.id.tv_ws_mine_logout).performClick();
        TabsTestSupport.waitFor("signed out", () -> "退出登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserAccountUtils.isLogin());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_ws_mine_logout).getVisibility());
    }

    /** The sign-in the route started: phone number, then the SMS code the server sent it. */
    private static void logIn() throws Exception {
        LoginLoadingActivity loading = TabsTestSupport.open(LoginLoadingActivity.class, next(RuntimeEnvironment.getApplication()));
        // The WiFi-key app's sign-in is tried first; the phone sign-in follows when it has none.
        LoginByPhoneActivity byPhone = TabsTestSupport.open(LoginByPhoneActivity.class, next(loading));
        ((EditText) byPhone.findViewById(R.id.y5)).setText(PHONE);
        ((CheckBox) byPhone.findViewById(R.id.bb2)).setChecked(true);
        byPhone.findViewById(R.id.ml).performClick();
        VerificationCodeActivity code = TabsTestSupport.open(VerificationCodeActivity.class, next(byPhone));
        ((EditText) code.findViewById(R.id.y7)).setText(StubServer.lastSmsCode("+86 " + PHONE));
        code.findViewById(R.id.ml).performClick();
        TabsTestSupport.waitFor("signed in", () -> "Signed in".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen the given context (an activity, or the application for routes) starts next, once it has. */
    private static Intent next(Context from) throws Exception {
        final Intent[] started = new Intent[1];
        TabsTestSupport.waitFor("a screen started", () -> (started[0] = shadowOf((ContextWrapper) from)
                .getNextStartedActivity()) != null);
        return started[0];
    }

    /** The entry starts the screen, which opens. */
    private static void assertOpens(Activity from, int entry, Class<? extends Activity> screen) throws Exception {
        from.findViewById(entry).performClick();
        Intent started = next(from);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        TabsTestSupport.open(screen, started);
    }

    /** The entry opens the web screen, which stays and loads the page. */
    private static void assertShowsPage(Activity from, int entry, String page) throws Exception {
        from.findViewById(entry).performClick();
        WebViewActivity web = TabsTestSupport.open(WebViewActivity.class, next(from));
        assertFalse(web.isFinishing());
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Account tab → Settings, from the launcher as a new user. */
    private static AccountSettingActivity openSettings() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        main.findViewById(R.id.main_tab_account).performClick();
        TabsTestSupport.idle();
        main.findViewById(R.id.layout_setting).performClick();
        return TabsTestSupport.openStarted(main, AccountSettingActivity.class);
    }
}
