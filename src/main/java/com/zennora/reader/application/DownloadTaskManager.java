package com.zennora.reader.application;

import android.content.Context;

/**
 * Keeps a record of each file the app's downloader finished: its name and the ad slot it was
 * downloaded for, by file uri (WKRDownloadReceiver records them on DOWNLOAD_COMPLETE).
 */
public class DownloadTaskManager {

    private static final String PREF_NAME = "download_task";
    private static final DownloadTaskManager instance = new DownloadTaskManager();

    public static DownloadTaskManager getInstance() {
        return instance;
    }

    public void recordDownload(String fileUri, String fileName, int slotId) {
        WKRApplication.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(fileUri, fileName)
                .putInt(fileUri + "#slot_id", slotId)
                .apply();
    }
}
