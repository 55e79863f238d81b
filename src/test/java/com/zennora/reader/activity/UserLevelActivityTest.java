/*
 * Checks the level screen against the state the server computes for a new user. Each test starts
 * the main screen, opens the level screen through its deep link and waits until the expected level
 * label is laid out. It then acts on a row or benefit: the video task, the paid-book pickup at a
 * level above the user's, the daily lottery after a sign-in and one draw made through
 * AccountService, and the next-level benefits dialog across a recreation. Waits poll toasts,
 * dialog text or re-laid-out views, because results arrive from the server asynchronously.
 */
package com.zennora.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.girl.R;
import com.zennora.reader.network.service.AccountService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Level screen (link /go/userlevel) with the level, benefits and tasks the server computes for a
 * new user, and the pickup of paid books it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLevelActivityTest {

    /**
     * Each test runs against the server this rule provides.
     */
    @Rule
    public final TestRule server = TabsTestSupport.server();

    /**
     * Returns only once shownLevel is on screen, so callers assert on a screen the server has
     * already filled. Passing the level the user should have (Lv.0 when new, Lv.1 after a sign-in
     * and a draw) also checks that level.
     */
    private UserLevelActivity openLevel(MainActivity main, final String shownLevel) throws Exception {
        final UserLevelActivity level = TabsTestSupport.openLink(main, "wkgreader://app/go/userlevel", UserLevelActivity.class);
        TabsTestSupport.waitFor("level", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(level);
                // Layout before each look lets views bound after the server's answer report as
                // shown.
                return TabsTestSupport.findShownText(level.getWindow().getDecorView(), shownLevel) != null;
            }
        });
        return level;
    }

    @Test
    public void newUserLevelAndVideoTaskWithoutAd() throws Exception {
        final UserLevelActivity level = openLevel(TabsTestSupport.startMain(), "Lv.0");
        View root = level.getWindow().getDecorView();
        assertNotNull(TabsTestSupport.findShownText(root, "0 / 100 growth"));
        assertNotNull(TabsTestSupport.findShownText(root, "Pick up 1 paid books for free"));
        // The video task: the ad stand-in has no video, which the screen says.
        TextView task = TabsTestSupport.findShownText(root, "Watch a reward video");
        ((ViewGroup) task.getParent().getParent()).findViewById(R.id.level_row_action).performClick();
        // Resolved from the screen's own resources, so the poll matches the exact text it toasts.
        final String noVideo = level.getString(R.string.a01);
        TabsTestSupport.waitFor("no-video message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast counts, so an earlier toast keeps the poll going until
                // this one appears.
                return noVideo.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void pickupListsPaidBooksAndServerChecksLevel() throws Exception {
        UserLevelActivity level = openLevel(TabsTestSupport.startMain(), "Lv.0");
        // Opened as the level list's pickup benefit opens it at level 1 (a new user has level 0).
        final PickupBookListActivity pickup = TabsTestSupport.open(PickupBookListActivity.class,
                new Intent(level, PickupBookListActivity.class).putExtra("limit_num", 1).putExtra("user_level", 1));
        final View root = pickup.getWindow().getDecorView();
        TabsTestSupport.waitFor("paid books to pick", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(pickup);
                return TabsTestSupport.findShownText(root, "Salt and Circuitry") != null;
            }
        });
        assertNotNull("channel", TabsTestSupport.findShownText(root, "Science Fiction"));
        View row = TabsTestSupport.findShownText(root, "Salt and Circuitry");
        // Walks up from the title to the RecyclerView's direct child, so the click lands on the
        // whole row rather than on its text.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        TabsTestSupport.waitFor("server's refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Your level is not high enough yet".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The server's refusal leaves the static selection with no book ids.
        assertEquals(0, PickupBookListActivity.selectedBookIds.size());
    }

    @Test
    public void lotteryBenefitDrawsReloadsAndIsRefusedWithNoneLeft() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        // Signed in today and drew once: 10 + 100 points make level 1, one draw left.
        AccountService.getInstance().signIn(null);
        AccountService.getInstance().drawLottery();
        final UserLevelActivity level = openLevel(main, "Lv.1");
        final View root = level.getWindow().getDecorView();
        ((ViewGroup) TabsTestSupport.findShownText(root, "Daily lottery").getParent().getParent())
                .findViewById(R.id.level_row_action).performClick();
        TabsTestSupport.idle();
        // Taken after the idle, so the latest dialog is the one the lottery row opened.
        final Dialog draw = ShadowDialog.getLatestDialog();
        Thread.sleep(1000);
        draw.findViewById(R.id.btn_tv_ok).performClick();
        final TextView message = (TextView) draw.findViewById(R.id.tv_rv_msg);
        TabsTestSupport.waitFor("prize", () -> "You won 20 points".equals(message.getText().toString()));
        // The level reloads with the prize's points.
        TabsTestSupport.waitFor("reloaded", () -> {
            TabsTestSupport.layout(level);
            // The 110 points held before plus the 20 won make 130, shown against level 1's 200.
            return TabsTestSupport.findShownText(root, "130 / 200 growth") != null;
        });

        // None left: the server refuses and the dialog shows why.
        draw.findViewById(R.id.btn_tv_ok).performClick();
        ((View) TabsTestSupport.findShownText(root, "Daily lottery").getParent().getParent()).performClick();
        TabsTestSupport.idle();
        final Dialog again = ShadowDialog.getLatestDialog();
        Thread.sleep(1000);
        // Of the sign-in's two draws, one went to drawLottery above and one to the first dialog,
        // so this third attempt is the one the server refuses.
        again.findViewById(R.id.btn_tv_ok).performClick();
        final TextView refusal = (TextView) again.findViewById(R.id.tv_rv_msg);
        TabsTestSupport.waitFor("refused", () -> "No draws left: each day's sign-in gives 2".equals(refusal.getText().toString()));
    }

    @Test
    public void nextLevelBenefitsCloseWhenTheScreenIsRecreated() throws Exception {
        UserLevelActivity level = openLevel(TabsTestSupport.startMain(), "Lv.0");
        // Opens the next level's benefits as a fragment tagged benefit_list; the idle lets the
        // fragment manager commit it before the lookup.
        level.findViewById(R.id.level_next).performClick();
        TabsTestSupport.idle();
        assertNotNull(level.getSupportFragmentManager().findFragmentByTag("benefit_list"));
        // A rotation recreates the screen; the dialog's level, benefits and listener were not kept.
        UserLevelActivity rotated = TabsTestSupport.recreate(level);
        // recreate returns the new instance, so the lookup goes to rotated; level is the destroyed
        // screen.
        assertNull("benefits dialog kept without its listener", rotated.getSupportFragmentManager().findFragmentByTag("benefit_list"));
    }
}
