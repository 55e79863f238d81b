package com.zennora.reader.application;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zennora.reader.config.StorageManager;
import com.zennora.reader.event.UpgradeEvent;
import com.zennora.reader.mvp.model.RespBean.VersionRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.util.UpdatePackageManager;
import com.zennora.reader.util.FileUtils;
import com.zennora.reader.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;

/**
 * Downloads a new app version through the system download manager into the download folder and
 * starts its install. The apk's path and announced MD5 are kept so DownloadReceiver can check a
 * finished download before installing it, and so the splash can offer a package already there.
 */
public class AppUpdateManager {

    private static final String PREF_NAME = "app_update";
    private static final AppUpdateManager instance = new AppUpdateManager();

    public static AppUpdateManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return WKRApplication.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The start's version check, once device auth is done: see handleCheckVersion.
     */
    public void checkUpgrade(Context context) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AccountPresenter.getInstance().checkVersion(context);
    }

    /**
     * A version check (the start's or About's) that offers the package already downloaded whole
     * (its MD5 is the announced one) has it offered by the splash before the main screen, now or at
     * the next start: a sticky UpgradeEvent with the package's path.
     */
    @Subscribe
    public void handleCheckVersion(VersionRespBean resp) {
        VersionRespBean.DataBean data = resp.getData();
        if (resp.getCode() != 0 || data == null || TextUtils.isEmpty(data.getMd5()) || !data.getMd5().equals(getApkHash())
                || !UpdatePackageManager.getInstance().isPackageReady(getApkPath(), data.getMd5(), data.getVersion())) {
            return;
        }
        UpgradeEvent event = new UpgradeEvent();
        event.setUrl(getApkPath());
        event.setStatus(1);
        event.setLastestVersion(data.getVersion());
        event.setUpgradeMd5(data.getMd5());
        event.setUpgradeInfo(data.getInfo());
        EventBus.getDefault().postSticky(event);
    }

    public String getApkPath() {
        return prefs().getString("apk_path", "");
    }

    public String getApkHash() {
        return prefs().getString("apk_hash", "");
    }

    public void download(String url, String mimeType, String md5, boolean showNotification) {
        String dir = StorageManager.getDownloadPath();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dir)) {
            ToastUtils.show("下载失败，请检查存储空间", true);
            return;
        }
        File apk = new File(dir, "update_" + (TextUtils.isEmpty(md5) ? System.currentTimeMillis() : md5) + ".apk");
        FileUtils.delete(apk);
        prefs().edit().putString("apk_path", apk.getAbsolutePath()).putString("apk_hash", md5 == null ? "" : md5).apply();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);
        request.setDestinationUri(Uri.fromFile(apk));
        request.setNotificationVisibility(showNotification ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_HIDDEN);
        DownloadManager dm = (DownloadManager) WKRApplication.get().getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }

    /**
     * Starts the installer for a downloaded apk whose MD5 matches (no MD5 given: no check).
     * False when the file is missing or differs.
     */
    public boolean installApk(String path, String mimeType, String md5, boolean newTask) {
        File apk = new File(path == null ? "" : path);
        if (!apk.isFile() || (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(FileUtils.getFileHash(apk)))) {
            return false;
        }
        Context context = WKRApplication.get();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(apk);
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "com.zennora.reader.girl.fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, mimeType);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
