package com.zennora.reader.download;

/**
 * Told on the main thread how far the download of a book has got, in percent.
 */
public interface DownloadProgressListener {
    void onProgressChanged(int bookId, int progress);
}
