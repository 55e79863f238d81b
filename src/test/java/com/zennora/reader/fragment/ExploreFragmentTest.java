/*
 * Each test starts StubServer and passes the base address its start call returns to the app
 * through the "zennora.api.base" system property. It then launches the main screen as a new user,
 * switches to the explore tab, and waits until the recommend layout holds rows. The test passes
 * when there are at most three rows and each row names a book from TabsTestSupport.BOOK_NAMES.
 */
package com.zennora.reader.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.girl.R;
import com.zennora.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Explore tab: opened from the main screen's tab bar, it shows up to three of the books the
 * server recommends.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest {

    @Before
    public void startServer() throws Exception {
        System.setProperty("zennora.api.base", StubServer.start(0));
    }

    @After
    public void stopServer() throws Exception {
        // Closing the screens also resets the app's singletons, so the next test starts as a new
        // install.
        TabsTestSupport.closeApp();
        StubServer.stop();
    }

    @Test
    public void exploreTabShowsRecommendedBooksFromServer() throws Exception {
        final MainActivity main = TabsTestSupport.startMain();
        main.findViewById(R.id.main_tab_explore).performClick();
        // The tab switch is a fragment transaction: it runs on the main looper.
        TabsTestSupport.idle();

        final ViewGroup recommend = (ViewGroup) main.findViewById(R.id.layout_recommend);
        assertNotNull("explore tab shown", recommend);
        // The books arrive over the network. waitFor polls for up to 30 s, sleeping 50 ms and
        // running the main looper between checks.
        TabsTestSupport.waitFor("recommended books", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recommend.getChildCount() > 0;
            }
        });
        assertTrue(recommend.getChildCount() <= 3);
        for (int i = 0; i < recommend.getChildCount(); i++) {
            // Each row is an inflated item whose tv_book_name shows the book's name.
            TextView name = (TextView) recommend.getChildAt(i).findViewById(R.id.tv_book_name);
            assertTrue("server book: " + name.getText(),
                    Arrays.asList(TabsTestSupport.BOOK_NAMES).contains(name.getText().toString()));
        }
    }
}
