package com.zennora.reader.jinshu.module_webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.just.agentweb.AgentWeb;
import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.activity.WebViewActivity;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.constant.IntentParams;
import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.girl.R;
import com.zennora.reader.jinshu.lib_common.view.LoadingPopView;
import com.zennora.reader.jinshu.module_main.ui.activity.AccountSettingActivity;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * The page bridge of the other version: a page of a host the server lists (its agreement page,
 * opened from the settings screen) gets the user's id and channel and may close its screen; a page
 * of any other host gets nothing and may not. The same holds for the main version's web screen,
 * which trusts no host while none is listed; its page client answers each certificate error the
 * user decides on, and loads a link an ad page follows once.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidInterfaceTest {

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
    public void bridgeAnswersListedHostsOnly() throws Exception {
        AccountSettingActivity settings = openSettings();

        WebView page = new WebView(settings);
        page.addJavascriptInterface(new AndroidInterface(new AgentWeb(page), settings,
                "https://docs.example/static/read/i/jin_privacy.html", null), "android");
        AndroidInterface bridge = (AndroidInterface) shadowOf(page).getJavascriptInterface("android");

        assertEquals(String.valueOf(User.get().getUserAccount().id), bridge.getUserId());
        assertEquals(Setting.get().getChannel(), bridge.getChannel());
        assertFalse(bridge.isLogin());

        bridge.setWebLoadUrl("https://docs.example.evil.example/");
        assertEquals("", bridge.getUserId());
        bridge.finishActivity();
        assertFalse(settings.isFinishing());

        bridge.setWebLoadUrl("https://help-pages.example/jin_prod_sc/module/help.html");
        bridge.finishActivity();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void rewardVideoWithoutOrderClosesItsLoading() throws Exception {
        AccountSettingActivity settings = openSettings();
        AndroidInterface bridge = new AndroidInterface(new AgentWeb(new WebView(settings)), settings,
                "https://docs.example/static/read/i/jin_privacy.html", null);
        // No ad here, so the start report gets no order: the page must not stay under its loading.
        bridge.playH5CommonRewardVideo(1, 0, 0, "scene");
        TabsTestSupport.idle();
        ViewGroup decor = (ViewGroup) settings.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            assertFalse(decor.getChildAt(i) instanceof LoadingPopView);
        }
    }

    @Test
    public void webScreenBridgeAnswersNoHostWhileNoneIsListed() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        // The server's config lists no host; the VIP help page opens.
        User.get().setWhiteHost(new ArrayList<String>());
        ActivityUtils.openHelp(main);
        WebViewActivity help = TabsTestSupport.openStarted(main, WebViewActivity.class);
        Object bridge = shadowOf((WebView) help.findViewById(R.id.webView)).getJavascriptInterface("");
        Method packageName = bridge.getClass().getMethod("getPackageName");
        packageName.setAccessible(true);
        assertEquals("", packageName.invoke(bridge));
    }

    @Test
    public void certificateDialogAnswersTheErrorItShowsFor() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        ActivityUtils.openHelp(main);
        WebView web = TabsTestSupport.openStarted(main, WebViewActivity.class).findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        final StringBuilder answers = new StringBuilder();
        client.onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                answers.append("first cancelled;");
            }
        }, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.negtive).performClick();
        client.onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.append("second proceeded;");
            }
        }, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertEquals("first cancelled;second proceeded;", answers.toString());
    }

    @Test
    public void adPageLoadsAnHttpLinkOnce() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        WebViewActivity ad = TabsTestSupport.open(WebViewActivity.class, new Intent(main, WebViewActivity.class)
                .putExtra("wkgreader.intent.extra.WEBVIEW_URL", StubServer.baseUrl() + "cover/offer.png")
                .putExtra(IntentParams.EXTRA_WEB_VIEW_AD, true));
        WebView web = ad.findViewById(R.id.webView);
        String link = StubServer.baseUrl() + "cover/reader-theme.png";
        // The screen loads the link itself, so the WebView must not load it again.
        assertTrue("loaded again", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    /** The settings screen, opened from the account tab: a host the bridge is made on. */
    private static AccountSettingActivity openSettings() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        main.findViewById(R.id.main_tab_account).performClick();
        TabsTestSupport.idle();
        main.findViewById(R.id.layout_setting).performClick();
        return TabsTestSupport.openStarted(main, AccountSettingActivity.class);
    }
}
