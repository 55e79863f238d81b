/*
 * Downloads one URL into a ".tmp" file split across several MultiThreadDownload workers, keeps
 * each worker's progress in a SQLite table so a later run can resume, and reports to a
 * DownloadListener. download() starts a coordinator thread that follows redirects, reads the size,
 * preallocates the file and starts the workers. The coordinator then polls once a second to add up
 * the workers' currentDownloadSize, send progress, detect stalls and honour a pause, and renames
 * the finished file by dropping ".tmp". Every listener callback is posted through mHandler onto
 * one HandlerThread shared by all tasks. pause(), any error and the stall check set isPause, which
 * stops the workers and skips the rename.
 */
package com.zennora.reader.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTask {
    /**
     * Total byte count taken from Content-Length in download(). It stays null until a connection
     * there succeeds.
     */
    Long fileSize;
    /**
     * Bytes assigned to each worker, computed in download() as fileSize divided by the worker
     * count.
     */
    private Long block;
    /**
     * Bytes left over after every worker gets an equal block, for example 1 byte for a 1003-byte
     * file over 3 workers.
     */
    public Long restSize = 0L;
    /**
     * Saved per-worker byte counts keyed by worker index. download() replaces this map with the
     * HashMap loaded from the database.
     */
    private Map<Integer, Integer> downloadedLength = new ConcurrentHashMap<Integer, Integer>();
    private DBHelper dbHelper;
    private String path;
    private String appName;
    public int thread_size;
    private File destination;
    private MultiThreadDownload[] threads;
    public boolean isError = false;
    /**
     * False while the coordinator thread is running. Every exit path in download() sets it back to
     * true, so callers can poll it to tell whether a run is active.
     */
    public volatile boolean taskComplite = true;
    /**
     * When the polling loop sees this flag it interrupts the workers, and the flag also suppresses
     * the final rename and onSuccess.
     */
    volatile boolean isPause;
    private File savedFile;
    private DownloadListener listener;

    /**
     * Message codes for mHandler. Each code maps to one DownloadListener callback.
     */
    public final int MSG_SUCCESS = 0x88;
    public final int MSG_DOWNLOAD = 0x89;
    public final int MSG_WAITING = 0x90;
    public final int MSG_START = 0x91;
    public final int MSG_FINISHED = 0x92;
    public final int MSG_CANCELLED = 0x93;
    public final int MSG_ERROR = 0x99;
    private int[] look = new int[]{0};
    /**
     * A single looper thread shared by every task and started once in the static block. Callbacks
     * from all tasks therefore run in order on it, not on the UI thread.
     */
    private static HandlerThread handlerThread = new HandlerThread("download thread");
    public static final String TAG = "tag";

    static {
        handlerThread.start();
    }

    /**
     * Reads the listener field when a message is handled, so download() must assign it before any
     * message is posted.
     */
    private Handler mHandler = new Handler(handlerThread.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUCCESS:
                    listener.onSuccess();
                    break;
                case MSG_ERROR:
                    int code = msg.getData().getInt("code");
                    String err = msg.getData().getString("err");
                    listener.onError(code, err);
                    break;
                case MSG_CANCELLED:
                    isPause = true;
                    listener.onCancelled();
                    break;
                case MSG_DOWNLOAD:
                    long downloadSize = msg.getData().getLong("download_size");
                    long fileSize = msg.getData().getLong("fileSize");
                    long speed = msg.getData().getLong("speed");
                    listener.onDownload(downloadSize, fileSize, speed);
                    break;
                case MSG_WAITING:
                    listener.onWaiting();
                    break;
                case MSG_START:
                    listener.onStart();
                    break;
                case MSG_FINISHED:
                    listener.onFinished();
                    break;
            }
        }
    };

    /**
     * Only stores the parameters and allocates the worker array; no network or disk work happens
     * before download(). threadNum fixes both the worker count and the block split, and a
     * threadNum of zero makes that division throw, which download() reports as error 6.
     */
    public DownloadTask(String path, String appName, File destination, int threadNum, Context context) {
        dbHelper = new DBHelper(context);
        threads = new MultiThreadDownload[threadNum];
        this.appName = appName;
        this.destination = destination;
        this.path = path;
        this.thread_size = threadNum;
    }

    /**
     * Loads this URL's saved rows as a map from worker index to byte count. An empty map means no
     * rows exist, which download() treats as a fresh start.
     */
    private Map<Integer, Integer> getDownloadedLength(String path) {
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT threadId,downLength FROM fileDownloading WHERE downPath=?", new String[]{path});
        while (cursor.moveToNext()) {
            map.put(cursor.getInt(0), cursor.getInt(1));
        }
        cursor.close();
        db.close();
        return map;
    }

    /**
     * Returns at once and does all its work on a new thread. Callbacks arrive as onWaiting, then
     * onStart and onDownload updates, then onFinished, and finally onSuccess only for a run that
     * was neither paused nor failed. Failures arrive through onError with a numeric code.
     */
    public void download(final DownloadListener listener) {
        this.listener = listener;
        // Clearing both flags lets the same task object run again after a pause or an error.
        isPause = false;
        isError = false;
        new Thread() {
            @Override
            public void run() {
                try {
                    taskComplite = false;
                    mHandler.sendEmptyMessage(MSG_WAITING);
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestMethod("GET");
                    int count = 0;
                    // Loops while the status is not 2xx. Only 3xx responses are followed, through
                    // their Location header, and any other status ends the run with error 9.
                    while (conn.getResponseCode() < 200 || conn.getResponseCode() >= 300) {
                        if (conn.getResponseCode() < 300 || conn.getResponseCode() >= 400) {
                            conn.disconnect();
                            taskComplite = true;
                            sendError(9, "service no responed");
                            mHandler.sendEmptyMessage(MSG_FINISHED);
                            return;
                        }
                        path = conn.getHeaderField("Location");
                        conn.disconnect();
                        // count is checked before it is incremented, so at most six redirects are
                        // followed. A seventh redirect, or a missing Location header, gives error
                        // 9.
                        if (TextUtils.isEmpty(path) || count > 5) {
                            taskComplite = true;
                            sendError(9, "service no responed");

                            mHandler.sendEmptyMessage(MSG_FINISHED);
                            return;
                        }
                        count++;
                        conn = (HttpURLConnection) new URL(path).openConnection();
                        conn.setConnectTimeout(5 * 1000);
                        conn.setRequestMethod("GET");
                    }
                    // getContentLength returns -1 when the length is unknown, and the check below
                    // rejects that as error 10 because the block split needs a known size.
                    fileSize = (long) conn.getContentLength();
                    if (fileSize <= 0) {
                        taskComplite = true;
                        sendError(10, "file is incorrect!");
                        mHandler.sendEmptyMessage(MSG_FINISHED);
                        return;
                    }
                    String fileName = appName;
                    if (!destination.exists()) {
                        destination.mkdirs();
                    }
                    savedFile = new File(destination, fileName + ".tmp");
                    // The lookup uses the final URL after redirects, which is also the URL that
                    // every later database write uses.
                    downloadedLength = getDownloadedLength(path);
                    //有下载记录但临时文件已不存在时，清除旧记录
                    if (!downloadedLength.isEmpty() && !savedFile.exists()) {
                        deleteDownloading();
                        downloadedLength = new HashMap<Integer, Integer>();
                    }
                    // Free space is checked only for a fresh download; when rows exist, the partly
                    // written file already exists. getSDCardRestSize returns 0 when storage is not
                    // mounted, so a fresh download then fails with error 19.
                    if (getSDCardRestSize() < fileSize && getDownloadedLength(path).isEmpty()) {

                        taskComplite = true;
                        sendError(19, "device no space");
                        conn.disconnect();
                        mHandler.sendEmptyMessage(MSG_FINISHED);
                        return;
                    }
                    // "rwd" mode writes file content synchronously. setLength makes the file span
                    // all fileSize bytes before any worker starts.
                    RandomAccessFile raf = new RandomAccessFile(savedFile, "rwd");
                    raf.setLength(fileSize);
                    raf.close();
                    conn.disconnect();
                    // Integer split: for example, 1003 bytes over 3 workers gives a block of 334
                    // and a restSize of 1003 - 334*3 = 1.
                    block = fileSize / thread_size;
                    restSize = fileSize - block * thread_size;

                    // The old rows are removed only after their counts were read into
                    // downloadedLength. saveDownloading then inserts fresh rows, and
                    // updateDownloading fills in the workers' current counts.
                    deleteDownloading();
                    mHandler.sendEmptyMessage(MSG_START);
                    for (int i = 0; i < threads.length; i++) {
                        // Worker i gets its index, the shared file, the block size, the URL, its
                        // saved count from downloadedLength and this task.
                        threads[i] = new MultiThreadDownload(i, savedFile, block, path, downloadedLength.get(i), DownloadTask.this);
                        threads[i].start();
                    }
                    saveDownloading(threads);
                    updateDownloading(threads);
                    int lastPercent = 0;
                    Long downloaded = Long.valueOf(0), lastNotifyDownloaded = Long.valueOf(0);
                    long last_time = System.currentTimeMillis();
                    Long last_downloaded = Long.valueOf(0);
                    // Polls once a second until every worker reports finished. Reaching fileSize,
                    // a stall or an error also ends the loop early.
                    while (!isFinish(threads)) {
                        Thread.sleep(1000);
                        for (MultiThreadDownload thread : threads) {
                        }
                        // Pausing marks each live worker finished and interrupts it, so isFinish
                        // becomes true and the loop ends at its next check.
                        if (isPause) {
                            for (int i = 0; i < threads.length; i++) {
                                if (threads[i].isAlive()) {
                                    threads[i].interrupt();
                                    threads[i].finished = true;
                                }
                            }
                        }
                        downloaded = getDownloadedSize(threads);
                        if (listener != null) {
                            if (last_downloaded == 0) {
                                last_downloaded = downloaded;
                            }
                            if (lastNotifyDownloaded == 0) {
                                lastNotifyDownloaded = downloaded;
                            }
                            // Speed is bytes per millisecond since the previous poll; for example,
                            // 512000 new bytes over 1000 ms gives 512. On the first poll
                            // last_downloaded is set to downloaded, so the speed is 0.
                            Long _speed = (downloaded - last_downloaded) / (System.currentTimeMillis() - last_time);
                            if (_speed <= 0) {
                                _speed = 0L;
                            }
                            last_time = System.currentTimeMillis();
                            // Reaching the full size stops polling at once, without a progress
                            // message from this pass.
                            if (downloaded >= fileSize) {
                                break;
                            }
                            //进度变化的时候都会回调
                            if (downloaded > lastNotifyDownloaded) {
                                lastNotifyDownloaded = downloaded;
                                // Any progress resets the stall counter and stores every worker's
                                // count, so a later run can resume from this point.
                                lastPercent = 0;
                                last_downloaded = downloaded;
                                Message mess = new Message();
                                Bundle bu = new Bundle();
                                bu.putLong("download_size", downloaded);
                                bu.putLong("fileSize", fileSize);
                                bu.putLong("speed", _speed);
                                mess.setData(bu);
                                mess.what = MSG_DOWNLOAD;
                                mHandler.sendMessage(mess);
                                updateDownloading(threads);
                            } else {
                                // Counts consecutive polls in which the summed size did not grow.
                                lastPercent++;
                                last_downloaded = downloaded;
                            }
                        }
                        // Six such polls, about six seconds without progress, stop the run with
                        // error 67. Because isError is then set, the code after the loop also
                        // reports error 7.
                        if (lastPercent >= 6) {
                            isPause = true;
                            taskComplite = true;
                            isError = true;
                            sendError(67, "lomeTimeNoResopen");
                            break;
                        }
                    }
                    // onFinished is posted before any onError or onSuccess that follows.
                    mHandler.sendEmptyMessage(MSG_FINISHED);
                    if (isError) {
                        taskComplite = true;
                        sendError(7, "InnerException");
                        return;
                    }
                    // If every worker finished with a total below fileSize and the run was not
                    // paused, one last update reports the full size. Speed is absent from that
                    // message, so Bundle.getLong returns 0 for it.
                    if (downloaded < fileSize && isFinish(threads) && !isPause) {
                        Message msg = new Message();
                        Bundle bu = new Bundle();
                        bu.putLong("download_size", fileSize);
                        bu.putLong("fileSize", fileSize);
                        msg.setData(bu);
                        msg.what = MSG_DOWNLOAD;
                        mHandler.sendMessage(msg);
                    }

                    // Only an unpaused run is finalised. The last four characters (".tmp") are cut
                    // from the path, any existing file with that name is deleted first, and the
                    // rows are removed after onSuccess is posted.
                    if (!isPause) {
                        String filePath = savedFile.getAbsolutePath();
                        String newFilePath = filePath.substring(0, filePath.length() - 4);
                        File newFile = new File(newFilePath);

                        if (newFile.exists()) {
                            newFile.delete();
                        }
                        savedFile.renameTo(newFile);
                        for (int i = 0; i < threads.length; i++) {
                            if (threads[i].isAlive()) {
                                threads[i].interrupt();
                                threads[i].finished = true;
                            }
                        }
                        mHandler.sendEmptyMessage(MSG_SUCCESS);
                        deleteDownloading();
                    }
                    taskComplite = true;
                } catch (MalformedURLException e) {
                    taskComplite = true;
                    mHandler.sendEmptyMessage(MSG_FINISHED);
                    sendError(1, "MalformedURLException");
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    taskComplite = true;
                    mHandler.sendEmptyMessage(MSG_FINISHED);
                    sendError(2, "FileNotFoundException");
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    taskComplite = true;
                    mHandler.sendEmptyMessage(MSG_FINISHED);
                    sendError(3, "ProtocolException");
                    e.printStackTrace();
                } catch (IOException e) {
                    taskComplite = true;
                    mHandler.sendEmptyMessage(MSG_FINISHED);
                    sendError(4, "IOException");
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    taskComplite = true;
                    mHandler.sendEmptyMessage(MSG_FINISHED);
                    sendError(5, "InterruptedException");
                    e.printStackTrace();
                } catch (Exception e) {
                    taskComplite = true;
                    mHandler.sendEmptyMessage(MSG_FINISHED);
                    sendError(6, "Exception");
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Inserts one row per worker with a length of 0 in a single transaction. download() deletes
     * the URL's rows just before this, so only these rows remain.
     */
    private void saveDownloading(MultiThreadDownload[] threads) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        for (MultiThreadDownload thread : threads) {
            db.execSQL("INSERT INTO fileDownloading(downPath,threadId,downLength) values(?,?,?)", new Object[]{path, thread.id, 0});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Removes every progress row for the current URL. It runs before the rows are recreated and
     * after a successful rename.
     */
    public void deleteDownloading() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM fileDownloading WHERE downPath=?", new Object[]{path});
        db.close();
    }

    /**
     * Writes each worker's currentDownloadSize into that worker's row in one transaction, with
     * every value bound as a string.
     */
    private void updateDownloading(MultiThreadDownload[] threads) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        for (MultiThreadDownload thread : threads) {
            db.execSQL("UPDATE fileDownloading SET downLength=? WHERE threadId=? AND downPath=?", new String[]{"" + thread.currentDownloadSize, "" + thread.id, path});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Adds currentDownloadSize over all workers. This total drives the progress messages, the
     * speed, the completion check and the stall check.
     */
    private Long getDownloadedSize(MultiThreadDownload[] threads) {
        Long downloadSize = 0l;
        for (int i = 0; i < threads.length; i++) {
            downloadSize = downloadSize + threads[i].currentDownloadSize;
        }
        return downloadSize;
    }

    /**
     * Only sets the flag; the polling thread notices it within about a second and interrupts the
     * workers. The posted MSG_CANCELLED delivers onCancelled.
     */
    public synchronized void pause() {
        isPause = true;
        mHandler.sendEmptyMessage(MSG_CANCELLED);
    }

    /**
     * True only when every worker's finished flag is set. An empty array counts as finished.
     */
    private boolean isFinish(MultiThreadDownload[] threads) {
        boolean finish = false;
        for (MultiThreadDownload thread : threads) {
            if (thread.finished == false) {
                return finish;
            }
        }
        finish = true;
        return finish;
    }

    /**
     * Also sets isPause, so any reported error stops the workers at the next poll and skips the
     * rename and onSuccess.
     */
    private void sendError(int code, String err) {
        isPause = true;
        Message mess = new Message();
        Bundle bu = new Bundle();
        bu.putString("err", err);
        bu.putInt("code", code);
        mess.setData(bu);
        mess.what = MSG_ERROR;
        mHandler.sendMessage(mess);
    }

    /**
     * Free bytes on primary external storage, computed as block size times available blocks. Both
     * values are widened to long before multiplying, and the method returns 0 when storage is not
     * mounted.
     */
    private long getSDCardRestSize() {
        long restSize = 0;
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File root = Environment.getExternalStorageDirectory();//获得sd卡根目录
            StatFs fs = new StatFs(root.getPath());
            long blockSize = fs.getBlockSize();//获得块大小
            long totalBlock = fs.getBlockCount();//获得总的Blocks
            long availableBlock = fs.getAvailableBlocks();//获得可用的blocks
            long totalSizel = blockSize * totalBlock;//获得总共的byte
            restSize = blockSize * availableBlock;
        }
        return restSize;
    }
}
