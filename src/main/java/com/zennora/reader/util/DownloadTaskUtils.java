package com.zennora.reader.util;

import com.zennora.reader.download.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The downloads running now, by their id in the download list, so that one taken out of the list
 * stops.
 */
public class DownloadTaskUtils {
    private static final DownloadTaskUtils INSTANCE = new DownloadTaskUtils();
    private final Map<Long, DownloadTask> tasks = new ConcurrentHashMap<>();

    public static DownloadTaskUtils getInstance() {
        return INSTANCE;
    }

    public void addTask(long downloadId, DownloadTask task) {
        tasks.put(downloadId, task);
    }

    /** Stops the download if it still runs. */
    public void removeTask(long downloadId) {
        DownloadTask task = tasks.remove(downloadId);
        if (task != null && !task.taskComplite) {
            task.pause();
        }
    }
}
