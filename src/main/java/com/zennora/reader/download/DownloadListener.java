package com.zennora.reader.download;

/**
 * Told by a DownloadTask, on its download thread, how the download goes.
 */
public interface DownloadListener {
    void onWaiting();

    void onStart();

    void onDownload(long downloadSize, long fileSize, long speed);

    void onCancelled();

    void onError(int code, String err);

    void onFinished();

    void onSuccess();
}
