package com.zennora.reader.fragment;

import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.girl.R;
import com.zennora.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Book store tab: it shows the server's index blocks with their books; with the server gone it
 * shows its retry state and the load-failed message.
 */
@RunWith(RobolectricTestRunner.class)
public class BookstoreFragmentTest {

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
    public void bookstoreTabShowsIndexFromServer() throws Exception {
        final MainActivity main = TabsTestSupport.startMain();
        main.findViewById(R.id.main_tab_bookstore).performClick();
        // The tab switch is a fragment transaction: it runs on the main looper.
        TabsTestSupport.idle();

        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view_store);
        assertNotNull("book store tab shown", list);
        TabsTestSupport.waitFor("index blocks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
            }
        });
        TabsTestSupport.layout(main);
        assertNotNull("a server book is shown", TabsTestSupport.shownBookName(list));
    }

    @Test
    public void bookstoreTabShowsRetryWhenServerIsGone() throws Exception {
        final MainActivity main = TabsTestSupport.startMain();
        StubServer.stop();
        main.findViewById(R.id.main_tab_bookstore).performClick();
        // The tab switch is a fragment transaction: it runs on the main looper.
        TabsTestSupport.idle();

        // The shelf, opened first, has a state view too: take the store's own.
        final View stateView = TabsTestSupport.tab(main, BookstoreFragment.class).getView().findViewById(R.id.state_view);
        final String retry = main.getString(R.string.ui_state_retry);
        TabsTestSupport.waitFor("retry shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stateView.getVisibility() == View.VISIBLE && TabsTestSupport.findShownText(stateView, retry) != null;
            }
        });
    }
}
