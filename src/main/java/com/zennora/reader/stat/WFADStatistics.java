/*
 * Sends ad report requests in the background, one at a time and in the order they were recorded.
 * Both record overloads append an AdReportTask to taskList and notify under its monitor. startWork
 * runs on the pool's single thread, waits on that monitor, takes the oldest task, sends it through
 * report, and then removes it. report issues a GET, or a JSON POST when the task has a body, and
 * only logs the response or any failure, so a failed task is dropped without retry.
 */
package com.zennora.reader.stat;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.util.FileUtils;
import com.zennora.reader.util.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告上报
 */
public class WFADStatistics {

    private static final String TAG = "WFADStatistics";
    /**
     * volatile so the double-checked locking in getInstance cannot hand another thread a reference
     * to a partly constructed instance.
     */
    private static volatile WFADStatistics mInstance;
    private ExecutorService adReportThreadPool;
    /**
     * Queue shared by record callers and the worker thread; every access happens inside
     * synchronized (taskList), and its monitor also carries the wait/notify signal.
     */
    private ArrayList<AdReportTask> taskList = new ArrayList<>();

    public static WFADStatistics getInstance() {
        if (mInstance == null) {
            synchronized (WFADStatistics.class) {
                if (mInstance == null) {
                    mInstance = new WFADStatistics();
                }
            }
        }
        return mInstance;
    }

    private WFADStatistics() {
        // A single thread means reports go out strictly one after another; the constructor gives
        // that thread to startWork, whose loop never returns.
        adReportThreadPool = Executors.newFixedThreadPool(1);
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                startWork();
            }
        });
    }

    /**
     * 在子线程中运行
     *
     * @param runnable
     */
    public void runOnBackground(Runnable runnable) {
        adReportThreadPool.execute(runnable);
    }

    /**
     * Get request
     *
     * @param url
     */
    public void record(String url) {
        LogUtils.e(TAG, "record url = " + url);
        if (!TextUtils.isEmpty(url)) {
            synchronized (taskList) {
                AdReportTask task = new AdReportTask(url);
                taskList.add(task);
                taskList.notify();
            }
        }
    }

    /**
     * Post request
     *
     * @param reportBean
     */
    public void record(WFADRespBean.DataBean.AdsBean.ReportBean reportBean) {
        LogUtils.e(TAG, "record url = " + (reportBean == null ? null : reportBean.getUrl()));
        // POST tasks need both a URL and a body; a report bean missing either is dropped without
        // being queued.
        if (reportBean == null || TextUtils.isEmpty(reportBean.getUrl()) || TextUtils.isEmpty(reportBean.getBody())) {
            return;
        }
        synchronized (taskList) {
            AdReportTask task = new AdReportTask(reportBean.getUrl(), reportBean.getBody());
            taskList.add(task);
            taskList.notify();
        }
    }

    private void report(AdReportTask task) {
        if (task == null) {
            return;
        }

        HttpURLConnection connection = null;
        OutputStream os = null;
        BufferedReader reader = null;
        InputStreamReader streamReader = null;
        byte[] outputInBytes = null;
        try {
            // set url
            final URL url = new URL(task.url);
            connection = (HttpURLConnection) url.openConnection();
            /**
             * connect timeout 5s, read timeout 10s
             */
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setInstanceFollowRedirects(false);

            if (!TextUtils.isEmpty(task.body) && "POST".equalsIgnoreCase(task.method)) {
                //发送的字符串进行编码
                outputInBytes = task.body.getBytes("UTF-8");
                connection.setUseCaches(false);
                connection.setDoOutput(true);
                // The length is the UTF-8 byte count, not the character count: a body of two ASCII
                // letters and one Chinese character is 3 characters but 5 bytes.
                connection.setFixedLengthStreamingMode(outputInBytes.length);
                connection.setRequestProperty("Content-type", "application/json");
                connection.setRequestMethod(task.method);
                //写入post数据
                os = connection.getOutputStream();
                os.write(outputInBytes);
                os.flush();
                os.close();
            } else {
                connection.setRequestMethod(task.method);
            }

            // getResponseCode sends the request; for status 400 or above getInputStream throws, so
            // the error stream is read instead to log the server's reply.
            if (connection.getResponseCode() >= 400) {
                streamReader = new InputStreamReader(connection.getErrorStream());
            } else {
                streamReader = new InputStreamReader(connection.getInputStream());
            }
            reader = new BufferedReader(streamReader);
            String str;
            String result = "";
            //读取返回数据
            while ((str = reader.readLine()) != null) {
                result += str + "\n";
            }
            reader.close();
            streamReader.close();
            LogUtils.e(TAG, "ad report result: " + result);
        } catch (Exception e) {
            LogUtils.e(TAG, "exception task =  " + task);
            e.printStackTrace();
        } finally {
            FileUtils.close(os);
            FileUtils.close(reader);
            FileUtils.close(streamReader);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @WorkerThread
    private void startWork() {
        AdReportTask task;
        while (true) {
            synchronized (taskList) {
                // Waits only while the queue is empty, then checks again after waking, because an
                // interrupt or a spurious wakeup can return from wait with nothing queued.
                if (taskList.isEmpty()) {
                    try {
                        taskList.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (taskList.isEmpty()) {
                    continue;
                }
                // Peeks instead of removing and reports outside the lock, so record callers are
                // not blocked during the network call; removing index 0 afterwards hits the same
                // task because only this loop removes and record only appends.
                task = taskList.get(0);
            }
            if (task != null) {
                report(task);
                synchronized (taskList) {
                    // Runs whether the send succeeded or not, since report swallows its
                    // exceptions.
                    taskList.remove(0);
                }
            }
        }
    }

    /**
     * report task
     */
    static class AdReportTask {
        private String url;
        private String body;
        private String method;

        /**
         * URL-only tasks are GETs with a null body, so report takes its non-POST branch.
         */
        public AdReportTask(String url) {
            this.url = url;
            this.method = "GET";
        }

        public AdReportTask(String url, String body) {
            this.url = url;
            this.body = body;
            this.method = "POST";
        }

        @Override
        public String toString() {
            return "AdReportTask{" +
                    "url='" + url + '\'' +
                    ", body='" + body + '\'' +
                    ", method='" + method + '\'' +
                    '}';
        }
    }
}
