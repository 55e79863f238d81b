/*
 * Downloads one slice of a file over HTTP into a shared presized local file, one thread per slice
 * of a DownloadTask. run() turns id, block and the bytes already fetched into a byte range and
 * requests it with a Range header. It streams the reply to the file from the range start and
 * counts progress in currentDownloadSize. It reads the task's thread_size, restSize and isPause,
 * sets its isError on any I/O failure, and sets finished last.
 */
package com.zennora.reader.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One thread of a DownloadTask: fetches its range of the file (block bytes from id * block, the
 * last thread also the rest) into the presized file, going on from the bytes a previous run got.
 */
public class MultiThreadDownload extends Thread {

    public final int id;
    public volatile boolean finished = false;
    public volatile long currentDownloadSize;
    private final File savedFile;
    private final long block;
    private final String path;
    private final DownloadTask task;

    public MultiThreadDownload(int id, File savedFile, Long block, String path, Integer downloadedLength, DownloadTask task) {
        this.id = id;
        this.savedFile = savedFile;
        this.block = block;
        this.path = path;
        this.task = task;
        // A null downloaded length means a fresh slice, so the range starts at its first byte.
        this.currentDownloadSize = downloadedLength == null ? 0 : downloadedLength;
    }

    @Override
    public void run() {
        long start = id * block + currentDownloadSize;
        // Example: block 100, id 2 and 30 bytes done give start 230 and end 299; as the last of
        // three threads with restSize 5, end is 304.
        long end = (id + 1) * block - 1 + (id == task.thread_size - 1 ? task.restSize : 0);
        HttpURLConnection conn = null;
        RandomAccessFile raf = null;
        InputStream in = null;
        try {
            // A slice that is already fully fetched skips the request, and finally still marks it
            // finished.
            if (start > end) {
                return;
            }
            conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            // A server that ignores the range sends the whole file: only a range from 0 can use it.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL && start > 0) {
                throw new IOException("range not supported");
            }
            in = conn.getInputStream();
            raf = new RandomAccessFile(savedFile, "rwd");
            raf.seek(start);
            long remaining = end - start + 1;
            byte[] buf = new byte[8192];
            int len;
            while (remaining > 0 && !isInterrupted() && !task.isPause && (len = in.read(buf)) != -1) {
                // Caps the write at the range end, so bytes past it never overwrite the next
                // slice.
                len = (int) Math.min(len, remaining);
                raf.write(buf, 0, len);
                remaining -= len;
                // Counted after each write, so a paused or failed run knows the exact byte to go
                // on from.
                currentDownloadSize += len;
            }
        } catch (IOException e) {
            task.isError = true;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
            finished = true;
        }
    }
}
