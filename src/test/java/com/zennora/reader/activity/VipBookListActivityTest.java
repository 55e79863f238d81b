package com.zennora.reader.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.zennora.reader.fragment.TabsTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * VIP book list (link /go/viplist): the server's channels as tabs, the first listing its paid
 * books and none of the free ones.
 */
@RunWith(RobolectricTestRunner.class)
public class VipBookListActivityTest {

    @Rule
    public final TestRule server = TabsTestSupport.server();

    @Test
    public void vipListShowsPaidBooksOnly() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        final VipBookListActivity vip = TabsTestSupport.openLink(main, "wkgreader://app/go/viplist", VipBookListActivity.class);
        final View root = vip.getWindow().getDecorView();
        TabsTestSupport.waitFor("VIP books", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TabsTestSupport.layout(vip);
                return TabsTestSupport.findShownText(root, "Salt and Circuitry") != null;
            }
        });
        assertNotNull("channel tab", TabsTestSupport.findShownText(root, "All VIP"));
        assertNotNull(TabsTestSupport.findShownText(root, "The Quiet Inspector"));
        assertNull("free book", TabsTestSupport.findShownText(root, "The Lantern Keeper"));
    }
}
