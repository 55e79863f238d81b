package com.zennora.reader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.activity.MyCouponActivity;
import com.zennora.reader.girl.R;
import com.zennora.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Account tab: it shows the account the server gave this device (its nickname, balance and
 * coupons), and My Coupons lists the device's coupons.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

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
    public void accountTabShowsServerAccount() throws Exception {
        final MainActivity main = TabsTestSupport.startMain();
        main.findViewById(R.id.main_tab_account).performClick();
        // The tab switch is a fragment transaction: it runs on the main looper.
        TabsTestSupport.idle();

        final TextView name = (TextView) main.findViewById(R.id.tv_user_name);
        assertNotNull("account tab shown", name);
        // The server names a new device's user "Reader <user id>".
        TabsTestSupport.waitFor("account name", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.getText().toString().startsWith("Reader ");
            }
        });
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_coupon)).getText().toString());
    }

    @Test
    public void myCouponsListsTheDevicesCoupons() throws Exception {
        MyCouponActivity page = TabsTestSupport.openFromAccountTab(TabsTestSupport.startMain(), R.id.btn_see,
                MyCouponActivity.class);
        // A new user's two coupons, as the charge and VIP screens get them.
        TabsTestSupport.waitForText(page, "Top-up: ¥2.00 off ¥6.00 or more");
        assertNotNull(TabsTestSupport.findShownText(page.getWindow().getDecorView(), "VIP: ¥3.00 off ¥18.00 or more"));
    }
}
