package com.zennora.reader.downloadmanager.task;

/**
 * What the download service is at: the name of the file it downloads, null while it runs none.
 */
public class DownloadTaskConfig {
    public static volatile String TASK_NAME;
}
