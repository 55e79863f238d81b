/*
 * Opens VoicePackActivity from the intent its companion builds with the arguments 101 and 1,
 * against a StubServer started for each test. The first test checks the tab count and the first
 * tab's step text. It then selects tab 1 and waits for the voice package rows, a count line and a
 * "制作中" status, and finally selects tab 2 and waits for an audiobook title. The second test
 * selects tab 1 and, once the "Bedtime voice" row is shown, checks that no "制作失败" text appears.
 * The screen is laid out again before each text search, so rows that arrived from the server can
 * be found.
 */
package com.zennora.reader.jinshu.module_reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.jinshu.module_reader.ui.voice.activity.VoicePackActivity;
import com.zennora.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The voice package screen of a book: its tabs open the steps of making a voice package, the
 * reader's voice packages as the server keeps them (with how far each is made) and the audiobooks
 * the server offers beside the book.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePackActivityTest {

    @Before
    public void startServer() throws Exception {
        // The server address is set before MainActivity starts, so both screens use it.
        System.setProperty("zennora.api.base", StubServer.start(0));
    }

    @After
    public void stopServer() throws Exception {
        TabsTestSupport.closeApp();
        StubServer.stop();
    }

    @Test
    public void tabsShowStepsVoicePackagesAndBooks() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        // TabsTestSupport.open starts the screen from the companion's intent; the main screen only
        // supplies the context.
        final VoicePackActivity screen = TabsTestSupport.open(VoicePackActivity.class, VoicePackActivity.Companion.createIntent(main, 101, 1));
        final View root = screen.getWindow().getDecorView();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        // Laid out before the first search, as findShownText looks for text that is shown in the
        // laid-out view tree.
        TabsTestSupport.layout(screen);
        assertNotNull(TabsTestSupport.findShownText(root, "1. Read a few lines"));

        tabs.getTabAt(1).select();
        // Each poll lays the screen out again, because the tab's rows arrive after the server
        // answers and are only placed by a new layout.
        TabsTestSupport.waitFor("voice packages", () -> {
            TabsTestSupport.layout(screen);
            return TabsTestSupport.findShownText(root, "Evening story voice") != null;
        });
        // The count line is checked only after a package row is present, so the list has already
        // arrived.
        assertNotNull(TabsTestSupport.findShownText(root, "My voice packages: 3"));
        // A row's status text; at least one package from the server is shown as "制作中".
        assertNotNull(TabsTestSupport.findShownText(root, "制作中"));

        // The third tab's audiobooks also come from the server, so they are polled the same way.
        tabs.getTabAt(2).select();
        TabsTestSupport.waitFor("audiobooks", () -> {
            TabsTestSupport.layout(screen);
            return TabsTestSupport.findShownText(root, "Salt and Circuitry") != null;
        });
    }

    @Test
    public void aVoicePackageThatCanStillBeMadeIsNotShownAsFailed() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        final VoicePackActivity screen = TabsTestSupport.open(VoicePackActivity.class, VoicePackActivity.Companion.createIntent(main, 101, 1));
        final View root = screen.getWindow().getDecorView();
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The wait is for a row of the package that can still be made, so the next check runs on a
        // loaded list.
        TabsTestSupport.waitFor("voice packages", () -> {
            TabsTestSupport.layout(screen);
            return TabsTestSupport.findShownText(root, "Bedtime voice") != null;
        });
        // Checked only after "Bedtime voice" is shown, so the missing "制作失败" means that row loaded
        // without a failed status, not that the list was still empty.
        assertNull(TabsTestSupport.findShownText(root, "制作失败"));
    }
}
