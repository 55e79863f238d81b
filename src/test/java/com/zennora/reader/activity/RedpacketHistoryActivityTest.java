/*
 * Opens red packet rp1's detail from the main screen, clicks its history entry, takes the history
 * screen that click routed to, then polls until the empty-state text shows before asserting both
 * tab labels. Each poll lays the window out again, because the list is filled only after the
 * server answers asynchronously.
 */
package com.zennora.reader.activity;

import static org.junit.Assert.assertNotNull;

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
 * Red packet history, opened from a red packet's detail: its two tabs, the first with the red
 * packets the server says a new user got (none).
 */
@RunWith(RobolectricTestRunner.class)
public class RedpacketHistoryActivityTest {

    @Rule
    public final TestRule server = TabsTestSupport.server();

    @Test
    public void detailOpensHistoryWithServerRecords() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        RedPacketDetailActivity detail = TabsTestSupport.open(RedPacketDetailActivity.class,
                new Intent(main, RedPacketDetailActivity.class).putExtra("red_package_id", "rp1"));
        detail.findViewById(R.id.bxg).performClick();
        // openRouted takes the screen the preceding click started, so it must come after
        // performClick.
        final RedpacketHistoryActivity history = TabsTestSupport.openRouted(RedpacketHistoryActivity.class);
        final View root = history.getWindow().getDecorView();
        TabsTestSupport.waitFor("the server's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(history);
                // The empty-state text appears only once the server's empty answer is applied, so
                // the tab checks below run against a loaded screen.
                return TabsTestSupport.findShownText(root, history.getString(R.string.ui_state_no_data)) != null;
            }
        });
        assertNotNull(TabsTestSupport.findShownText(root, history.getString(R.string.zi)));
        assertNotNull(TabsTestSupport.findShownText(root, history.getString(R.string.zj)));
    }
}
