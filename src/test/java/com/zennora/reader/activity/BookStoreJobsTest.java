package com.zennora.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.girl.R;
import com.zennora.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    /** Scrolls the store until the block of the given title shows; returns its title row. */
    private View blockTitle(String title) {
        for (int i = 0; i < store.getAdapter().getItemCount(); i++) {
            store.scrollToPosition(i);
            TabsTestSupport.layout(main);
            for (int c = 0; c < store.getChildCount(); c++) {
                TextView t = (TextView) store.getChildAt(c).findViewById(R.id.tv_title);
                if (t != null && t.getText().toString().equals(title)) {
                    return store.getChildAt(c);
                }
            }
        }
        throw new AssertionError(title + " not in the store");
    }

    /** Opens the screen the click started and waits until it shows one of the server's books. */
    private android.app.Activity opensListOfBooks(View clicked, Class<? extends android.app.Activity> type) throws Exception {
        // A user's taps are more than the double-tap guard apart.
        Thread.sleep(500);
        clicked.performClick();
        final android.app.Activity page = TabsTestSupport.openStarted(main, type);
        TabsTestSupport.waitFor(type.getSimpleName() + " shows books", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(page);
                return TabsTestSupport.shownBookName(page.getWindow().getDecorView()) != null;
            }
        });
        return page;
    }

    @Test
    public void eachStoreBlockMoreOpensItsListAndTopicOpensItsBooks() throws Exception {
        openStore();
        String[][] blocks = {{"Editor's picks", BookIndexPageActivity.class.getName()},
                {"Best sellers", HotDayBookRankActivity.class.getName()}, {"New books", BookIndexPageActivity.class.getName()},
                {"Free to read", FreeBookListActivity.class.getName()}, {"Completed", FinishBookListActivity.class.getName()}};
        for (String[] block : blocks) {
            android.app.Activity page = opensListOfBooks(blockTitle(block[0]).findViewById(R.id.tv_more),
                    (Class<? extends android.app.Activity>) Class.forName(block[1]));
            if (page instanceof HotDayBookRankActivity) {
                // The rank opens on the tab the store asks for: its new books rank.
                assertEquals(2, ((android.support.v4.view.ViewPager) page.findViewById(R.id.c_v)).getCurrentItem());
            }
        }
        // A topic's cell opens the topic with its books.
        int topics = store.getChildAdapterPosition(blockTitle("Topics")) + 1;
        store.scrollToPosition(topics);
        TabsTestSupport.layout(main);
        opensListOfBooks(((ViewGroup) store.findViewHolderForAdapterPosition(topics).itemView).getChildAt(0), TopicDetailActivity.class);
    }

    @Test
    public void categoryTapListsItsBooksAndFilterNarrowsThem() throws Exception {
        main = TabsTestSupport.startMain();
        main.findViewById(R.id.main_tab_explore).performClick();
        TabsTestSupport.idle();
        main.findViewById(R.id.tv_category).performClick();
        final CategoryActivity categories = TabsTestSupport.openStarted(main, CategoryActivity.class);
        final ListView list = (ListView) categories.findViewById(R.id.screens_list);
        TabsTestSupport.waitFor("categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == 5;
            }
        });
        int mystery = 0;
        while (!list.getItemAtPosition(mystery).toString().contains("Mystery")) {
            mystery++;
        }
        list.performItemClick(null, mystery, mystery);
        final CategorySearchActivity books = TabsTestSupport.openStarted(categories, CategorySearchActivity.class);
        final View root = books.getWindow().getDecorView();
        TabsTestSupport.waitFor("the category's book", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(books);
                return TabsTestSupport.findShownText(root, "The Quiet Inspector") != null;
            }
        });
        assertEquals("The Quiet Inspector", TabsTestSupport.shownBookName(root));

        // Its only book is a VIP book: the filter for free books leaves none.
        books.findViewById(R.id.screens_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.rd_vip_0).performClick();
        filter.findViewById(R.id.btn_complete).performClick();
        TabsTestSupport.waitFor("no free book", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(books);
                return TabsTestSupport.shownBookName(root) == null;
            }
        });
    }
}
