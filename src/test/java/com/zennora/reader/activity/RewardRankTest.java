package com.zennora.reader.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.girl.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Reward ranks, computed by the server from the rewards it keeps: opened from the reward page's
 * show_rank link (a book's readers, then all readers), and on the newer reward page with its way to
 * the ranks of all books.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardRankTest {

    @Rule
    public final TestRule server = TabsTestSupport.server();

    private static void waitForText(final Activity screen, final String text) throws Exception {
        TabsTestSupport.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(screen);
                return TabsTestSupport.findShownText(screen.getWindow().getDecorView(), text) != null;
            }
        });
    }

    @Test
    public void rewardPageOpensBookAndAllReaderRanks() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        RewardAuthorActivity reward = TabsTestSupport.openLink(main,
                "wkgreader://app/go/rewardauthor?book_id=101&author_name=Mira%20Holt&show_rank=true", RewardAuthorActivity.class);
        TabsTestSupport.findShownText(reward.getWindow().getDecorView(), reward.getString(R.string.nv)).performClick();
        RewardRankActivity rank = TabsTestSupport.openStarted(reward, RewardRankActivity.class);
        // Book 101's readers: Ada R. gave 300 points.
        waitForText(rank, "300 points");
        assertNotNull(TabsTestSupport.findShownText(rank.getWindow().getDecorView(), "Ada R."));
        assertNull("another book's reader", TabsTestSupport.findShownText(rank.getWindow().getDecorView(), "Inspector K."));
        rank.findViewById(R.id.c3p).performClick();
        // All books: Inspector K. gave 500 points to book 104.
        waitForText(rank, "Inspector K.");
    }

    @Test
    public void newRewardPageRankLeadsToBookRanks() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        // Started as the newer reward page starts it (RewardAuthorNewFragment.openRank).
        NewRewardAuthorRankActivity rank = TabsTestSupport.open(NewRewardAuthorRankActivity.class,
                new Intent(main, NewRewardAuthorRankActivity.class).putExtra("wkgreader.intent.extra.BOOK_ID", 104)
                        .putExtra("wkgreader.intent.extra.data", 1));
        waitForText(rank, "Tea and books");
        rank.findViewById(R.id.reward_rank_all).performClick();
        RewardBookRankActivity books = TabsTestSupport.openStarted(rank, RewardBookRankActivity.class);
        // Books by the points their authors got: book 104 has 580.
        waitForText(books, "580 points");
        assertNotNull(TabsTestSupport.findShownText(books.getWindow().getDecorView(), "The Quiet Inspector"));
        rank.findViewById(R.id.reward_rank_close).performClick();
        assertTrue(rank.isFinishing());
    }
}
