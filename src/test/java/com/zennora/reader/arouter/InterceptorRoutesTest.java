package com.zennora.reader.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.zennora.reader.activity.BookDetailActivity;
import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.activity.MyCouponActivity;
import com.zennora.reader.activity.ReadBookActivity;
import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The links that the book-detail and coupon interceptors send on open their screens: the reader
 * for /go/read, the book detail for /go/newbookdetail (where the new-detail switch sends
 * /go/bookdetail), the coupon screen for /go/couponhistory.
 */
@RunWith(RobolectricTestRunner.class)
public class InterceptorRoutesTest {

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
    public void interceptedLinksOpenTheirScreens() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        TabsTestSupport.loadConfig();
        // The switch as the server's config sets it ("ad_config" preferences, the store issue).
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit()
                .putInt("new_book_detail", 1).commit();

        Intent read = follow(main, "wkgreader://app/go/read?bookid=101");
        assertEquals(ReadBookActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(101, read.getIntExtra("bookid", 0));
        // The reader takes the link's book: one without a book closes at once.
        assertFalse(TabsTestSupport.open(ReadBookActivity.class, read).isFinishing());

        Intent detail = follow(main, "wkgreader://app/go/bookdetail?bookid=103");
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("/go/newbookdetail", android.net.Uri.parse(detail.getStringExtra("NTeRQWvye18AkPd6G")).getPath());
        assertEquals(103, detail.getIntExtra("bookid", 0));

        Intent coupons = follow(main, "wkgreader://app/go/couponhistory");
        assertEquals(MyCouponActivity.class.getName(), coupons.getComponent().getClassName());
    }

    /** Opens the link as the app's own links are opened, and returns the screen it started. */
    private static Intent follow(MainActivity main, String url) throws Exception {
        ActivityUtils.startActivityByUrl(main, url);
        final Intent[] started = new Intent[1];
        TabsTestSupport.waitFor(url, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }
}
