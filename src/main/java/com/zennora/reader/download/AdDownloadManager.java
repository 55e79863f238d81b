package com.zennora.reader.download;

import com.zennora.reader.download.ad.entity.DownloadAdInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app downloads that ads started, by their id in the download list: the ad's stat records and
 * where the download stands (3: handed to the installer).
 */
public class AdDownloadManager {
    private static final AdDownloadManager INSTANCE = new AdDownloadManager();
    private final Map<Long, DownloadAdInfo> adInfos = new ConcurrentHashMap<>();
    private final Map<Long, Integer> statuses = new ConcurrentHashMap<>();

    public static AdDownloadManager getInstance() {
        return INSTANCE;
    }

    /** Null for a download no ad started. */
    public DownloadAdInfo getAdInfo(long downloadId) {
        return adInfos.get(downloadId);
    }

    public void updateStatus(long downloadId, int status) {
        statuses.put(downloadId, status);
    }
}
