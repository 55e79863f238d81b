/*
 * Walks the app through a first start under Robolectric and records each screen it reaches. run
 * stores the stub server's base in a system property, then opens the welcome screen, accepts the
 * privacy dialog, waits for the next activity and clicks through the main tabs. Each screen goes
 * to show, which uses collect to gather its visible text and then draws it into a numbered PNG.
 * The stub server is stopped in the finally block, even if a step throws.
 */
package com.zennora.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.activity.WelcomeActivity;
import com.zennora.reader.girl.R;
import com.zennora.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): starts the server replacement on 127.0.0.1, launches the app from its
 * launcher intent as a device would, agrees to the privacy dialog as a new user, reaches
 * MainActivity and opens each tab, printing each screen's visible text and saving a PNG of it under
 * target/screens. Run only on request (-Dtest=StartProgram); surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    /**
     * Counter shared by every show call, raised before use, so files are numbered from 01 in
     * capture order.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        // Integer.getInteger reads -Dport and falls back to 0. The property is set before any
        // activity is built.
        System.setProperty("zennora.api.base", StubServer.start(Integer.getInteger("port", 0)));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = new Intent(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            launcher.setClassName(app, WelcomeActivity.class.getName());
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
            show("welcome", welcome.getWindow().getDecorView());

            // This is the dialog the welcome screen opened during setup(). If there is none,
            // privacy is null and the next line throws.
            Dialog privacy = ShadowDialog.getLatestDialog();
            show("privacy-dialog", privacy.getWindow().getDecorView());
            privacy.findViewById(R.id.user_privacy_agree).performClick();

            Intent next = null;
            // Each pass sleeps 50 ms of real time for background work, then runs main-looper tasks
            // due within 100 ms of the shadow clock. It stops at the first started activity or
            // after 15 s.
            for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(app).getNextStartedActivity();
            }
            // next may still be null here, and it is passed as is to buildActivity below.
            System.out.println("started: " + (next == null ? "nothing" : next.getComponent().getClassName()));
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            String[] tabs = {"bookshelf", "bookstore", "explore", "account"};
            // The ids match tabs by index.
            int[] ids = {R.id.main_tab_bookshelf, R.id.main_tab_bookstore, R.id.main_tab_explore, R.id.main_tab_account};
            for (int i = 0; i < tabs.length; i++) {
                main.findViewById(ids[i]).performClick();
                // Twenty passes give each tab about 1 s of real time and 2 s of looper time before
                // the capture.
                for (int j = 0; j < 20; j++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                show("main-" + tabs[i], main.getWindow().getDecorView());
            }
        } finally {
            StubServer.stop();
        }
    }

    private void show(String name, View root) throws Exception {
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("== screen " + name + " ==\n" + text);
        // A view that was never laid out has width 0, and createBitmap cannot take that. It is
        // measured and laid out exactly at 1080x1920 first.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the second call, "privacy-dialog", writes
        // target/screens/02-privacy-dialog.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getPath());
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence s = ((TextView) view).getText();
            // Blank texts are dropped. The others are trimmed and added one per line, in
            // depth-first child order.
            if (s != null && s.toString().trim().length() > 0) {
                text.append(s.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
