package com.zennora.reader.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.zennora.reader.config.StorageManager;
import com.zennora.reader.constant.IntentParams;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the files ADDownloadListener hands over (action NOTIFICATION_DOWNLOAD_START with url,
 * fileName, ext and slotid) into the download folder with a DownloadTask, then reports each one to
 * WKRDownloadReceiver with ACTION_DOWNLOAD_COMPLETE (type 0 done, 1 failed). It stops when no
 * download is left.
 */
public class DownloadService extends Service {

    private final Map<String, DownloadTask> tasks = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && Constants.NOTIFICATION_DOWNLOAD_START.equals(intent.getAction())) {
            start(intent);
        }
        synchronized (tasks) {
            if (tasks.isEmpty()) {
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    private void start(Intent intent) {
        final String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(StorageManager.getDownloadPath())) {
            return;
        }
        String ext = intent.getStringExtra("ext");
        String name = intent.getStringExtra("fileName");
        if (TextUtils.isEmpty(name)) {
            name = URLUtil.guessFileName(url, null, null);
        }
        final String fileName = TextUtils.isEmpty(ext) || name.endsWith("." + ext) ? name : name + "." + ext;
        final int slotId = intent.getIntExtra("slotid", -1);
        final File dir = new File(StorageManager.getDownloadPath());
        final DownloadTask task = new DownloadTask(url, fileName, dir, 3, this);
        synchronized (tasks) {
            if (tasks.containsKey(url)) {
                return;
            }
            tasks.put(url, task);
        }
        task.download(new DownloadListener() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onDownload(long downloadSize, long fileSize, long speed) {
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onError(int code, String err) {
                complete(url, new File(dir, fileName), slotId, 1, code + " " + err, 0);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess() {
                complete(url, new File(dir, fileName), slotId, 0, "", task.fileSize);
            }
        });
    }

    /**
     * Reports a download once (a failed task may report several errors).
     */
    private void complete(String url, File file, int slotId, int type, String msg, long size) {
        synchronized (tasks) {
            if (tasks.remove(url) == null) {
                return;
            }
        }
        Intent done = new Intent(IntentParams.ACTION_DOWNLOAD_COMPLETE);
        done.setPackage(getPackageName());
        done.putExtra(IntentParams.EXTRA_FILE_NAME, file.getName());
        done.putExtra(IntentParams.EXTRA_FILE_URI, Uri.fromFile(file).toString());
        done.putExtra("wkgreader.intent.extra.FILE_SLOT_ID", slotId);
        done.putExtra("wkgreader.intent.extra.FILE_DOWNLOAD_TYPE", type);
        done.putExtra("wkgreader.intent.extra.FILE_DOWNLOAD_MSG", msg);
        done.putExtra("wkgreader.intent.extra.FILE_DOWNLOAD_FILE_SIZE", size);
        sendBroadcast(done);
        synchronized (tasks) {
            if (tasks.isEmpty()) {
                stopSelf();
            }
        }
    }
}
