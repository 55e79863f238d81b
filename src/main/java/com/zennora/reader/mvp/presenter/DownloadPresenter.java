package com.zennora.reader.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.download.DownloadProgressListener;
import com.zennora.reader.event.ChapterBatchDownloadOnlyEvent;
import com.zennora.reader.event.DownloadOnlyInfoEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 仅下载: downloads the chapters of a book that may be read (free or bought) without opening the
 * reader. Progress goes to the listeners on the main thread; the end is posted as
 * ChapterBatchDownloadOnlyEvent.
 */
public class DownloadPresenter extends BasePresenter {
    private static DownloadPresenter downloadPresenter = null;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Books being downloaded, with their progress in percent. */
    private final Map<Integer, Integer> progressMap = new ConcurrentHashMap<>();
    private final List<DownloadProgressListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized DownloadPresenter getInstance() {
        if (downloadPresenter == null) {
            downloadPresenter = new DownloadPresenter();
        }
        return downloadPresenter;
    }

    private DownloadPresenter() {
    }

    public void addListener(DownloadProgressListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadProgressListener listener) {
        listeners.remove(listener);
    }

    public boolean isDownloading(int bookId) {
        return progressMap.containsKey(bookId);
    }

    /**
     * 0 when the book is not being downloaded.
     */
    public int getProgress(int bookId) {
        Integer progress = progressMap.get(bookId);
        return progress == null ? 0 : progress;
    }

    /**
     * Posts how many chapters of the book are local and how many may be read but are not.
     */
    public void requestDownloadInfo(final int bookId) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                int hasLocal = 0;
                for (BookChapterModel chapter : BookPresenter.getInstance().getLocalBookChapterList(bookId)) {
                    if (chapter.downloaded > 0) {
                        hasLocal++;
                    }
                }
                postEvent(new DownloadOnlyInfoEvent(bookId, hasLocal, getChaptersToDownload(bookId).size()));
            }
        });
    }

    /**
     * Does nothing while the book is already being downloaded. fromAd: the download is the prize
     * of a watched ad.
     */
    public void startDownload(final int bookId, final String tag, boolean fromAd) {
        if (progressMap.containsKey(bookId)) {
            return;
        }
        progressMap.put(bookId, 0);
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The chapter list is fetched first when the book has none locally.
                BookDownloadPresenter.getInstance().downloadChapterListSync(bookId);
                List<BookChapterModel> chapters = getChaptersToDownload(bookId);
                int done = 0;
                for (BookChapterModel chapter : chapters) {
                    BookDownloadPresenter.getInstance().downloadChapterSync(bookId, chapter.id, chapter.seq_id, 0);
                    done++;
                    setProgress(bookId, done * 100 / chapters.size());
                }
                progressMap.remove(bookId);
                postEvent(new ChapterBatchDownloadOnlyEvent(bookId));
            }
        });
    }

    private List<BookChapterModel> getChaptersToDownload(int bookId) {
        List<BookChapterModel> chapters = new ArrayList<>();
        for (BookChapterModel chapter : BookPresenter.getInstance().getLocalBookChapterList(bookId)) {
            if (chapter.downloaded < 1 && (chapter.vip < 1 || chapter.buy > 0)) {
                chapters.add(chapter);
            }
        }
        return chapters;
    }

    private void setProgress(final int bookId, final int progress) {
        progressMap.put(bookId, progress);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadProgressListener listener : listeners) {
                    listener.onProgressChanged(bookId, progress);
                }
            }
        });
    }
}
