/*
 * Each test starts at the launcher as a new user and reaches a screen through an app link, an
 * ARouter route or the store tab. It waits until the screen's RecyclerView binds the expected row.
 * It then checks which book names the list shows and which it leaves out, and taps a row to
 * confirm the intent started next. startedIntent and row are the shared waits: one pops the next
 * started intent from the application, the other lays the screen out until a row's text appears.
 */
package com.zennora.reader.jinshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.zennora.reader.activity.BookDetailActivity;
import com.zennora.reader.activity.CategoryActivity;
import com.zennora.reader.activity.CategorySearchActivity;
import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.girl.R;
import com.zennora.reader.jinshu.module_category.ui.fragment.CategoryListFragment;
import com.zennora.reader.jinshu.module_playlet.activity.CartoonHotRecommendActivity;
import com.zennora.reader.jinshu.module_playlet.activity.NovelRankFinishActivity;
import com.zennora.reader.jinshu.module_playlet.activity.RankMaleActivity;
import com.zennora.reader.jinshu.module_playlet.activity.RankStoryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The other version's rank, comic and category screens: opened by their links (ranks), their
 * route (comics) or the store tab (categories), each lists what the server computes, and a tap
 * opens the book's detail or the category's books, which the category's filter narrows.
 */
@RunWith(RobolectricTestRunner.class)
public class RankComicCategoryTest {

    /**
     * Before each test, the rule starts StubServer and sets the API base property. After each
     * test, its finally block stops the server even if closing the app throws.
     */
    @Rule
    public final TestRule server = TabsTestSupport.server();

    /** The intent of the screen the app starts next (through a route, after its interceptors). */
    private static Intent startedIntent(Class<? extends Activity> type) throws Exception {
        // A one-slot array lets the lambda store the intent it pops while it tests for it, because
        // lambdas capture only effectively final locals.
        final Intent[] next = new Intent[1];
        // Routes start screens from the application, so its queue is polled here. Each
        // getNextStartedActivity call removes one intent from that queue.
        TabsTestSupport.waitFor(type.getSimpleName() + " started",
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // This fails if some other screen was started first.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The list's row showing text, once the list shows it. */
    private static View row(Activity screen, RecyclerView list, String text) throws Exception {
        // Rows are bound only after layout, so each poll lays out the whole window before it
        // searches.
        TabsTestSupport.waitFor(text + " listed", () -> {
            TabsTestSupport.layout(screen);
            return TabsTestSupport.findShownText(list, text) != null;
        });
        View view = TabsTestSupport.findShownText(list, text);
        // The search climbs from the matched TextView up to the list's direct child, so the caller
        // gets the whole row view and a click lands on the row itself.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void boysRankLinkListsBoysBooksAndOpensDetail() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        RankMaleActivity rank = TabsTestSupport.openLink(main, "wkgreader://app/novel/rank/male?novel_rank_channel_key=21",
                RankMaleActivity.class);
        RecyclerView list = rank.findViewById(R.id.novel_rank_list);

        row(rank, list, "Salt and Circuitry");
        assertNotNull(TabsTestSupport.findShownText(rank.getWindow().getDecorView(), "Boys' rank"));
        assertNull("a girls' book", TabsTestSupport.findShownText(list, "Rooftop Gardens"));
        row(rank, list, "The Quiet Inspector").performClick();
        // "book_id" reads as 0 when the extra is absent, so 104 proves the tapped book's id was
        // passed on.
        assertEquals(104, startedIntent(BookDetailActivity.class).getIntExtra("book_id", 0));
    }

    @Test
    public void storyRankLinkListsTheChannelsBooks() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        RankStoryActivity rank = TabsTestSupport.openLink(main, "wkgreader://app/novel/rank/story?novel_rank_channel_key=22",
                RankStoryActivity.class);
        RecyclerView list = rank.findViewById(R.id.novel_rank_list);

        row(rank, list, "Letters from the Orchard");
        assertNull("a boys' book", TabsTestSupport.findShownText(list, "Salt and Circuitry"));
    }

    @Test
    public void finishedRankLinkOpensAskedTabWithFinishedBooks() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        NovelRankFinishActivity rank = TabsTestSupport.openLink(main,
                "wkgreader://app/novel/rank/finish?novel_rank_first_finish_tab=1", NovelRankFinishActivity.class);
        // This extra idle lets the tab selection requested by the link run on the main looper.
        TabsTestSupport.idle();

        TabLayout tabs = rank.findViewById(R.id.tl_rank_complete);
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        TextView selected = tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_rank_complete_tab_name);
        assertEquals("女生完结", selected.getText().toString());
        // getTextSize is in pixels, and dividing by scaledDensity turns it into sp, so the
        // selected tab's text must be 22 sp, to within 0.01.
        assertEquals(22f, selected.getTextSize() / rank.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // The pager's first child is cast to RecyclerView and holds the pages, so row() searches
        // the page that is shown.
        RecyclerView pages = (RecyclerView) ((android.view.ViewGroup) rank.findViewById(R.id.vp_rank_complete)).getChildAt(0);
        row(rank, pages, "The Lantern Keeper");
        assertNull("an unfinished book", TabsTestSupport.findShownText(pages, "Letters from the Orchard"));
    }

    @Test
    public void comicListRouteListsComicsAndOpensDetail() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        // The route carries a title, a category key and a ParamBean. ARouter runs its interceptors
        // on its pool before starting the screen, which is why openRouted polls.
        ARouter.getInstance().build("/cartoon/list").withString("key_title", "Hot comics")
                .withString("key_category", "category_hot_recommend")
                .withParcelable("key_param_bean", new CartoonHotRecommendActivity.ParamBean("Hot", "read", 6, null))
                .navigation(main);
        CartoonHotRecommendActivity comics = TabsTestSupport.openRouted(CartoonHotRecommendActivity.class);
        RecyclerView list = comics.findViewById(R.id.recycler_view);

        View umbrella = row(comics, list, "The Missing Umbrella");
        // The tag line joins the comic's tags and its status with "·".
        assertNotNull(TabsTestSupport.findShownText(list, "dragons·origami·Ongoing"));
        // Onto the comic shelf, kept on the device.
        umbrella.findViewById(R.id.tv_ichr_item_add_local).performClick();
        // The add action runs asynchronously, so the test waits for the row's own label to change.
        TabsTestSupport.waitFor("added", () -> TabsTestSupport.findShownText(umbrella, "已加入书架") != null);
        row(comics, list, "Night Market Cats").performClick();
        Intent detail = startedIntent(BookDetailActivity.class);
        // 203 is the id of the second comic's row, "Night Market Cats".
        assertEquals(203, detail.getIntExtra("book_id", 0));
        BookDetailActivity shown = TabsTestSupport.open(BookDetailActivity.class, detail);
        // The detail screen fills in from the server, so the test waits until it shows text from
        // the comic's data.
        TabsTestSupport.waitFor("the comic's detail", () -> TabsTestSupport.findShownText(shown.getWindow().getDecorView(), "Tomas Ruiz") != null);
    }

    @Test
    public void storeCategoryShowsCategoryListAndListsACategorysBooks() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        main.findViewById(R.id.main_tab_bookstore).performClick();
        // The store tab's content appears only after its fragment transaction and layout, so
        // button_cate is polled for rather than looked up once.
        TabsTestSupport.waitFor("store's category button", () -> {
            TabsTestSupport.layout(main);
            return main.findViewById(R.id.button_cate) != null;
        });
        main.findViewById(R.id.button_cate).performClick();
        CategoryActivity categories = TabsTestSupport.openStarted(main, CategoryActivity.class);
        // The category screen adds its page fragment by a transaction, so the container is polled
        // until it holds a CategoryListFragment.
        TabsTestSupport.waitFor("category page", () -> categories.getSupportFragmentManager()
                .findFragmentById(R.id.screens_category_container) instanceof CategoryListFragment);
        CategoryListFragment page = (CategoryListFragment) categories.getSupportFragmentManager()
                .findFragmentById(R.id.screens_category_container);

        RecyclerView filters = categories.findViewById(R.id.rv_category_filter);
        row(categories, filters, "For girls").performClick();
        // The girls' title row comes after the two sections before it: a title and two, a title and one.
        assertEquals(Integer.valueOf(5), page.states.labelScrollPosition.get());
        RecyclerView grid = categories.findViewById(R.id.rv_category_list);
        row(categories, grid, "Romance").performClick();
        // Tapping a category starts its book list through a route, so the intent comes from the
        // application.
        CategorySearchActivity books = TabsTestSupport.openRouted(CategorySearchActivity.class);
        TabsTestSupport.waitFor("the category's books", () -> {
            TabsTestSupport.layout(books);
            return TabsTestSupport.findShownText(books.getWindow().getDecorView(), "Letters from the Orchard") != null;
        });
        // "Rooftop Gardens" is a book from another category, so it must not appear in this
        // category's list.
        assertNull("another category's book", TabsTestSupport.findShownText(books.getWindow().getDecorView(), "Rooftop Gardens"));

        // Its only book is free: the filter (PopupCateFilterBinding) for VIP books leaves none.
        books.findViewById(R.id.screens_filter).performClick();
        // The filter popup is a dialog, and Robolectric keeps the most recent one.
        android.app.Dialog filter = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.rd_vip_1).performClick();
        filter.findViewById(R.id.btn_complete).performClick();
        // The expected text is read from the app's own string resource, so the check follows that
        // resource rather than a copied literal.
        TabsTestSupport.waitForText(books, books.getString(R.string.screens_no_data));
        assertNull("no VIP book", TabsTestSupport.shownBookName(books.getWindow().getDecorView()));
        // With the server gone the same filter says the load failed.
        com.zennora.stub.server.StubServer.stop();
        books.findViewById(R.id.screens_filter).performClick();
        // Only "complete" is pressed this time, with the VIP choice made earlier, so only the
        // server's absence differs from the previous load.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_complete).performClick();
        TabsTestSupport.waitForText(books, books.getString(R.string.screens_load_failed));
    }
}
