package com.zennora.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zennora.reader.dialog.WarningDialog;
import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.girl.R;
import com.zennora.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Start from the launcher as a new user: the privacy dialog comes first; agreeing runs the device
 * auth against the server replacement and the splash then opens the main screen, once.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startServer() throws Exception {
        System.setProperty("zennora.api.base", StubServer.start(0));
    }

    @After
    public void stopServer() throws Exception {
        // The next test starts as a new install again.
        TabsTestSupport.closeApp();
        StubServer.stop();
    }

    @Test
    public void newUserAgreesToPrivacyAndReachesMainOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setClassName(app, WelcomeActivity.class.getName());

        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        WelcomeActivity welcome = controller.get();

        // A new user sees the privacy dialog and nothing starts before consent.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog", privacy);
        assertTrue(privacy.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        View agree = privacy.findViewById(R.id.user_privacy_agree);
        agree.performClick();

        // Device auth runs on the pool against the server; its result comes back on the main thread.
        Intent started = null;
        long deadline = System.currentTimeMillis() + 15000;
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("MainActivity started", started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // The splash's fallback timers can't start it a second time.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void decliningTwiceClosesTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setClassName(app, WelcomeActivity.class.getName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();

        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.user_privacy_cancel).performClick();
        // Declining once asks again in a warning; declining that closes the splash.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning != privacy && warning.isShowing());
        assertFalse(welcome.isFinishing());
        warning.findViewById(R.id.start_dialog_cancel).performClick();
        assertTrue(welcome.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backOnPrivacyAsksAgainOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setClassName(app, WelcomeActivity.class.getName());
        Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();

        // Back declines as the decline button does: one warning asks again.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        int warnings = 0;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            warnings += shown instanceof WarningDialog ? 1 : 0;
        }
        assertEquals(1, warnings);
    }
}
