/*
 * Loads the server's font list and marks each font as downloading, downloaded or not from the
 * running downloads and the files on disk. A download streams into a ".part" file beside the TTF
 * path, asking with an HTTP Range for the bytes not yet there, and renames it to the TTF path when
 * complete. Two shared maps coordinate the workers: downloading marks fonts still wanted, and
 * downloadTokens names the one worker allowed to write. Pausing drops a font from downloading, and
 * a resume starts a new worker with a new token, which makes any older worker stop at its next
 * chunk. Every callback is posted to the main thread.
 */
package com.zennora.reader.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.zennora.reader.bean.ReadFontNodeWraper;
import com.zennora.reader.database.model.FontInfoModel;
import com.zennora.reader.mvp.model.RespBean.FontListRespBean;
import com.zennora.reader.network.service.SettingService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 阅读字体: the fonts the reader offers (from the server) and the download of their TTF files,
 * which can be paused and resumed. Callbacks run on the main thread.
 */
public class FontPresenter extends BasePresenter {

    public interface FontCallback {
        void onStatusChanged(FontInfoModel model);

        void onFontsLoaded(List<FontInfoModel> list);

        /**
         * progress: percent of the file downloaded.
         */
        void onProgress(FontInfoModel model, long downloadId, long progress);
    }

    /**
     * Written into the model's download_status and announced through onStatusChanged.
     */
    private static final int STATUS_NOT_DOWNLOADED = 0;
    private static final int STATUS_DOWNLOADING = 2;
    private static final int STATUS_PAUSED = 3;
    private static final int STATUS_DOWNLOADED = 4;
    private static final int STATUS_FAILED = 5;

    private static FontPresenter fontPresenter = null;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A copy-on-write list, so callbacks can be added or removed while the main thread is looping
     * over them.
     */
    private final List<FontCallback> callbacks = new CopyOnWriteArrayList<>();
    /** Fonts being downloaded, by id; a paused download leaves the map and stops at once. */
    private final Map<Long, FontInfoModel> downloading = new ConcurrentHashMap<>();
    /** The worker that currently owns each font's download, by id; also guards writes to the part file. */
    private final Map<Long, Object> downloadTokens = new ConcurrentHashMap<>();
    /**
     * One client shared by every font download.
     */
    private final OkHttpClient httpClient = new OkHttpClient();

    public static synchronized FontPresenter getInstance() {
        if (fontPresenter == null) {
            fontPresenter = new FontPresenter();
        }
        return fontPresenter;
    }

    private FontPresenter() {
    }

    public void addCallback(FontCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(FontCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Asks the server for the font list; a font whose file is on disk counts as downloaded.
     */
    public void loadFonts() {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The same negative cache value that FinishBookPresenter.loadFromNetwork passes,
                // which its comment describes as network first with a day-old stored answer on
                // failure.
                FontListRespBean resp = SettingService.getInstance().cache(-24 * 3600).getFontList();
                final List<FontInfoModel> fonts = new ArrayList<>();
                // A failed answer still reaches the callbacks, as an empty list.
                if (resp.getCode() == 0 && resp.hasData() && resp.getData().getItems() != null) {
                    fonts.addAll(resp.getData().getItems());
                }
                for (FontInfoModel font : fonts) {
                    // A running download takes precedence over the disk check; a paused font has
                    // only its ".part" file, so it shows as not downloaded.
                    FontInfoModel running = downloading.get(font.getId());
                    if (running != null) {
                        font.setDownload_status(STATUS_DOWNLOADING);
                    } else {
                        font.setDownload_status(new File(font.getTTFFilePath()).exists() ? STATUS_DOWNLOADED : STATUS_NOT_DOWNLOADED);
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (FontCallback callback : callbacks) {
                            callback.onFontsLoaded(fonts);
                        }
                    }
                });
            }
        });
    }

    public void startDownload(FontInfoModel model) {
        download(model);
    }

    /**
     * Only acts on a running download. The worker sees this at its next chunk and returns without
     * a status change, leaving the part file for resumeDownload; the token stays until a new
     * download replaces it.
     */
    public void pauseDownload(FontInfoModel model) {
        if (downloading.remove(model.getId()) != null) {
            setStatus(model, STATUS_PAUSED);
        }
    }

    /**
     * Goes on from the bytes already on disk.
     */
    public void resumeDownload(FontInfoModel model) {
        // Identical to startDownload; the resume comes from download reading the part file's
        // length.
        download(model);
    }

    public List<ReadFontNodeWraper> toNodeList(List<FontInfoModel> list) {
        List<ReadFontNodeWraper> nodes = new ArrayList<>();
        if (list != null) {
            for (FontInfoModel model : list) {
                nodes.add(new ReadFontNodeWraper(model));
            }
        }
        return nodes;
    }

    private void download(final FontInfoModel model) {
        final Object token = new Object();
        synchronized (downloadTokens) {
            // A second start while the font is in downloading returns here. Claiming the id and
            // storing the token under the same lock the workers check makes them change together.
            // Example: start gives token A, pause, resume gives token B; worker A then fails
            // isCurrent and writes nothing more.
            if (downloading.putIfAbsent(model.getId(), model) != null) {
                return;
            }
            downloadTokens.put(model.getId(), token);
        }
        setStatus(model, STATUS_DOWNLOADING);
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                File target = new File(model.getTTFFilePath());
                File part = new File(target.getPath() + ".part");
                // Example: 300000 bytes already in the part file send "Range: bytes=300000-".
                long done = part.exists() ? part.length() : 0;
                try {
                    if (target.getParentFile() != null) {
                        target.getParentFile().mkdirs();
                    }
                    Request request = new Request.Builder().url(model.getDownload_url())
                            .header("Range", "bytes=" + done + "-").build();
                    try (Response response = httpClient.newCall(request).execute()) {
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new java.io.IOException("font download answered " + response.code());
                        }
                        // A server that ignores Range sends the whole file again.
                        boolean append = response.code() == 206;
                        // A 200 answer opens the part file without append, truncating it, so
                        // counting restarts at 0.
                        if (!append) {
                            done = 0;
                        }
                        // Example: 300000 local plus a 700000-byte body give 1000000; 50000 more
                        // bytes then report 350000*100/1000000 = 35.
                        long total = done + response.body().contentLength();
                        byte[] buffer = new byte[8192];
                        try (InputStream in = response.body().byteStream();
                             FileOutputStream out = new FileOutputStream(part, append)) {
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                // The check and the write sit under one lock, so a pause or a
                                // resume cannot slip in between them.
                                synchronized (downloadTokens) {
                                    if (!isCurrent(model, token)) {
                                        return;
                                    }
                                    out.write(buffer, 0, len);
                                }
                                done += len;
                                // Skips progress when the total is not positive, which avoids
                                // dividing by zero.
                                if (total > 0) {
                                    setProgress(model, done * 100 / total);
                                }
                            }
                        }
                    }
                    synchronized (downloadTokens) {
                        if (!isCurrent(model, token)) {
                            return;
                        }
                        // The rename sits under the lock, so a worker that was paused after its
                        // last read never moves the file. A failed rename throws and ends in
                        // STATUS_FAILED below.
                        if (!part.renameTo(target)) {
                            throw new java.io.IOException("cannot move " + part + " to " + target);
                        }
                        downloading.remove(model.getId());
                    }
                    setStatus(model, STATUS_DOWNLOADED);
                } catch (Exception e) {
                    synchronized (downloadTokens) {
                        if (!isCurrent(model, token)) {
                            return;
                        }
                        downloading.remove(model.getId());
                    }
                    setStatus(model, STATUS_FAILED);
                }
            }
        });
    }

    /**
     * Both conditions are needed: the font must still be wanted, and this worker's token must be
     * the latest one.
     */
    private boolean isCurrent(FontInfoModel model, Object token) {
        return downloading.containsKey(model.getId()) && downloadTokens.get(model.getId()) == token;
    }

    /**
     * The model is changed on the calling thread, and only the callbacks run on the main thread.
     */
    private void setStatus(final FontInfoModel model, int status) {
        model.setDownload_status(status);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (FontCallback callback : callbacks) {
                    callback.onStatusChanged(model);
                }
            }
        });
    }

    private void setProgress(final FontInfoModel model, final long progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (FontCallback callback : callbacks) {
                    // The downloadId argument is the font's id.
                    callback.onProgress(model, model.getId(), progress);
                }
            }
        });
    }
}
