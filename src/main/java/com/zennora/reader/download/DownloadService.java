/*
 * Each start intent becomes one DownloadTask, keyed by its URL in tasks. The intent thread and the
 * download threads share that map under its lock. Starting inserts a running row, registers the
 * task with DownloadTaskUtils by the row id, and sets DownloadTaskConfig.TASK_NAME. Progress
 * updates that row. Cancel, error and success mark the row and go through complete, which removes
 * the task, broadcasts the outcome, and stops the service once no task is left.
 */
package com.zennora.reader.download;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.zennora.reader.config.StorageManager;
import com.zennora.reader.constant.IntentParams;
import com.zennora.reader.downloadmanager.task.DownloadTaskConfig;
import com.zennora.reader.util.DownloadTaskUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the files ADDownloadListener hands over (action NOTIFICATION_DOWNLOAD_START with url,
 * fileName, ext and slotid) into the download folder with a DownloadTask, then reports each one to
 * WKRDownloadReceiver with ACTION_DOWNLOAD_COMPLETE (type 0 done, 1 failed). Each download is a row
 * of the download list (DownloadContract) from start to end. It stops when no download is left.
 */
public class DownloadService extends Service {

    /**
     * Keyed by URL, so a URL already here is not downloaded a second time; it is always read and
     * changed under its own lock.
     */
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
            // Covers a start that added nothing, such as an intent with no URL, so the service
            // doesn't stay up idle.
            if (tasks.isEmpty()) {
                stopSelf();
            }
        }
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    private void start(Intent intent) {
        final String url = intent.getStringExtra("url");
        // Without a URL or a download folder the intent is dropped, with no row and no broadcast.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(StorageManager.getDownloadPath())) {
            return;
        }
        String ext = intent.getStringExtra("ext");
        String name = intent.getStringExtra("fileName");
        if (TextUtils.isEmpty(name)) {
            // With no name given, the name is guessed from the URL.
            name = URLUtil.guessFileName(url, null, null);
        }
        // The extension is added only when missing: name "game" with ext "apk" gives "game.apk",
        // "game.apk" stays as it is, and an empty ext leaves the name unchanged.
        final String fileName = TextUtils.isEmpty(ext) || name.endsWith("." + ext) ? name : name + "." + ext;
        final int slotId = intent.getIntExtra("slotid", -1);
        final File dir = new File(StorageManager.getDownloadPath());
        final DownloadTask task = new DownloadTask(url, fileName, dir, 3, this);
        synchronized (tasks) {
            // The check and the put happen under one lock, so two intents for the same URL can't
            // both start; the second returns before any row is made.
            if (tasks.containsKey(url)) {
                return;
            }
            tasks.put(url, task);
        }
        // Listed in the download manager while it runs.
        ContentValues row = new ContentValues();
        row.put(DownloadContract.TITLE, fileName);
        row.put(DownloadContract.URI, url);
        row.put(DownloadContract.DATA, new File(dir, fileName).getAbsolutePath());
        row.put(DownloadContract.MIMETYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
        row.put(DownloadContract.STATUS, DownloadContract.STATUS_RUNNING);
        final Uri rowUri = getContentResolver().insert(DownloadContract.CONTENT_URI, row);
        // Holds the name of the most recently started file until complete finds no task left.
        DownloadTaskConfig.TASK_NAME = fileName;
        // Registered under the row id, the same id the download list uses for this download.
        DownloadTaskUtils.getInstance().addTask(ContentUris.parseId(rowUri), task);
        task.download(new DownloadListener() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onDownload(long downloadSize, long fileSize, long speed) {
                // Status -1 leaves the row marked running; only the byte counts move.
                updateRow(rowUri, -1, downloadSize, fileSize);
            }

            @Override
            public void onCancelled() {
                // Byte counts of -1 keep the last progress in the row.
                updateRow(rowUri, DownloadContract.STATUS_FAILED, -1, -1);
                complete(url, new File(dir, fileName), slotId, 1, "cancelled", 0);
            }

            @Override
            public void onError(int code, String err) {
                updateRow(rowUri, DownloadContract.STATUS_FAILED, -1, -1);
                complete(url, new File(dir, fileName), slotId, 1, code + " " + err, 0);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess() {
                // On success both counts are the file size, so the row reads, for example, 5000 of
                // 5000 bytes.
                updateRow(rowUri, DownloadContract.STATUS_SUCCESS, task.fileSize, task.fileSize);
                complete(url, new File(dir, fileName), slotId, 0, "", task.fileSize);
            }
        });
    }

    /** A status or byte count below 0 is left as it is. */
    private void updateRow(Uri rowUri, int status, long current, long total) {
        ContentValues values = new ContentValues();
        if (status >= 0) {
            values.put(DownloadContract.STATUS, status);
        }
        if (current >= 0) {
            values.put(DownloadContract.CURRENT_BYTES, current);
            values.put(DownloadContract.TOTAL_BYTES, total);
        }
        getContentResolver().update(rowUri, values, null, null);
    }

    /**
     * Reports a download once (a failed task may report several errors).
     */
    private void complete(String url, File file, int slotId, int type, String msg, long size) {
        synchronized (tasks) {
            // Only the first report for a URL finds its task; later ones return here, so each
            // download is broadcast once.
            if (tasks.remove(url) == null) {
                return;
            }
        }
        Intent done = new Intent(IntentParams.ACTION_DOWNLOAD_COMPLETE);
        // The broadcast is limited to this app's package.
        done.setPackage(getPackageName());
        done.putExtra(IntentParams.EXTRA_FILE_NAME, file.getName());
        done.putExtra(IntentParams.EXTRA_FILE_URI, Uri.fromFile(file).toString());
        // Type is 0 for success and 1 for cancel or error; the size is 0 unless the download
        // succeeded.
        done.putExtra("wkgreader.intent.extra.FILE_SLOT_ID", slotId);
        done.putExtra("wkgreader.intent.extra.FILE_DOWNLOAD_TYPE", type);
        done.putExtra("wkgreader.intent.extra.FILE_DOWNLOAD_MSG", msg);
        done.putExtra("wkgreader.intent.extra.FILE_DOWNLOAD_FILE_SIZE", size);
        sendBroadcast(done);
        synchronized (tasks) {
            // Checked again under the lock, because another start may have added a task in the
            // meantime.
            if (tasks.isEmpty()) {
                DownloadTaskConfig.TASK_NAME = null;
                stopSelf();
            }
        }
    }
}
