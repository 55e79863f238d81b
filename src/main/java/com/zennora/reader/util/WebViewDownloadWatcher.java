/*
 * Reports download progress to per-download report URLs: addDownloadStatUrls records a completion
 * URL and an install URL under the hash of the download URL, onDownloadCompletely sends a GET to
 * the completion URL, and onInstalled removes the record and sends a GET to the install URL. A
 * record must be added first, since a lookup that finds nothing does nothing. Requests run on a
 * dedicated thread pool, and their status code is only logged.
 */
package com.zennora.reader.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zennora.reader.network.service.ServiceGenerator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;

public class WebViewDownloadWatcher {

    private static final String TAG = "DownloadWatcher";
    private static final int LIMIT_COUNT = 20;

    /**
     * Keyed by downloadUrl.hashCode(), so two URLs with equal hashes share one record; SparseArray
     * keeps its keys sorted ascending.
     */
    private static SparseArray<DownloadStatUrl> downloadStatUrls = new SparseArray<>();

    /**
     * A SynchronousQueue holds no tasks, so each report needs an idle thread or a new one, up to
     * 10; extra threads end after 15 idle seconds, and an eleventh concurrent report makes execute
     * throw RejectedExecutionException in the caller.
     */
    private static ExecutorService statExecutor = new ThreadPoolExecutor(1, 10,
            15L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), new WebViewDownloadStatThreadFactory());

    public static class DownloadStatUrl {

        protected String completedUrl;
        protected String installedUrl;

        public DownloadStatUrl(String completedUrl, String installedUrl) {
            this.completedUrl = completedUrl;
            this.installedUrl = installedUrl;
        }
    }

    public static void addDownloadStatUrls(String downloadUrl, String completedUrl,
                                           String installedUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        // At 20 records one is dropped first; keyAt(0) is the smallest hash, not the oldest entry.
        if (downloadStatUrls.size() >= LIMIT_COUNT) {
            int key = downloadStatUrls.keyAt(0);
            downloadStatUrls.delete(key);
        }

        int urlKey = downloadUrl.hashCode();
        DownloadStatUrl statUrl = new DownloadStatUrl(completedUrl, installedUrl);
        // A repeated download URL replaces its earlier record.
        downloadStatUrls.put(urlKey, statUrl);
    }

    public static void onDownloadCompletely(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        int urlKey = downloadUrl.hashCode();
        // The record is read without removal, so onInstalled can still find it after completion is
        // reported.
        DownloadStatUrl downloadStatUrl = downloadStatUrls.get(urlKey);
        if (downloadStatUrl == null) {
            return;
        }

        final String completedUrl = downloadStatUrl.completedUrl;
        if (TextUtils.isEmpty(completedUrl)) {
            return;
        }

        statExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder().url(completedUrl).build();
                    Response response = ServiceGenerator.HTTP_CLIENT.newCall(request).execute();
                    LogUtils.d(TAG, "report download completely, url: " + completedUrl
                            + ", code: " + response.code());
                    // Closing the response releases its connection back to the client.
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void onInstalled(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        int urlKey = downloadUrl.hashCode();
        DownloadStatUrl downloadStatUrl = downloadStatUrls.get(urlKey);
        // Removal comes before the URL checks, so an install consumes the record even when its
        // install URL is empty.
        downloadStatUrls.delete(urlKey);//clear record
        if (downloadStatUrl == null) {
            return;
        }

        final String installedUrl = downloadStatUrl.installedUrl;
        if (TextUtils.isEmpty(installedUrl)) {
            return;
        }

        statExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder().url(installedUrl).build();
                    Response response = ServiceGenerator.HTTP_CLIENT.newCall(request).execute();
                    LogUtils.d(TAG, "report install completely, url: " + installedUrl
                            + ", code: " + response.code());
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Names threads webview-download-stat-pool-N-thread-M and makes each one non-daemon at normal
     * priority, whatever the creating thread's settings.
     */
    private static class WebViewDownloadStatThreadFactory implements ThreadFactory {

        /**
         * Static, so N counts factory instances across the whole class.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);

        private final ThreadGroup group;

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private final String namePrefix;

        WebViewDownloadStatThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "webview-download-stat-pool-" +
                    poolNumber.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 lets the VM choose.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }
}
