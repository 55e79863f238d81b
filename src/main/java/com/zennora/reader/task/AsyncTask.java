/*
 * Runs keyed Runnables on one background HandlerThread. A lazily created static instance is a
 * Handler on that thread's Looper, and a HashMap remembers the Runnable last posted or added under
 * each string key, so it can be looked up, cancelled or swapped. A map entry is not dropped when
 * its Runnable runs; only removeTask removes it.
 */
package com.zennora.reader.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;

public class AsyncTask extends Handler {
    private static final String TAG = "AsyncTask";
    private HashMap<String, Runnable> mTaskList = new HashMap();
    private static AsyncTask mAsyncTask = null;

    private static AsyncTask newAsyncTask(String tag) {
        HandlerThread thread = new HandlerThread(tag);
        thread.start();
        return new AsyncTask(thread.getLooper());
    }

    public static AsyncTask getInstance() {
        if (mAsyncTask == null) {
            mAsyncTask = newAsyncTask("AsyncTask");
        }
        return mAsyncTask;
    }

    private AsyncTask(Looper l) {
        super(l);
    }

    public boolean hasTask(String key) {
        return this.mTaskList.containsKey(key);
    }

    public Runnable getTask(String key) {
        return this.mTaskList.get(key);
    }

    public Runnable addTask(String key, Runnable runnable) {
        return this.mTaskList.put(key, runnable);
    }

    /**
     * Cancels only the Runnable mapped to key. When the key is absent it returns null and cancels
     * nothing.
     */
    public Runnable removeTask(String key) {
        Runnable runnable = this.mTaskList.remove(key);
        if (runnable != null) {
            super.removeCallbacks(runnable);
        }
        return runnable;
    }

    private boolean postDelayedTask(String key, Runnable runnable, long delayMillis) {
        this.mTaskList.put(key, runnable);
        return super.postDelayed(runnable, delayMillis);
    }

    public boolean replaceDelayedTask(String key, Runnable runnable, long delayMillis) {
        // Removing first cancels any still-pending Runnable under the key, so repeated calls keep
        // at most one of them queued.
        removeTask(key);
        return postDelayedTask(key, runnable, delayMillis);
    }
}
