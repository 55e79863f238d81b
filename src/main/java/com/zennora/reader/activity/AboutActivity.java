/*
 * Shows the app's about page: app name tagged with the channel, version, support contacts, legal
 * pages, update check, cache clearing and a hidden reset. initContent builds the views and asks
 * AccountPresenter for about data. The answers arrive as @Subscribe events on the main thread.
 * handlegetAbout fills the contact views and the serviceUrl and businessId that the service button
 * uses. handleCheckVersion stores versionData and hasNewVersion, which showUpdateDialog and
 * clickHandler then read. clickHandler dispatches taps by view id.
 */
package com.zennora.reader.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennora.reader.splash.SplashAdManager;
import com.zennora.reader.application.AppUpdateManager;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.StorageManager;
import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.dialog.MessageDialog;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.AboutRespBean;
import com.zennora.reader.mvp.model.RespBean.VersionRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.network.service.ServiceGenerator;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.AdPrefs;
import com.zennora.reader.util.FileUtils;
import com.zennora.reader.util.OnlineServiceHelper;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.CustomRoundAngleImageView;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView appNameView;
    private TextView checkUpdateButton;
    private TextView versionView;
    private TextView descriptionView;
    private TextView websiteView;
    private TextView emailView;
    private TextView serviceButton;
    private TextView telView;
    private MessageDialog updateDialog;
    /**
     * Set only when a successful version check returns a non-empty url. showUpdateDialog
     * dereferences it, so the dialog can only open after such a check.
     */
    private VersionRespBean.DataBean versionData;
    /**
     * Once true, the update button opens the dialog again instead of sending another version
     * check.
     */
    private boolean hasNewVersion = false;
    /**
     * Counts taps on the icon container. Because of the post-increment, the reset dialog first
     * appears on the seventh tap and again on every tap after that.
     */
    private int logoClickCount;
    /**
     * 点击应用图标次数
     */
    private int versionClickCount;

    /**
     * Stays null until handlegetAbout runs, and is passed to openService as is.
     */
    private String serviceUrl;
    private String businessId;

    @Override
    protected void initContent() {
        setContentView(R.layout.d);
        // initView must run before setSupportActionBar, because it is the step that assigns
        // toolbar.
        initView();
        setSupportActionBar(toolbar);
        setToolbarTitle(R.string.a);
        versionView.setText("220518");
        // 获取关于信息
        AccountPresenter.getInstance().getAboutCache();
        appNameView.setText(getString(R.string.app_name));
        String buildChanelName = Setting.get().getChannel();
        // An empty channel skips the replacement and is joined as it is. A channel such as a_b
        // becomes a-b.
        if (!StringUtils.isEmpty(buildChanelName)) {
            buildChanelName = buildChanelName.replace('_', '-');
        }
        // For example, channel a_b with version 220518 gives the bq string followed by
        // -a-b-release-v220518.
        appNameView.setContentDescription(getString(R.string.bq) + "-" + buildChanelName + "-release-v" + versionView.getText().toString());
        descriptionView.setText(String.format(getString(R.string.c), getString(R.string.app_name)));
        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tapping before the about data arrives passes null values here. Any exception
                    // is printed and the tap does nothing else.
                    OnlineServiceHelper.getInstance().openService(businessId, serviceUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.gk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the post-increment, taps one to three see 0 to 2 and do nothing. The fourth
                // tap and every tap after it show the build-info toast.
                if (versionClickCount++ >= 3) {
                    try {
                        // The last line picks one of two hosts by AdPrefs.getAdHostType(): 0
                        // selects the first, and any other value selects the second.
                        ToastUtils.show(
                                Setting.get().getChannel() + "\n" +
                                        "com.zennora.reader.girl" + "\n" +
                                        220518 + "\n" +
                                        "g_NSvivo.g3.1.3.8d632bb.20220521203853" + "\n" +
                                        "https://lite.books.example/" + "\n" +
                                        ((AdPrefs.getAdHostType() == 0) ? "https://adx.dsp.example/" : "https://n.portal.example/")
                                , true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected String getPageCode() {
        return "wkr19";
    }

    public void clickHandler(View v) {
        switch (v.getId()) {
            case R.id.mv:
                if (hasNewVersion) {
                    showUpdateDialog();
                } else {
                    // The button stays disabled until handleCheckVersion re-enables it, so no
                    // second check can start while one is pending.
                    checkUpdateButton.setEnabled(false);
                    AccountPresenter.getInstance().checkVersion(getApplicationContext());
                }
                break;
            case R.id.ab:
                ActivityUtils.startActivityByUrl(this, "https://act.books.example/static/read/i/protocol_girl.html");
                break;
            case R.id.ac:

                ActivityUtils.startActivityByUrl(this, "https://act.books.example/static/read/i/policy_girl.html");
                break;
            case R.id.a5y:
                if (logoClickCount++ >= 6) {
                    showResetDialog();
                }
                break;
            case R.id.mh:
                showClearCacheDialog();
                break;
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.biw);
        checkUpdateButton = findViewById(R.id.mv);
        RelativeLayout iconContainer = findViewById(R.id.a5y);
        CustomRoundAngleImageView iconView = findViewById(R.id.gk);
        LinearLayout idsContainer = findViewById(R.id.gh);
        appNameView = findViewById(R.id.app_name);
        versionView = findViewById(R.id.gr);
        descriptionView = findViewById(R.id.gc);
        websiteView = findViewById(R.id.c7x);
        emailView = findViewById(R.id.c7i);
        serviceButton = findViewById(R.id.c7s);
        telView = findViewById(R.id.c7t);
        TextView clearCacheView = findViewById(R.id.mh);
        TextView protocalView = (TextView) findViewById(R.id.ab);
        TextView protectView = (TextView) findViewById(R.id.ac);
    }

    /**
     * The download is handed to AppUpdateManager with the APK MIME type and the expected md5. The
     * button is then disabled with the a6p text, so this screen cannot start a second download.
     */
    private void downloadApk(String apkUrl, String md5) {
        AppUpdateManager.getInstance().download(apkUrl, "application/vnd.android.package-archive", md5, true);
        checkUpdateButton.setText(R.string.a6p);
        checkUpdateButton.setEnabled(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCheckVersion(VersionRespBean versionRespBean) {
        // The button is re-enabled first, whatever the response code turns out to be.
        checkUpdateButton.setEnabled(true);
        // Code 0 with a url means an update exists. Code 0 with an empty url clears hasNewVersion.
        // Code -3 shows string t6, and any other code shows a retry toast.
        if (versionRespBean.getCode() == 0) {
            VersionRespBean.DataBean dataBean = versionRespBean.getData();
            if (!TextUtils.isEmpty(dataBean.getUrl())) {
                versionData = dataBean;
                hasNewVersion = true;
                checkUpdateButton.setText("发现新版本");
                // Calling the dialog right away shows the update without a second tap.
                showUpdateDialog();
            } else {
                hasNewVersion = false;
                ToastUtils.show(getApplicationContext(), "当前已经是最新版本");
            }
        } else if (versionRespBean.getCode() == -3) {
            ToastUtils.show(getApplicationContext(), R.string.t6);
        } else {
            ToastUtils.show(getApplicationContext(), "检查失败，请重试");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlegetAbout(AboutRespBean aboutRespBean) {
        // The response is ignored unless its code is 0 and it has data, so a failed fetch leaves
        // the views and service fields as they were.
        if (aboutRespBean.getCode() == 0 && aboutRespBean.hasData()) {
            AboutRespBean.DataBean dataBean = aboutRespBean.getData();
            String website = dataBean.getWebsite();
            serviceUrl = dataBean.getService_url();
            businessId = dataBean.getBusiness_id();
            // A missing website becomes an empty string, which makes the underline span from 0 to
            // 0.
            if (TextUtils.isEmpty(website)) {
                website = "";
            }
            SpannableString spannableString = new SpannableString(website);
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            websiteView.setText(spannableString);
            emailView.setText(dataBean.getEmail());
            telView.setText(dataBean.getService_tel());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    /**
     * The method shows nothing when the url is empty or a dialog is already showing, so repeated
     * version events do not stack dialogs.
     */
    private void showUpdateDialog() {
        final String apkUrl = versionData.getUrl();
        String updateDescription = versionData.getInfo();
        if (apkUrl != null && !apkUrl.isEmpty()) {
            if (updateDialog != null && updateDialog.isShowing()) {
                return;
            }
            updateDialog = new MessageDialog(AboutActivity.this);
            // String.valueOf turns a null description into the text null rather than failing.
            updateDialog.setMessage(String.valueOf(updateDescription));
            updateDialog.setTitle("更新提醒");
            updateDialog.setConfirmText("更新");
            updateDialog.setCancelText("下次再说");
            updateDialog.setButtonListener(new MessageDialog.ButtonListener() {

                @Override
                public void onConfirm() {
                    updateDialog.dismiss();
                    // apkUrl was captured when the dialog was built, but md5 is read from
                    // versionData at confirm time, so it reflects the latest check.
                    downloadApk(apkUrl, versionData.getMd5());
                }

                @Override
                public void onCancel() {
                    updateDialog.dismiss();
                }
            });
            // Cancelling by back press or an outside tap also goes through dismiss, like the
            // cancel button.
            updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    updateDialog.dismiss();
                }
            });

            updateDialog.show();
        }
    }

    private void showResetDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("重置应用")
                .setMessage("重置应用将清理所有本地数据后重新初始化，不会影响您已经购买的书籍。")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 重置客户端
                        StorageManager.clearWorkDirectory();
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    private void showClearCacheDialog() {
        new AlertDialog.Builder(this)
                .setTitle("是否清除缓存")
                .setMessage("\n清除缓存不会影响您已经购买的书籍")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The book databases are closed before the cache folders, including the
                        // book folder under the work directory, are deleted.
                        BookDbFactory.closeAllBookDb();
                        FileUtils.deleteFile(StorageManager.getCachePath(), false);
                        FileUtils.deleteFile(StorageManager.getCacheWorkDirectory() + File.separator + "book", false);
                        FileUtils.deleteFile(StorageManager.getExtraCachePath(), false);
                        // After the files go, the in-memory config, splash ad, network and account
                        // caches are cleared too, so none of them keeps serving removed data.
                        GlobalConfigManager.getInstance().clearConfigCache();
                        SplashAdManager.getInstance().clearAdCache();
                        ServiceGenerator.clearCache();
                        AccountPresenter.getInstance().resetCache(null);
                        ToastUtils.show(context, "清除完成");
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
