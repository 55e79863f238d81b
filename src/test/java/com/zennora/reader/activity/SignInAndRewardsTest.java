package com.zennora.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zennora.reader.activity.login.LoginByPhoneActivity;
import com.zennora.reader.activity.login.LoginLoadingActivity;
import com.zennora.reader.activity.login.VerificationCodeActivity;
import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.girl.R;
import com.zennora.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

/**
 * Sign-in and rewards: the daily sign-in page's calendar shows this month from the server's time,
 * a new user is sent to log in, the calendar signs in by itself once that login ends, and the
 * sign-in is kept by the server and can't be repeated the same day; another phone's invite code
 * binds this one, once; a red packet's detail shows who sent it, the author to star and the shares
 * readers took.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInAndRewardsTest {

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
    public void signInIsRecordedOncePerDay() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        // The account tab, where the user comes from, takes the sign-in SDK's answer on login.
        main.findViewById(R.id.main_tab_account).performClick();
        TabsTestSupport.idle();
        SignInActivity page = openSignIn(main);
        final TextView month = (TextView) page.findViewById(R.id.bc6);
        String thisMonth = new SimpleDateFormat("yyyy\u5e74MM\u6708").format(new Date());
        TabsTestSupport.waitFor("calendar month", () -> thisMonth.equals(month.getText().toString()));

        page.findViewById(R.id.bbx).performClick();
        logIn(page, "13800000009");
        // Once logged in, the calendar reloads and signs in by itself.
        TabsTestSupport.waitFor("sign-in draw", () -> page.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("sign_in_lottery_dialog_fragment") != null);

        // Back on the page later: the server kept the day.
        SignInActivity again = openSignIn(main);
        final TextView button = (TextView) again.findViewById(R.id.bbx);
        TabsTestSupport.waitFor("signed today", () -> "Signed in today".equals(button.getText().toString()));
        assertFalse(button.isEnabled());
        assertEquals("1", ((TextView) again.findViewById(R.id.bby)).getText().toString());
    }

    @Test
    public void friendsCodeBindsOnce() throws Exception {
        // A friend's phone, new to the server: its invite code is its user id in six digits.
        HttpURLConnection friend = (HttpURLConnection) new URL(StubServer.baseUrl() + "v1/account/auth").openConnection();
        friend.setRequestMethod("POST");
        friend.setDoOutput(true);
        try (OutputStream out = friend.getOutputStream()) {
            out.write("{}".getBytes("UTF-8"));
        }
        int friendId = new JSONObject(new Scanner(friend.getInputStream(), "UTF-8").useDelimiter("\\A").next())
                .getJSONObject("data").getJSONObject("user").getInt("id");

        MainActivity main = TabsTestSupport.startMain();
        BindFriendActivity page = TabsTestSupport.openLink(main, "wkgreader://app/go/bindfriend", BindFriendActivity.class);
        ((EditText) page.findViewById(R.id.y2)).setText(String.format("%06d", friendId));
        page.findViewById(R.id.c3k).performClick();
        TabsTestSupport.waitFor("bound", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rest1_amount) != null);
        Dialog bound = ShadowDialog.getLatestDialog();
        assertEquals("Invite code bound: you earned 1 yuan", ((TextView) bound.findViewById(R.id.rest1_amount)).getText().toString());

        // A second code, even the same, is refused: a phone binds once.
        Thread.sleep(1000);
        page.findViewById(R.id.c3k).performClick();
        TabsTestSupport.waitFor("refused", () -> "This phone has already entered an invite code".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void redPacketDetailShowsTheShares() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        Intent intent = new Intent(main, RedPacketDetailActivity.class).putExtra("red_package_id", "rp1");
        RedPacketDetailActivity page = TabsTestSupport.open(RedPacketDetailActivity.class, intent);
        final View root = page.getWindow().getDecorView();
        TabsTestSupport.waitFor("detail", () -> {
            TabsTestSupport.layout(page);
            return TabsTestSupport.findShownText(root, "75 of 100 points taken") != null;
        });
        assertNotNull(TabsTestSupport.findShownText(root, "Owl reader"));
        assertNotNull(TabsTestSupport.findShownText(root, "Mira Holt"));
    }

    /** The page as UserLevelActivity's sign-in entry opens it. */
    private static SignInActivity openSignIn(Activity from) {
        return TabsTestSupport.open(SignInActivity.class, new Intent(from, SignInActivity.class));
    }

    /** The login the page started: phone number, then the SMS code the server sent it. */
    private static void logIn(Activity from, String phone) throws Exception {
        LoginLoadingActivity loading = TabsTestSupport.openStarted(from, LoginLoadingActivity.class);
        LoginByPhoneActivity byPhone = TabsTestSupport.openStarted(loading, LoginByPhoneActivity.class);
        ((EditText) byPhone.findViewById(R.id.y5)).setText(phone);
        ((CheckBox) byPhone.findViewById(R.id.bb2)).setChecked(true);
        byPhone.findViewById(R.id.ml).performClick();
        VerificationCodeActivity code = TabsTestSupport.openStarted(byPhone, VerificationCodeActivity.class);
        ((EditText) code.findViewById(R.id.y7)).setText(StubServer.lastSmsCode("+86 " + phone));
        code.findViewById(R.id.ml).performClick();
        TabsTestSupport.waitFor("logged in", () -> "Signed in".equals(ShadowToast.getTextOfLatestToast()));
    }
}
