package com.zennora.reader.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;

import com.zennora.reader.activity.BookDetailActivity;
import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.activity.MyCouponActivity;
import com.zennora.reader.activity.ReadBookActivity;
import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.util.AdConfigUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The links that the book-detail and coupon interceptors send on open their screens: the reader
 * for /go/read, the book detail for /go/newbookdetail (where the new-detail switch sends
 * /go/bookdetail), the coupon screen for /go/couponhistory.
 */
@RunWith(RobolectricTestRunner.class)
public class InterceptorRoutesTest {

    @Rule
    public final TestRule server = TabsTestSupport.server();

    @Test
    public void interceptedLinksOpenTheirScreens() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        // The config the start path requests (the reader reads it) and its switches, kept.
        TabsTestSupport.waitFor("the config's switches kept", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AdConfigUtil.useMyCoupon();
            }
        });
        // Switches as the app keeps them: the new detail page on, the coupon link on its own route
        // (no redirect to /go/mycoupon).
        Map<String, Object> switches = new HashMap<>();
        switches.put("new_book_detail", 1);
        switches.put("my_coupon", 0);
        AdConfigUtil.save(switches);

        ReadBookActivity reader = TabsTestSupport.openLink(main, "wkgreader://app/go/read?bookid=101", ReadBookActivity.class);
        assertEquals(101, reader.getIntent().getIntExtra("bookid", 0));
        // The reader takes the link's book: one without a book closes at once.
        assertFalse(reader.isFinishing());

        BookDetailActivity detail = TabsTestSupport.openLink(main, "wkgreader://app/go/bookdetail?bookid=103", BookDetailActivity.class);
        assertEquals("/go/newbookdetail", Uri.parse(detail.getIntent().getStringExtra("NTeRQWvye18AkPd6G")).getPath());
        assertEquals(103, detail.getIntent().getIntExtra("bookid", 0));

        TabsTestSupport.openLink(main, "wkgreader://app/go/couponhistory", MyCouponActivity.class);
    }
}
