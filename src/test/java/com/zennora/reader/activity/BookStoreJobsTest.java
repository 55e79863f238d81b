package com.zennora.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennora.reader.config.Setting;
import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.BookDetailRespBean;
import com.zennora.reader.mvp.model.RespBean.BookIndexRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.mvp.presenter.BookBuyPresenter;
import com.zennora.reader.network.service.BookService;
import com.zennora.reader.util.ServerTime;
import com.zennora.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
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

    /** Taps the book in the store and waits until its detail shows its first chapter. */
    private BookDetailActivity openDetail(String name) throws Exception {
        // A user's taps are more than the double-tap guard apart.
        Thread.sleep(500);
        rowOf(store, name).performClick();
        final BookDetailActivity detail = TabsTestSupport.openStarted(main, BookDetailActivity.class);
        TabsTestSupport.waitFor("detail of " + name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(detail);
                return TabsTestSupport.findShownText(detail.getWindow().getDecorView(), "Chapter 1") != null;
            }
        });
        Thread.sleep(500);
        return detail;
    }

    @Test
    public void bookDetailShowsChapterCountAndContentsOpensChapterList() throws Exception {
        openStore();
        final BookDetailActivity detail = openDetail("The Lantern Keeper");
        final View root = detail.getWindow().getDecorView();
        // The Contents row shows the latest of the book's four chapters and opens the chapter list.
        View contents = rowOf(root, detail.getString(R.string.activities_catalog));
        assertEquals(contents, rowOf(root, "Chapter 4"));
        // The detail ignores a tap within 500 ms of the last one (ClickUtil), as the book's was.
        Thread.sleep(600);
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

    /** An answer with a topic's books but no topic object lists the books; a pull to refresh asks for the page's topic again. */
    @Test
    public void topicAnswerWithoutItsTopicListsTheBooksAndRefreshes() throws Exception {
        main = TabsTestSupport.startMain();
        // A topic the server doesn't know: the list gives way to the retry.
        TopicDetailActivity page = TabsTestSupport.open(TopicDetailActivity.class,
                new Intent(main, TopicDetailActivity.class).putExtra("topic_id", 9));
        final View list = page.findViewById(R.id.bf0);
        TabsTestSupport.waitFor("topic not found", () -> list.getVisibility() == View.GONE);
        BookIndexRespBean answer = BookService.getInstance().getTopicDetail(1);
        Field topic = BookIndexRespBean.DataBean.class.getDeclaredField("topic");
        topic.setAccessible(true);
        topic.set(answer.getData(), null);
        answer.setTag("topic_detail");
        EventBus.getDefault().post(answer);
        TabsTestSupport.waitForText(page, "Letters from the Orchard");
        page.onRefresh((SmartRefreshLayout) list);
        TabsTestSupport.waitFor("topic asked again", () -> list.getVisibility() == View.GONE);
    }

    @Test
    public void detailAddsBookToShelfFromItsButtonAndWithADownload() throws Exception {
        openStore();
        for (final String[] book : new String[][]{{"101", "The Lantern Keeper", "amc"}, {"103", "Letters from the Orchard", "ame"}}) {
            BookDetailActivity detail = openDetail(book[1]);
            // Add to shelf, then Download (the server's config adds a downloaded book to the shelf).
            detail.findViewById(detail.getResources().getIdentifier(book[2], "id", detail.getPackageName())).performClick();
            final int id = Integer.parseInt(book[0]);
            TabsTestSupport.waitFor(book[1] + " on the shelf", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BookBuyPresenter.getInstance().isInShelf(id);
                }
            });
            // Download also opens the batch purchase panel with the server's prices.
            final View page = detail.getWindow().getDecorView();
            TabsTestSupport.waitFor("batch panel", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    View tier = page.findViewById(R.id.tv_gradient1);
                    return "amc".equals(book[2]) || tier != null && tier.isShown();
                }
            });
        }
    }

    /** Waits until the list's first row shows the book. */
    private static void firstRowShows(final android.app.Activity page, int listId, final String book) throws Exception {
        final RecyclerView list = (RecyclerView) page.findViewById(listId);
        TabsTestSupport.waitFor(book + " first", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(page);
                                return list.getChildCount() > 0 && TabsTestSupport.findShownText(list.getChildAt(0), book) != null;
            }
        });
    }

    @Test
    public void linkedAndRecommendPagesSendTheirKeys() throws Exception {
        main = TabsTestSupport.startMain();
        // The channel of a link (1: books for men first) reaches the server.
        String keys = "?page_title=Picks&tab_key=zblj&channel_key=1&route=%2Fbookstore&taichi_ab_key=b";
        firstRowShows(TabsTestSupport.openLink(main, "wkgreader://app/go/bookindex" + keys, BookIndexPageActivity.class), R.id.b4a, "Salt and Circuitry");
        firstRowShows(TabsTestSupport.openLink(main, "wkgreader://app/bookmall/page" + keys, BookStoreMustSeeActivity.class), R.id.b9j, "Salt and Circuitry");
        // A book's recommend page leaves the book out: the most read book is the next one.
        Intent intent = new Intent(main, BookRecommendPageActivity.class);
        intent.putExtra("wkgreader.intent.extra.BOOK_ID", 103);
        intent.putExtra("tab_key", "zblj");
        intent.putExtra("page_title", "More like this");
        firstRowShows(TabsTestSupport.open(BookRecommendPageActivity.class, intent), R.id.b4a, "The Quiet Inspector");

        // Reading a recommended book at a book's end turns auto-buy on, on the server too.
        final BookRecommendEndV2Activity end = TabsTestSupport.open(BookRecommendEndV2Activity.class,
                new Intent(main, BookRecommendEndV2Activity.class).putExtra("book_id", 101).putExtra("is_finished", true));
        TabsTestSupport.waitFor("recommended book", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(end);
                return TabsTestSupport.shownBookName(end.getWindow().getDecorView()) != null;
            }
        });
        end.findViewById(R.id.am6).performClick();
        TabsTestSupport.openStarted(end, ReadBookActivity.class);
        TabsTestSupport.waitFor("auto-buy on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BookService.getInstance().getBookDetail(101).getData().getAuto_buy() == 1;
            }
        });
    }

    /**
     * A book's detail shows its readers' comments and "All N comments" opens them; a review written
     * there is posted and listed; its stars take the star picture's height.
     */
    @Test
    public void reviewWrittenShowsInTheBooksReviews() throws Exception {
        openStore();
        BookDetailActivity detail = openDetail("The Lantern Keeper");
        View page = detail.getWindow().getDecorView();
        assertNotNull(TabsTestSupport.findShownText(page, "I want a whole book about the lamp oil merchant."));
        TextView all = (TextView) page.findViewById(R.id.detail_comment_all);
        assertTrue(all.getText().toString(), all.getText().toString().matches("All \\d+ comments"));
        Thread.sleep(600);
        all.performClick();
        BookCommentActivity comments = TabsTestSupport.openStarted(detail, BookCommentActivity.class);
        TabsTestSupport.waitForText(comments, "The night the lanterns went out gave me chills.");
        TabsTestSupport.findShownText(comments.getWindow().getDecorView(), "Write a review").performClick();
        BookCommentAddActivity add = TabsTestSupport.openStarted(comments, BookCommentAddActivity.class);
        assertTrue(add.findViewById(R.id.kk).getLayoutParams().height > 0);
        ((TextView) add.findViewById(R.id.content)).setText("A quiet book about lanterns");
        add.findViewById(R.id.bg6).performClick();
        BookCommentActivity shown = TabsTestSupport.openStarted(add, BookCommentActivity.class);
        TabsTestSupport.waitForText(shown, "A quiet book about lanterns");
        assertNull(TabsTestSupport.findShownText(shown.getWindow().getDecorView(), "No reviews yet"));
    }

    /** A search with no match shows its empty text and no failure; with the server gone it says the load failed. */
    @Test
    public void searchWithNoMatchShowsEmptyAndFailsWithoutServer() throws Exception {
        openStore();
        main.findViewById(R.id.search_ll).performClick();
        SearchActivity search = TabsTestSupport.openStarted(main, SearchActivity.class);
        ((TextView) search.findViewById(R.id.screens_search_edit)).setText("zebra");
        search.findViewById(R.id.screens_search_button).performClick();
        TabsTestSupport.waitForText(search, search.getString(R.string.screens_search_no_result));
        assertNotEquals(search.getString(R.string.screens_load_failed), ShadowToast.getTextOfLatestToast());
        StubServer.stop();
        search.findViewById(R.id.screens_search_button).performClick();
        TabsTestSupport.waitFor("failure", () -> search.getString(R.string.screens_load_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginFromTheDetailEndsAndTheDetailSeesIt() throws Exception {
        // No visit to the account tab: the login still ends, and the detail hides its login tip.
        openStore();
        BookDetailActivity detail = openDetail("The Lantern Keeper");
        final View circle = detail.findViewById(R.id.asl);
        assertEquals(View.VISIBLE, circle.getVisibility());
        circle.performClick();
        SignInAndRewardsTest.logIn(detail, "13800000007");
        TabsTestSupport.waitFor("tip gone", () -> circle.getVisibility() == View.GONE);
    }

    /** The detail a login asks for again is shown: here it says the book is free for another hour. */
    @Test
    public void detailAskedAgainReplacesTheShownOne() throws Exception {
        openStore();
        BookDetailActivity detail = openDetail("The Lantern Keeper");
        View countdown = detail.findViewById(R.id.bvz);
        assertEquals(View.GONE, countdown.getVisibility());
        BookDetailRespBean fresh = BookService.getInstance().getBookDetail(101);
        Field inApp = BookDetailRespBean.DataBean.class.getDeclaredField("in_app");
        inApp.setAccessible(true);
        inApp.setInt(fresh.getData(), 4);
        Field freeEnd = BookDetailRespBean.DataBean.class.getDeclaredField("book_free_end_date");
        freeEnd.setAccessible(true);
        freeEnd.setLong(fresh.getData(), ServerTime.getInstance().currentTimeMillis() / 1000 + 3600);
        fresh.setTag(101);
        EventBus.getDefault().post(fresh);
        assertEquals(View.VISIBLE, countdown.getVisibility());
    }

    @Test
    public void rewardIsRefusedWithoutPointsAndSentAfterACheckIn() throws Exception {
        openStore();
        BookDetailActivity detail = openDetail("The Lantern Keeper");
        rowOf(detail.getWindow().getDecorView(), "Reward the author").performClick();
        final RewardAuthorActivity reward = TabsTestSupport.openStarted(detail, RewardAuthorActivity.class);
        final View page = reward.getWindow().getDecorView();
        TabsTestSupport.waitFor("gifts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(reward);
                return TabsTestSupport.findShownText(page, "Flower") != null;
            }
        });
        assertNotNull(TabsTestSupport.findShownText(page, "You have 0 points"));
        assertNotNull("the rank entry the detail asks for", TabsTestSupport.findShownText(page, "Reward ranks"));
        TabsTestSupport.findShownText(page, "Flower").performClick();
        TabsTestSupport.findShownText(page, "Send the gift").performClick();
        TabsTestSupport.waitFor("refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Not enough points: a Flower takes 5, you have 0".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });

        // The account's check-in gives 10 points (as its button does); a Flower takes 5 of them.
        AccountPresenter.getInstance().checkin();
        TabsTestSupport.waitFor("checked in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Setting.get().getLastSignTime() > 0;
            }
        });
        TabsTestSupport.findShownText(page, "Send the gift").performClick();
        TabsTestSupport.waitFor("points drop", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(reward);
                return TabsTestSupport.findShownText(page, "You have 5 points") != null;
            }
        });
    }
}
