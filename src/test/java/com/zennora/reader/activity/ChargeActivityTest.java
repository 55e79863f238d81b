package com.zennora.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.girl.R;
import com.zennora.reader.json.WKRson;
import com.zennora.reader.mvp.model.RespBean.ChargeRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeWayRespBean;
import com.zennora.reader.network.service.AccountService;
import com.zennora.reader.util.VipUtil;
import com.zennora.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Top up and VIP: the server's amounts, plans and pay ways show; Pay makes an order on the server
 * replacement, priced with the coupon the screen chose; the pay stand-in ends it unpaid, the app
 * says so, and the balance and VIP state stay as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {

    /** The order answers the screens get. */
    public static class Orders {
        final BlockingQueue<ChargeRespBean> answers = new LinkedBlockingQueue<>();

        @Subscribe
        public void onOrder(ChargeRespBean resp) {
            answers.add(resp);
        }
    }

    private final Orders orders = new Orders();

    @Before
    public void startServer() throws Exception {
        System.setProperty("zennora.api.base", StubServer.start(0));
        EventBus.getDefault().register(orders);
    }

    @After
    public void stopServer() throws Exception {
        EventBus.getDefault().unregister(orders);
        TabsTestSupport.closeApp();
        StubServer.stop();
    }

    @Test
    public void topUpEndsUnpaid() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        ChargeActivity charge = TabsTestSupport.openFromAccountTab(main, R.id.btn_charge, ChargeActivity.class);
        final ViewGroup rows = (ViewGroup) charge.findViewById(R.id.aio);
        TabsTestSupport.waitFor("amounts", () -> rows.getChildCount() > 1);
        TabsTestSupport.layout(charge);
        View root = charge.getWindow().getDecorView();
        assertNotNull("pay way", TabsTestSupport.findShownText(root, "Alipay"));
        assertNotNull("amount", TabsTestSupport.findShownText(root, "600 coins"));

        // The agreement unticked: its own message, no order.
        charge.findViewById(R.id.mp).performClick();
        assertEquals("Please read and agree to the agreement first", ShadowToast.getTextOfLatestToast());
        // The coupon row: no coupon first, then the new user's 2 yuan off 6.
        TextView coupon = (TextView) charge.findViewById(R.id.blg);
        chooseCoupon(coupon, "Don't use a coupon");
        assertEquals("Coupon not used", coupon.getText().toString());
        chooseCoupon(coupon, "2.00 off, on 6.00 or more");
        payAndSeeUnpaid(charge, R.id.az9, R.id.mp, 4.0);
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void customAmountKeepsItsDecimals() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        ChargeActivity charge = TabsTestSupport.openFromAccountTab(main, R.id.btn_charge, ChargeActivity.class);
        final ViewGroup rows = (ViewGroup) charge.findViewById(R.id.aio);
        TabsTestSupport.waitFor("amounts", () -> rows.getChildCount() > 1);
        // The server's pay ways with the custom amount row on.
        ChargeWayRespBean ways = AccountService.getInstance().chargeWay(1, null);
        Field customize = ChargeWayRespBean.DataBean.class.getDeclaredField("customize");
        customize.setAccessible(true);
        customize.setBoolean(ways.getData(), true);
        ways.setTag("ChargeActivity");
        EventBus.getDefault().post(ways);
        TabsTestSupport.idle();
        EditText custom = (EditText) charge.findViewById(R.id.y6);
        ((View) custom.getParent()).performClick();
        custom.setText("25.5");
        TabsTestSupport.idle();
        // 25.5 yuan, less the new user's 2 yuan coupon.
        payAndSeeUnpaid(charge, R.id.az9, R.id.mp, 23.5);
    }

    @Test
    public void vipOrderEndsUnbought() throws Exception {
        buyVipPlan("wkgreader://app/go/vip", VipActivity.class, R.id.c0i, R.id.bnv);
    }

    @Test
    public void signInVipOrderEndsUnbought() throws Exception {
        buyVipPlan("wkgreader://app/go/signvip", SignInVipActivity.class, R.id.byn, R.id.byn);
    }

    @Test
    public void vipMenuEntriesShowTheirOwnIcons() throws Exception {
        final Activity vip = TabsTestSupport.openLink(TabsTestSupport.startMain(), "wkgreader://app/go/vip", VipActivity.class);
        final ViewGroup menu = (ViewGroup) vip.findViewById(R.id.b8f);
        // The entries' placeholder is a plain colour; the server's icons are images.
        TabsTestSupport.waitFor("menu icons", () -> {
            TabsTestSupport.layout(vip);
            return menu.getChildCount() == 2 && !(((ImageView) menu.getChildAt(0)).getDrawable() instanceof ColorDrawable)
                    && !(((ImageView) menu.getChildAt(1)).getDrawable() instanceof ColorDrawable);
        });
    }

    @Test
    public void chargeLinkRedirectsToNewChargeAndEndsUnpaid() throws Exception {
        // The server's config turns new_charge on: the charge link opens the new charge page.
        NewChargeActivity page = TabsTestSupport.openLink(TabsTestSupport.startMain(), "wkgreader://app/go/charge",
                NewChargeActivity.class);
        final TextView pay = (TextView) page.findViewById(R.id.c0m);
        // 6 yuan, less the new user's charge coupon the page picked.
        TabsTestSupport.waitFor("amount", () -> pay.getText().toString().startsWith("Pay ¥4.0"));
        payAndSeeUnpaid(page, R.id.az9, R.id.c0m, 4.0);
    }

    @Test
    public void couponWhoseMinimumIsTheTierPriceIsTakenOff() throws Exception {
        NewChargeActivity page = TabsTestSupport.openLink(TabsTestSupport.startMain(), "wkgreader://app/go/charge",
                NewChargeActivity.class);
        final TextView pay = (TextView) page.findViewById(R.id.c0m);
        TabsTestSupport.waitFor("amount", () -> pay.getText().toString().startsWith("Pay ¥4.0"));
        // A 19.90 tier and a coupon of 2.00 off on 19.90 or more.
        ChargeWayRespBean ways = new WKRson().fromJson("{\"code\":0,\"data\":{\"style\":0,\"items\":[{\"id\":1,"
                + "\"name\":\"WeChat Pay\",\"code\":\"wechatgirl\",\"icon\":\"wechat\",\"is_show\":1,\"is_select\":1}],"
                + "\"price_items\":[{\"id\":1,\"price\":19.9,\"discount\":0,\"point\":1990,\"text\":\"1990 coins\"}],"
                + "\"voucher_list\":[{\"id\":\"c1\",\"field\":0,\"amount\":200,\"min_limit\":1990}]}}", ChargeWayRespBean.class);
        ways.setTag("new_account_recharge");
        EventBus.getDefault().post(ways);
        TabsTestSupport.idle();
        assertTrue(pay.getText().toString(), pay.getText().toString().startsWith("Pay ¥17.9"));
    }

    @Test
    public void deepChargeLinkEndsUnpaid() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        // A web page's charge link: the order for the amount and way it names goes out at once.
        DeepChargeActivity deep = TabsTestSupport.openLink(main,
                "wkgreader://app/go/deepcharge?amount=6&pay_way=alisdkgirlnew", DeepChargeActivity.class);
        ChargeRespBean order = orders.answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("order answer", order);
        assertEquals("alisdkgirlnew", order.getData().getCode());
        TabsTestSupport.waitFor("pay cancelled", () -> "Payment cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(deep.isFinishing());
    }

    private static void chooseCoupon(TextView couponRow, String choice) {
        ((View) couponRow.getParent()).performClick();
        TabsTestSupport.findShownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice).performClick();
        TabsTestSupport.idle();
    }

    /** A VIP screen opened by its link: its first plan, 30 days, bought and left unpaid. */
    private void buyVipPlan(String link, Class<? extends Activity> type, int priceId, int payId) throws Exception {
        Activity vip = TabsTestSupport.openLink(TabsTestSupport.startMain(), link, type);
        final TextView price = (TextView) vip.findViewById(priceId);
        // 18 yuan, less the new user's VIP coupon the screen picked.
        TabsTestSupport.waitFor("plan price", () -> price.getText().toString().startsWith("Pay ¥15.0"));
        payAndSeeUnpaid(vip, R.id.oy, payId, 15.0);
        assertFalse(VipUtil.isVip());
    }

    /**
     * Ticks the agreement and pays: the server's order answer carries the amount it priced (with
     * the coupon sent along), and the pay stand-in's cancel shows.
     */
    private void payAndSeeUnpaid(Activity screen, int agreementId, int payId, double amount) throws Exception {
        screen.findViewById(agreementId).performClick();
        // Pay takes one tap a second.
        Thread.sleep(1000);
        screen.findViewById(payId).performClick();
        ChargeRespBean order = orders.answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("order answer", order);
        assertEquals(order.getMessage(), 0, order.getCode());
        assertEquals(amount, order.getData().getAmount(), 0.001);
        TabsTestSupport.waitFor("pay cancelled", () -> "Payment cancelled".equals(ShadowToast.getTextOfLatestToast()));
    }
}
