/*
 * Reacts to system DownloadManager completion broadcasts by launching the package installer for
 * finished APKs under the app's download directory. It reads the download's local URI and ignores
 * files outside StorageManager.getDownloadPath. It takes the extension from the URI, or from the
 * MIME type when the URI has none. An APK whose path matches AppUpdateManager's expected file is
 * hash-checked on a pool thread before installing, and InstallUpdateEvent is posted once the
 * installer starts. Any other APK there is installed directly.
 */
package com.zennora.reader.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zennora.reader.application.AppUpdateManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.StorageManager;
import com.zennora.reader.event.InstallUpdateEvent;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.util.FileUtils;

import java.io.File;
import java.net.URI;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用更新
 */
public class DownloadReceiver extends BroadcastReceiver {
    /**
     * From API 24, a file URI cannot be handed to another app, so a FileProvider content URI with
     * a read grant is used. Below 24, the DownloadManager URI is passed unchanged. Returns false,
     * after a toast, only when the FileProvider URI cannot be built.
     */
    private boolean installApk(Context context, final Uri contentUri, File apkFile) {
        //跳转到安装界面
        Intent it = new Intent(Intent.ACTION_VIEW);
        // Needed because the context is not an Activity, so the installer must start in a new
        // task.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = contentUri;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, "com.zennora.reader.girl.fileprovider", apkFile);
            } catch (Exception e) {
                ToastUtils.show(WKRApplication.getInstance(), "");
                return false;
            }
        }
        it.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(it);
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // A missing id reads as -1, and the negative check rejects it.
            final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            if (downloadId < 0) {
                return;
            }
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            if (c == null) {
                return;
            }
            // No matching row means the download record is gone; the cursor is still closed.
            if (!c.moveToFirst()) {
                c.close();
                return;
            }
            String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            // The cursor is closed right after the one column is read, so no later early return
            // can leak it.
            c.close();

            if (TextUtils.isEmpty(uriString)) {
                return;
            }
            //安装应用
            final Uri apkContentUri = Uri.parse(uriString);
            // new File(URI) requires an absolute file-scheme URI and throws
            // IllegalArgumentException otherwise.
            final File apkFile = new File(URI.create(uriString));
            String previousAppUpdatePath = StorageManager.getDownloadPath();
            // The prefix check limits installs to files in the app's own update directory, so
            // other apps' downloads are never opened.
            if (!apkFile.getAbsolutePath().startsWith(previousAppUpdatePath)) {
                //非更新引起的下载
                return;
            }
            //安装应用
            String fileSuffix = MimeTypeMap.getFileExtensionFromUrl(apkContentUri.toString());
            if(TextUtils.isEmpty(fileSuffix)){
                //使用mimetype 获取后缀
                String mimeType = downloadManager.getMimeTypeForDownloadedFile(downloadId);
                fileSuffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            }
            if ("apk".equals(fileSuffix)) {
                // Hashing the whole APK is moved to the pool executor so onReceive does not block
                // the main thread.
                if(apkFile.getAbsolutePath().equals(AppUpdateManager.getInstance().getApkPath())){
                    WKRApplication.getInstance().getPoolExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            String md5 = FileUtils.getFileHash(apkFile);
                            // An empty hash or a mismatch skips installation and shows a
                            // download-error toast instead.
                            if(!TextUtils.isEmpty(md5) && md5.equals(AppUpdateManager.getInstance().getApkHash())){
                                if(installApk(context,apkContentUri,apkFile)){
                                    //通知已启动安装
                                    EventBus.getDefault().post(new InstallUpdateEvent());
                                }
                                return;
                            }
                            //提示md5校验不通过
                            ToastUtils.show("更新文件下载错误");
                        }
                    });
                }else{
                    // APKs in the directory that are not the expected update file are installed
                    // without a hash check.
                    installApk(context,apkContentUri,apkFile);
                }
            }
        }
    }
}
