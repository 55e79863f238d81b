package com.zennora.reader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.activity.WelcomeActivity;
import com.zennora.reader.config.InternalPreference;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.StorageManager;
import com.zennora.reader.config.User;
import com.zennora.reader.database.UserDbHelper;
import com.zennora.reader.network.service.BaseService;
import com.zennora.reader.network.service.ServiceGenerator;
import com.zennora.reader.girl.R;
import com.zennora.stub.server.StubServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Runs the program from its launcher as a new user (privacy consent, device auth against the
 * server replacement, splash) and opens the main screen it starts, as the user reaches it.
 */
public final class TabsTestSupport {

    public static final String[] BOOK_NAMES = {"The Lantern Keeper", "Salt and Circuitry", "Letters from the Orchard",
            "The Quiet Inspector", "Rooftop Gardens"};

    /** The screens this test opened, closed by closeApp. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private TabsTestSupport() {
    }

    /** A rule: the server replacement runs for each test; the app and the server close after it. */
    public static TestRule server() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                System.setProperty("zennora.api.base", StubServer.start(0));
            }

            @Override
            protected void after() {
                try {
                    closeApp();
                } catch (Exception e) {
                    throw new AssertionError(e);
                } finally {
                    StubServer.stop();
                }
            }
        };
    }

    public static MainActivity startMain() throws Exception {
        newInstall();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setClassName(app, WelcomeActivity.class.getName());
        OPENED.add(Robolectric.buildActivity(WelcomeActivity.class, launcher).setup());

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
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started[0]).setup();
        OPENED.add(main);
        idle();
        return main.get();
    }

    /**
     * Closes the screens the test opened, so none of them hears the next test's events, and leaves
     * a new install for the next test, whatever its class.
     */
    public static void closeApp() throws Exception {
        for (ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
        newInstall();
    }

    /**
     * Each test is a new install in a new process. Robolectric gives it a new application and empty
     * storage, but the app's singletons live on in the JVM with the previous test's preferences,
     * request times, HTTP cache and chapter-end banner requests: drop them.
     */
    private static void newInstall() throws Exception {
        Object[][] singletons = {{InternalPreference.class, "instance"}, {User.class, "user"}, {Setting.class, "setting"},
                {com.zennora.reader.mvp.presenter.ChapterBannerPresenter.class, "instance"}};
        for (Object[] s : singletons) {
            staticField((Class<?>) s[0], (String) s[1]).set(null, null);
        }
        ((Map<?, ?>) staticField(BaseService.class, "lastRequestTimes").get(null)).clear();
        staticField(BaseService.class, "lastReAuthTime").set(null, 0L);
        ServiceGenerator.clearCache();
        // The file provider keeps the storage roots of the first test it served.
        ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
        // The double-tap guard keeps the time of the last click, on the clock of the test that made
        // it; each test's clock starts again, so that time would turn this test's clicks away.
        staticField(com.zennora.reader.util.ClickUtil.class, "lastClickTime").set(null, 0L);
        ((android.util.SparseArray<?>) staticField(com.zennora.reader.util.ClickUtil.class, "lastClickTimes").get(null)).clear();
        // EventBus hands main-thread events to the looper one message at a time. A message still
        // queued when the last test ended was dropped with its looper queue, and would hold back
        // every event after it: start its queue afresh.
        Object poster = field(org.greenrobot.eventbus.EventBus.class, "mainThreadPoster").get(org.greenrobot.eventbus.EventBus.getDefault());
        synchronized (poster) {
            field(poster.getClass(), "handlerActive").set(poster, false);
            Object queue = field(poster.getClass(), "queue").get(poster);
            field(queue.getClass(), "head").set(queue, null);
            field(queue.getClass(), "tail").set(queue, null);
        }
        // The same holds for the other version's channels: a value posted as the last test ended
        // was dropped with its queue and would hold back every value after it. New channels.
        ((Map<?, ?>) field(com.zennora.reader.jinshu.lib_common.databus.LiveDataBus.class, "channels")
                .get(com.zennora.reader.jinshu.lib_common.databus.LiveDataBus.get())).clear();
        // ARouter was set up by the first test's application only: set it up anew for this one's.
        staticField(ARouter.class, "hasInit").set(null, false);
        staticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit").set(null, false);
        java.lang.reflect.Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        ARouter.init(RuntimeEnvironment.getApplication());
        // The storage paths are fixed once per process, so the user's database outlives the test:
        // empty it.
        if (StorageManager.isWorkDirectoryInited()) {
            UserDbHelper.getInstance().clearData();
        }
    }

    private static Field staticField(Class<?> owner, String name) throws Exception {
        return field(owner, name);
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Opens the screen the given intent names (one the app has just started), as the system would,
     * and closes it with the others in closeApp.
     */
    public static <A extends android.app.Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        idle();
        return controller.get();
    }

    /** The given screen, recreated as a rotation recreates it (its fragments restored from their saved state). */
    @SuppressWarnings("unchecked")
    public static <A extends android.app.Activity> A recreate(A screen) {
        for (ActivityController<?> controller : OPENED) {
            if (controller.get() == screen) {
                controller.recreate();
                idle();
                return (A) controller.get();
            }
        }
        throw new AssertionError(screen.getClass().getSimpleName() + " not opened here");
    }

    /**
     * The screen the given one starts next (waiting for handlers and the router's threads),
     * opened: fails if it starts none or another.
     */
    public static <A extends android.app.Activity> A openStarted(android.app.Activity from, Class<A> type)
            throws Exception {
        final Intent[] started = new Intent[1];
        waitFor("a screen started from " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return open(type, started[0]);
    }

    /** Opens the account tab and taps a button there: the screen it starts, opened. */
    public static <A extends android.app.Activity> A openFromAccountTab(MainActivity main, int buttonId, Class<A> type)
            throws Exception {
        main.findViewById(R.id.main_tab_account).performClick();
        idle();
        main.findViewById(buttonId).performClick();
        return openStarted(main, type);
    }

    /**
     * Follows an app link (wkgreader://app/go/...) as a server-given link does from the given
     * screen, and opens the screen its route starts (ARouter starts it from the application).
     */
    public static <A extends android.app.Activity> A openLink(android.app.Activity from, String url, Class<A> type)
            throws Exception {
        com.zennora.reader.util.ActivityUtils.startActivityByUrl(from, url);
        return openRouted(type);
    }

    /** The screen a route started (ARouter starts it from the application), opened. */
    public static <A extends android.app.Activity> A openRouted(Class<A> type) throws Exception {
        final Intent[] started = new Intent[1];
        // The route's interceptors run on ARouter's pool before it starts the screen.
        waitFor("a screen started by a route", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return open(type, started[0]);
    }

    /** The main screen's tab of the given type, once it has been opened. */
    public static <F extends Fragment> F tab(MainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Lets the pools and the main looper run until the condition holds (at most 30 s: a loaded two-core machine is slow). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for: " + what);
            }
            Thread.sleep(50);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lays the window out so lists bind their rows. */
    public static void layout(android.app.Activity main) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Lays the screen out until a TextView shows the given text: that view. */
    public static TextView waitForText(android.app.Activity screen, String text) throws Exception {
        View root = screen.getWindow().getDecorView();
        waitFor(text, () -> {
            layout(screen);
            return findShownText(root, text) != null;
        });
        return findShownText(root, text);
    }

    /** A shown TextView under root whose text contains the given text, or null. */
    public static TextView findShownText(View root, String text) {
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
    public static String shownBookName(View root) {
        for (String name : BOOK_NAMES) {
            if (findShownText(root, name) != null) {
                return name;
            }
        }
        return null;
    }
}
