package com.zennora.reader.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennora.reader.activity.BookManageActivity;
import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.adapter.BookshelfAdapter;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.event.BookshelfSyncEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.presenter.BookshelfPresenter;
import com.zennora.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Bookshelf tab (the main screen's first tab): a new user's empty shelf shows the server's
 * recommended books; books added through the app's own add call show on the shelf, also after a
 * sync with the server; one removed from its manage sheet leaves the shelf and the server's shelf.
 * A second book stays on the shelf, so the shelf's own list (not an empty shelf's recommendations,
 * which may name the removed book) shows after the removal.
 */
@RunWith(RobolectricTestRunner.class)
public class BookshelfFragmentTest {

    private static final int BOOK_ID = 103;
    private static final String BOOK_NAME = "Letters from the Orchard";
    private static final int OTHER_ID = 101;
    private static final String OTHER_NAME = "The Lantern Keeper";

    /** Hears the end of each shelf sync that the server answered. */
    public static class SyncWatcher {
        volatile boolean synced;

        @Subscribe(threadMode = ThreadMode.POSTING)
        public void onSync(BookshelfSyncEvent event) {
            if ("sync_completely".equals(event.getTag()) && event.getCode() == 0) {
                synced = true;
            }
        }
    }

    private MainActivity main;
    private RecyclerView shelf;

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
    public void shelfShowsRecommendationThenAddedBookAndRemovesIt() throws Exception {
        main = TabsTestSupport.startMain();
        shelf = (RecyclerView) main.findViewById(R.id.recycler_view_book_list);
        assertNotNull("bookshelf tab shown", shelf);

        // An empty shelf shows the books the server recommends.
        TabsTestSupport.waitFor("recommended book", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(main);
                return TabsTestSupport.shownBookName(shelf) != null;
            }
        });

        // Added through the app's own add call, the books show on the shelf.
        BookshelfPresenter.getInstance().add(OTHER_ID, true, "tabs_test", null, "wkr1", null, null);
        BookshelfPresenter.getInstance().add(BOOK_ID, true, "tabs_test", null, "wkr1", null, null);
        TabsTestSupport.waitFor("added books on the shelf", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shelfShows(BOOK_NAME) && shelfShows(OTHER_NAME)
                        && BookshelfPresenter.getInstance().getShelfItem(BOOK_ID).book_id == BOOK_ID;
            }
        });
        // The server kept them: a sync brings them back.
        syncWithServer();
        assertTrue(shelfShows(BOOK_NAME) && shelfShows(OTHER_NAME));

        // The book's manage sheet: Remove, then confirm.
        BookshelfFragment fragment = TabsTestSupport.tab(main, BookshelfFragment.class);
        BookShelfModel model = BookshelfPresenter.getInstance().getShelfItem(BOOK_ID);
        fragment.bookSetting(model);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.getWindow().findViewById(R.id.ll_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TabsTestSupport.waitFor("book removed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shelfShows(BOOK_NAME) && shelfShows(OTHER_NAME);
            }
        });
        // The local row goes for good only once the server confirms the removal.
        TabsTestSupport.waitFor("removal confirmed by the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BookshelfPresenter.getInstance().getShelfItem(BOOK_ID).book_id != BOOK_ID;
            }
        });

        // A fresh sync with the server does not bring it back.
        syncWithServer();
        assertFalse(shelfShows(BOOK_NAME));
        assertTrue(shelfShows(OTHER_NAME));
    }

    @Test
    public void manageModeRemovesCheckedBook() throws Exception {
        main = TabsTestSupport.startMain();
        shelf = (RecyclerView) main.findViewById(R.id.recycler_view_book_list);
        TabsTestSupport.waitFor("recommended book", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(main);
                return TabsTestSupport.shownBookName(shelf) != null;
            }
        });
        BookshelfPresenter.getInstance().add(OTHER_ID, true, "tabs_test", null, "wkr1", null, null);
        BookshelfPresenter.getInstance().add(BOOK_ID, true, "tabs_test", null, "wkr1", null, null);
        TabsTestSupport.waitFor("books on the shelf", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shelfShows(BOOK_NAME) && shelfShows(OTHER_NAME);
            }
        });

        // A long press on a shelf row opens manage mode.
        rowOf(shelf, BOOK_NAME).performLongClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(BookManageActivity.class.getName().equals(started.getComponent().getClassName()));
        ActivityController<BookManageActivity> controller =
                Robolectric.buildActivity(BookManageActivity.class, started).setup();
        final BookManageActivity manage = controller.get();
        final RecyclerView list = (RecyclerView) manage.findViewById(R.id.recyclerView_book_manage);
        TabsTestSupport.waitFor("manage list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = manage.getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                return TabsTestSupport.findShownText(list, BOOK_NAME) != null;
            }
        });
        // Check the book, then Remove.
        rowOf(list, BOOK_NAME).performClick();
        manage.findViewById(R.id.button_delete).performClick();
        assertTrue(manage.isFinishing());
        controller.pause().stop().destroy();

        TabsTestSupport.waitFor("book removed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shelfShows(BOOK_NAME) && shelfShows(OTHER_NAME);
            }
        });
        TabsTestSupport.waitFor("removal confirmed by the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BookshelfPresenter.getInstance().getShelfItem(BOOK_ID).book_id != BOOK_ID;
            }
        });
        syncWithServer();
        assertFalse(shelfShows(BOOK_NAME));
        assertTrue(shelfShows(OTHER_NAME));
    }

    /** The list's row that shows the given text. */
    private static View rowOf(RecyclerView list, String text) {
        View row = TabsTestSupport.findShownText(list, text);
        assertNotNull(text + " shown", row);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The shelf's own list (not the recommendations) shows the book. */
    private boolean shelfShows(String name) {
        TabsTestSupport.layout(main);
        return shelf.getAdapter() instanceof BookshelfAdapter && TabsTestSupport.findShownText(shelf, name) != null;
    }

    /** Syncs the shelf with the server as a pull to refresh does and lets the shelf show the result. */
    private void syncWithServer() throws Exception {
        final SyncWatcher watcher = new SyncWatcher();
        EventBus.getDefault().register(watcher);
        try {
            BookshelfPresenter.getInstance().sync(0, true, false);
            TabsTestSupport.waitFor("sync with the server", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return watcher.synced;
                }
            });
        } finally {
            EventBus.getDefault().unregister(watcher);
        }
        // The shelf hears the same event on the main thread.
        TabsTestSupport.idle();
    }
}
