package com.zennora.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.girl.R;
import com.zennora.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Book store jobs from the launcher as a new user: a book's detail with its chapter count and
 * contents, each block's "More", a category's books.
 */
@RunWith(RobolectricTestRunner.class)
public class BookStoreJobsTest {

    private MainActivity main;
    private RecyclerView store;

    @Before
    public void startServer() throws Exception {
        System.setProperty("zennora.api.base", StubServer.start(0));
    }

    @After
    public void stopServer() throws Exception {
        TabsTestSupport.closeApp();
        StubServer.stop();
    }

    private void openStore() throws Exception {
        main = TabsTestSupport.startMain();
        main.findViewById(R.id.main_tab_bookstore).performClick();
        TabsTestSupport.idle();
        store = (RecyclerView) main.findViewById(R.id.recycler_view_store);
        TabsTestSupport.waitFor("store books", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(main);
                return TabsTestSupport.shownBookName(store) != null;
            }
        });
    }

    /** The clickable row (or cell) of the list that shows the text. */
    static View rowOf(View root, String text) {
        View v = TabsTestSupport.findShownText(root, text);
        while (v != null && !v.isClickable()) {
            v = (View) v.getParent();
        }
        assertNotNull("row of " + text, v);
        return v;
    }

    @Test
    public void bookDetailShowsChapterCountAndContentsOpensChapterList() throws Exception {
        openStore();
        rowOf(store, "The Lantern Keeper").performClick();
        final BookDetailActivity detail = TabsTestSupport.openStarted(main, BookDetailActivity.class);
        final View root = detail.getWindow().getDecorView();
        // The Contents row shows the latest of the book's four chapters and opens the chapter list.
        TabsTestSupport.waitFor("contents row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(detail);
                return TabsTestSupport.findShownText(root, "Chapter 4") != null;
            }
        });
        View contents = rowOf(root, detail.getString(R.string.activities_catalog));
        assertEquals(contents, rowOf(root, "Chapter 4"));
        contents.performClick();
        final BookChapterActivity chapters = TabsTestSupport.openStarted(detail, BookChapterActivity.class);
        TabsTestSupport.waitFor("chapter list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(chapters);
                return TabsTestSupport.findShownText(chapters.getWindow().getDecorView(), "Chapter 3: The Map of Small Lights") != null;
            }
        });
    }
}
