package com.zennora.reader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.activity.WelcomeActivity;
import com.zennora.reader.config.InternalPreference;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.database.UserDbHelper;
import com.zennora.reader.girl.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the program from its launcher as a new user (privacy consent, device auth against the
 * server replacement, splash) and opens the main screen it starts, as the user reaches it.
 */
final class TabsTestSupport {

    static final String[] BOOK_NAMES = {"The Lantern Keeper", "Salt and Circuitry", "Letters from the Orchard",
            "The Quiet Inspector", "Rooftop Gardens"};

    private TabsTestSupport() {
    }

    static MainActivity startMain() throws Exception {
        newInstall();
        org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setClassName(app, WelcomeActivity.class.getName());
        Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog", privacy);
        privacy.findViewById(R.id.user_privacy_agree).performClick();

        final Intent[] started = new Intent[1];
        waitFor("main screen started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
        lastMain = main.getWindow().getDecorView();
        idle();
        return main;
    }

    /**
     * Robolectric gives each test a new application and empty storage, but the app's singletons
     * live on in the JVM holding the previous test's preferences and database: drop them.
     */
    private static void newInstall() throws Exception {
        Object[][] singletons = {{InternalPreference.class, "instance"}, {User.class, "user"},
                {Setting.class, "setting"}, {UserDbHelper.class, "instance"}};
        for (Object[] s : singletons) {
            Field field = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    static View lastMain;
    static void dump(View v, String ind) {
        if (v == null) return;
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println("DEBUG " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + t
                + (v instanceof android.support.v7.widget.RecyclerView ? " adapter=" + ((android.support.v7.widget.RecyclerView) v).getAdapter() : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /** Lets the pools and the main looper run until the condition holds (at most 15 s). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                dump(lastMain, ""); // DEBUG
                System.out.println("DEBUG toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                throw new AssertionError("timed out waiting for: " + what);
            }
            Thread.sleep(50);
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lays the window out so lists bind their rows. */
    static void layout(MainActivity main) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** A shown TextView under root whose text contains the given text, or null. */
    static TextView findShownText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findShownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first of the data set's book names shown under root, or null. */
    static String shownBookName(View root) {
        for (String name : BOOK_NAMES) {
            if (findShownText(root, name) != null) {
                return name;
            }
        }
        return null;
    }
}
