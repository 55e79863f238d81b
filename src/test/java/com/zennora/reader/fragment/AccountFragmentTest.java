package com.zennora.reader.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elbebex.auth.stub.WkSDKResp;
import com.zennora.reader.activity.AboutActivity;
import com.zennora.reader.activity.AvatarChooseListActivity;
import com.zennora.reader.activity.EditAvatarHostActivity;
import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.activity.ModifyNickNameActivity;
import com.zennora.reader.activity.MyCouponActivity;
import com.zennora.reader.activity.PersonalAdSettingActivity;
import com.zennora.reader.activity.WelcomeActivity;
import com.zennora.reader.config.User;
import com.zennora.reader.dialog.MessageDialog;
import com.zennora.reader.dialog.UpgradeDialog;
import com.zennora.reader.mvp.model.RespBean.AccountInfoRespBean;
import com.zennora.reader.network.service.AccountService;
import com.zennora.reader.girl.R;
import com.zennora.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Account tab: it shows the account the server gave this device (its nickname, balance and
 * coupons); My Coupons lists the device's coupons; the avatar uploads and preset saves, the daily
 * check-in, the personalised-ads setting and the upgrade offered by About and by the next start;
 * a login handed to the WiFi-key app.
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
    public void signInAnswerWhileWaitingForTheWifiKeyAppShowsNoFailure() throws Exception {
        // The WiFi-key app is installed: the tab's login hands the request to it and the sign-in SDK
        // listens for its message.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo wifiKey = new PackageInfo();
        wifiKey.packageName = "com.snda.wifilocating";
        shadowOf(pm).installPackage(wifiKey);
        shadowOf(pm).addActivityIfNotPresent(new ComponentName("com.snda.wifilocating", "com.elbebex.auth.ui.AuthActivity"));
        MainActivity main = openAccountTab();
        main.findViewById(R.id.layout_account).performClick();

        // The sign-in SDK's answer, sent to the app as its sign-in screen sends it: a login code.
        WkSDKResp answer = new WkSDKResp("login");
        answer.mRetCode = 200;
        answer.mData = "code-0123456789";
        WkSDKResp.send(main, main.getPackageName(), answer);
        // A bounded run: the SDK's listener took its own answers for the WiFi-key app's and
        // answered each "failed", without end.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse("a failure answered the login code", ShadowToast.showedToast("登录失败"));
    }

    @Test
    public void myCouponsListsTheDevicesCoupons() throws Exception {
        MyCouponActivity page = TabsTestSupport.openFromAccountTab(TabsTestSupport.startMain(), R.id.btn_see,
                MyCouponActivity.class);
        // A new user's two coupons, as the charge and VIP screens get them.
        TabsTestSupport.waitForText(page, "Top-up: ¥2.00 off ¥6.00 or more");
        assertNotNull(TabsTestSupport.findShownText(page.getWindow().getDecorView(), "VIP: ¥3.00 off ¥18.00 or more"));
    }

    private static MainActivity openAccountTab() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        main.findViewById(R.id.main_tab_account).performClick();
        TabsTestSupport.idle();
        return main;
    }

    /** The account as the server now has it. */
    private static AccountInfoRespBean.DataBean serverAccount() {
        return AccountService.getInstance().getInfo().getData();
    }

    @Test
    public void uploadedAvatarIsStoredAndShown() throws Exception {
        final MainActivity main = openAccountTab();
        File picture = new File(main.getFilesDir(), "me.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", picture);
        main.findViewById(R.id.civ_account_head).performClick();
        // The picker the avatar opens hands back the picture the user chose.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TabsTestSupport.waitFor("uploaded", () -> main.getString(R.string.avatar_upload_success).equals(ShadowToast.getTextOfLatestToast()));

        // Shown again, the tab shows the account's avatar: the uploaded picture.
        main.findViewById(R.id.main_tab_bookshelf).performClick();
        main.findViewById(R.id.main_tab_account).performClick();
        TabsTestSupport.waitFor("account refreshed", () -> !TextUtils.isEmpty(User.get().getUserAccount().avatar));
        URLConnection shown = new URL(User.get().getUserAccount().avatar).openConnection();
        byte[] served = new byte[shown.getContentLength()];
        new DataInputStream(shown.getInputStream()).readFully(served);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), served);
    }

    @Test
    public void presetAvatarIsSaved() throws Exception {
        MainActivity main = openAccountTab();
        // Nothing in the app opens the avatar chooser's host: it is reached by its intent.
        EditAvatarHostActivity host = TabsTestSupport.open(EditAvatarHostActivity.class, new Intent(main, EditAvatarHostActivity.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.rest1_choose_avatar).performClick();
        final AvatarChooseListActivity chooser = TabsTestSupport.openStarted(host, AvatarChooseListActivity.class);
        final RecyclerView grid = (RecyclerView) chooser.findViewById(R.id.i3);
        TabsTestSupport.waitFor("presets", () -> grid.getAdapter().getItemCount() > 3);
        TabsTestSupport.layout(chooser);
        // Row 0 is the group's header; row 3 is its third preset.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        chooser.findViewById(R.id.avs).performClick();
        TabsTestSupport.waitFor("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(serverAccount().toJson(), serverAccount().toJson().contains("avatar/preset3.png"));
        assertTrue(User.get().getUserAccount().avatar.endsWith("avatar/preset3.png"));
    }

    @Test
    public void nicknameOutsideTheRuleIsRefusedAndAGoodOneSaved() throws Exception {
        MainActivity main = openAccountTab();
        // Nothing in the app opens the nickname screen: it is reached by its intent.
        ModifyNickNameActivity page = TabsTestSupport.open(ModifyNickNameActivity.class, new Intent(main, ModifyNickNameActivity.class));
        TextView input = (TextView) page.findViewById(R.id.avp);
        input.setText("Bad!Name");
        page.findViewById(R.id.avr).performClick();
        TabsTestSupport.waitFor("refused", () -> "Letters, digits and Chinese characters only".equals(ShadowToast.getTextOfLatestToast()));
        input.setText("Moon Reader");
        page.findViewById(R.id.avr).performClick();
        TabsTestSupport.waitFor("saved", page::isFinishing);
        assertEquals("Nickname saved", ShadowToast.getTextOfLatestToast());
        assertTrue(serverAccount().toJson(), serverAccount().toJson().contains("\"Moon Reader\""));
    }

    @Test
    public void checkInOncePerDay() throws Exception {
        MainActivity main = openAccountTab();
        final Button checkIn = (Button) main.findViewById(R.id.btn_check_in);
        assertTrue(checkIn.isEnabled());
        // A user taps once the tab has its account and check-in state from the server.
        final TextView name = (TextView) main.findViewById(R.id.tv_user_name);
        TabsTestSupport.waitFor("account shown", () -> name.getText().toString().startsWith("Reader "));
        Thread.sleep(500);
        TabsTestSupport.idle();
        assertTrue(checkIn.isEnabled());
        checkIn.performClick();
        TabsTestSupport.waitFor("signed", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(TabsTestSupport.findShownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "+10 points"));
        assertFalse(checkIn.isEnabled());
        assertEquals(main.getString(R.string.account_signed), checkIn.getText().toString());

        // The same day the tab, shown again, keeps it closed.
        main.findViewById(R.id.main_tab_bookshelf).performClick();
        main.findViewById(R.id.main_tab_account).performClick();
        TabsTestSupport.idle();
        assertFalse(checkIn.isEnabled());
    }

    @Test
    public void personalAdsShowServerSetting() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        // Reached by its link (the audio player's ad menu also opens it).
        PersonalAdSettingActivity ads = TabsTestSupport.openLink(main, "wkgreader://app/go/personalAdSetting",
                PersonalAdSettingActivity.class);
        final TextView title = (TextView) ads.findViewById(R.id.c4k);
        TabsTestSupport.waitFor("setting shown", () -> title.getText().length() > 0);
        assertEquals("Personalised ads", title.getText().toString());
        assertTrue(((TextView) ads.findViewById(R.id.bpx)).getText().toString().contains("chosen from your reading"));
        assertTrue(((CompoundButton) ads.findViewById(R.id.bgi)).isChecked());
    }

    @Test
    public void aboutOffersNewVersionAndInstallsIt() throws Exception {
        final MainActivity main = openAccountTab();
        main.findViewById(R.id.layout_about_us).performClick();
        AboutActivity about = TabsTestSupport.openStarted(main, AboutActivity.class);
        about.findViewById(R.id.mv).performClick();
        TabsTestSupport.waitFor("offer", () -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull(TabsTestSupport.findShownText(offer.getWindow().getDecorView(), "Version g4.2.0"));
        offer.findViewById(R.id.start_dialog_confirm).performClick();

        // The system download manager fetches the package and tells the app it is complete.
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        URLConnection served = new URL(request.getUri().toString()).openConnection();
        byte[] apk = new byte[served.getContentLength()];
        new DataInputStream(served.getInputStream()).readFully(apk);
        Files.write(new File(request.getDestination().getPath()).toPath(), apk);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        final Intent[] install = new Intent[1];
        TabsTestSupport.waitFor("install", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());

        // The next start offers the downloaded package before the main screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(main, WelcomeActivity.class);
        TabsTestSupport.open(WelcomeActivity.class, launcher);
        TabsTestSupport.waitFor("upgrade offered", () -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        assertNotNull(TabsTestSupport.findShownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Version g4.2.0"));
    }
}
