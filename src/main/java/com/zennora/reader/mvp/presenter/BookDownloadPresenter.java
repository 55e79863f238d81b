/*
 * Downloads chapter lists, single chapters and whole books from DownloadService, writes them to
 * storage, imports chapter lists into the book's database and posts results as events. A fixed
 * pool of four threads runs all background work. Reader preloads go through runReadDownTask, so
 * clearDowntasks can drop the queued ones of a priority. The full, incremental and sync
 * chapter-list paths stream a zipped body to a cache file with writeBodyToDisk, decompress it into
 * the cache work directory, import the CSV and delete both files in finally. A single chapter is
 * saved as a text file under the book's storage directory and then marked downloaded, and bought
 * for vip chapters, in the database.
 */
package com.zennora.reader.mvp.presenter;

import android.content.ContentValues;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.zennora.reader.bean.ChapterIdentityBean;
import com.zennora.reader.config.StorageManager;
import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.database.BookDbHelper;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.event.ChapterBatchDownloadEvent;
import com.zennora.reader.event.DownloadProgressEvent;
import com.zennora.reader.mvp.model.BookReadModel;
import com.zennora.reader.mvp.model.RespBean.BookDownloadRespBean;
import com.zennora.reader.mvp.model.RespBean.BookReadRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterListDownloadRespBean;
import com.zennora.reader.mvp.model.RespBean.CheckChapterRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterSyncRespBean;
import com.zennora.reader.network.service.DownloadService;
import com.zennora.reader.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class BookDownloadPresenter extends BasePresenter {

    private static final String TAG = "BookDownloadPresenter";

    /**
     * Static, so every job this class starts shares the same four threads; further jobs wait in
     * the pool's queue.
     */
    private static final ExecutorService DOWNLOAD_THREAD_POOL = Executors.newFixedThreadPool(4);

    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a reference
     * before the constructor has finished.
     */
    private static volatile BookDownloadPresenter instance = null;

    public static BookDownloadPresenter getInstance() {
        if (null == instance) {
            synchronized (BookDownloadPresenter.class) {
                if (null == instance) {
                    instance = new BookDownloadPresenter();
                }
            }
        }
        return instance;
    }

    private void runOnDownloadBackground(Runnable runnable) {
        DOWNLOAD_THREAD_POOL.execute(runnable);
    }

    /**
     * Reader downloads still queued, by priority, so a new round of one priority can drop the
     * older round (clearDowntasks).
     */
    private final Map<Integer, List<Future<?>>> readDownTasks = new HashMap<>();

    /**
     * Each submitted Future is kept under its priority until clearDowntasks removes that
     * priority's list, so finished futures stay in the list until then.
     */
    private void runReadDownTask(int priority, Runnable runnable) {
        synchronized (readDownTasks) {
            List<Future<?>> tasks = readDownTasks.get(priority);
            if (tasks == null) {
                tasks = new ArrayList<>();
                readDownTasks.put(priority, tasks);
            }
            tasks.add(DOWNLOAD_THREAD_POOL.submit(runnable));
        }
    }

    /**
     * Drops the reader downloads of this priority that have not started yet.
     */
    public void clearDowntasks(int priority) {
        synchronized (readDownTasks) {
            // Removing the list means the next runReadDownTask for this priority starts a fresh
            // one.
            List<Future<?>> tasks = readDownTasks.remove(priority);
            if (tasks != null) {
                for (Future<?> task : tasks) {
                    // cancel(false) does not interrupt a job that is already running; it only
                    // stops queued jobs from starting.
                    task.cancel(false);
                }
            }
        }
    }

    /**
     * Preloads the chapters with the given priority; each answer is posted tagged with tag.
     */
    public void downloadChapter(final int book_id, List<BookChapterModel> chapters, int priority, final String tag) {
        // Each chapter is its own job, so up to four of them download at once, always with buy 0.
        for (final BookChapterModel chapter : chapters) {
            runReadDownTask(priority, new Runnable() {
                @Override
                public void run() {
                    BookReadRespBean bookReadRespBean = downloadChapterSync(book_id, chapter.id, chapter.seq_id, 0);
                    // Failed answers are posted too, with their code, so the listener sees one
                    // event per chapter.
                    bookReadRespBean.setTag(tag);
                    postEvent(bookReadRespBean);
                }
            });
        }
    }

    /**
     * Preloads the next chapter of the reader (priority 2); the answer is posted tagged with tag.
     */
    public void downloadChapter(final int book_id, final int chapter_id, final int seq_id, final int buy, final String tag) {
        // The priority is fixed at 2, so clearDowntasks(2) drops the queued next-chapter preloads.
        runReadDownTask(2, new Runnable() {
            @Override
            public void run() {
                BookReadRespBean bookReadRespBean = downloadChapterSync(book_id, chapter_id, seq_id, buy);
                bookReadRespBean.setTag(tag);
                postEvent(bookReadRespBean);
            }
        });
    }

    /**
     * Asks which chapters stand before and after a chapter that is gone from the book.
     */
    @WorkerThread
    public CheckChapterRespBean checkChapter(int book_id, int chapter_id) {
        CheckChapterRespBean resp = DownloadService.getInstance().checkChapter(book_id, chapter_id);
        // A code 0 answer without data becomes -1, so callers only have to check the code.
        if (resp.getCode() == 0 && !resp.hasData()) {
            resp.setCode(-1);
        }
        return resp;
    }

    /**
     * After the whole book is bought every local chapter is marked bought.
     */
    public void onWholeBookBought(final int book_id, String itemCode) {
        runOnDownloadBackground(new Runnable() {
            @Override
            public void run() {
                // Runs on the plain download pool rather than the reader queue, so clearDowntasks
                // never cancels it.
                BookDbFactory.getBookDb(book_id).buyAllChapter();
            }
        });
    }

    private BookDownloadPresenter() {

    }

    /**
     * Fetches the full chapter list only when the book has no local chapters. Every failure
     * returns a response whose data holds only the book id. One call at a time: callers that ask
     * at once (the audio player and its page) would write and delete the same archive files, and a
     * later caller finds the list stored.
     */
    /** The audio player's sync: the same full list (an audio book's chapters are its text's). */
    @WorkerThread
    public ChapterListDownloadRespBean downloadChapterListSync(int book_id, boolean audio) {
        // Delegates to the synchronized overload, so audio calls hold the same lock as text calls.
        return downloadChapterListSync(book_id);
    }

    /**
     * Synchronized on the single instance, so it also never runs at the same time as
     * downloadChapterListIncSync.
     */
    @WorkerThread
    public synchronized ChapterListDownloadRespBean downloadChapterListSync(int book_id) {
        BookDbHelper bookDbHelper = BookDbFactory.getBookDb(book_id);
        int chapter_count = BookPresenter.getInstance().getChapterCountLocalSync(book_id);
        ChapterListDownloadRespBean chapterListDownloadRespBean;
        // Any stored chapter makes this a success without touching the network; the response holds
        // just the book id.
        if (chapter_count > 0) {
            //有章节则返回成功
            chapterListDownloadRespBean = new ChapterListDownloadRespBean();
            chapterListDownloadRespBean.setCode(0);
            ChapterListDownloadRespBean.DataBean dataBean = new ChapterListDownloadRespBean.DataBean();
            dataBean.setBookId(book_id);
            chapterListDownloadRespBean.setData(dataBean);
            return chapterListDownloadRespBean;
        }

        // Reached only when no chapters are stored; leftover volume rows are cleared before the
        // fresh import.
        int volume_count = BookPresenter.getInstance().getVolumeCountLocalSync(book_id);
        if (volume_count > 0) {
            bookDbHelper.clearVolumes();
        }

        chapterListDownloadRespBean = DownloadService.getInstance().downloadChapterZip(book_id);
        // A server failure keeps its code, but its data is swapped for a bean holding only the
        // book id.
        if (chapterListDownloadRespBean.getCode() != 0) {
            ChapterListDownloadRespBean.DataBean dataBean = new ChapterListDownloadRespBean.DataBean();
            dataBean.setBookId(book_id);
            chapterListDownloadRespBean.setData(dataBean);
            return chapterListDownloadRespBean;
        }

        ChapterListDownloadRespBean.DataBean dataBean = chapterListDownloadRespBean.getData();
        long contentLength = dataBean.getContentLength();
        // A missing stream or an empty body is treated as failure with code -1.
        if (null == dataBean.getInputStream() || contentLength < 1) {
            chapterListDownloadRespBean.setCode(-1);
            ChapterListDownloadRespBean.DataBean beandata = new ChapterListDownloadRespBean.DataBean();
            beandata.setBookId(book_id);
            chapterListDownloadRespBean.setData(beandata);
            return chapterListDownloadRespBean;
        }
        // Both paths come from the book id: book 42 gives 42.clt and 42.csv in the cache work
        // directory. The CSV is read after the archive is decompressed there.
        String savePath = StorageManager.getCacheWorkDirectory() + File.separator + book_id + ".clt";
        String csvPath = StorageManager.getCacheWorkDirectory() + File.separator + book_id + ".csv";
        try {
            // The tag is null, so no progress events are posted. The result is true only when the
            // bytes read match contentLength.
            boolean bSuccess = writeBodyToDisk(savePath, dataBean.getInputStream(), contentLength, book_id, null);
            if (bSuccess) {
                FileUtils.decompress(savePath, StorageManager.getCacheWorkDirectory());
                // This path passes false, while the incremental and sync paths pass true.
                boolean bImportSuccess = bookDbHelper.importChapterFromCsv(book_id, csvPath, false);
                // The count is read again, so an import that reports success but stores no chapter
                // still ends as -1.
                if (!bImportSuccess || BookPresenter.getInstance().getChapterCountLocalSync(book_id) < 1) {
                    chapterListDownloadRespBean.setCode(-1);
                }
            } else {
                chapterListDownloadRespBean.setCode(-1);
            }
        } catch (Exception e) {
            Log.e(TAG, "download chapter list exception, bookId: " + book_id, e);
            chapterListDownloadRespBean.setCode(-1);
            ChapterListDownloadRespBean.DataBean beandata = new ChapterListDownloadRespBean.DataBean();
            beandata.setBookId(book_id);
            chapterListDownloadRespBean.setData(beandata);
            return chapterListDownloadRespBean;
        } finally {
            File file_clt = new File(savePath);
            if (file_clt.exists()) {
                file_clt.delete();
            }
            //delete csv
            File file_csv = new File(csvPath);
            if (file_csv.exists()) {
                file_csv.delete();
            }
        }
        return chapterListDownloadRespBean;
    }

    @WorkerThread
    public synchronized ChapterListDownloadRespBean downloadChapterListIncSync(int book_id) {
        BookDbHelper bookDbHelper = BookDbFactory.getBookDb(book_id);
        // The largest updated value stored locally is the baseline sent for the incremental
        // download.
        int chapter_max_updated = bookDbHelper.getChapterMaxUpdated();
        ChapterListDownloadRespBean chapterListDownloadRespBean = DownloadService.getInstance().downloadChapterIncZip(book_id, chapter_max_updated);
        // Unlike the full download, these early returns hand back the service's response
        // untouched, so an answer with no body still carries its code, possibly 0.
        if (chapterListDownloadRespBean.getCode() != 0) {
            return chapterListDownloadRespBean;
        }
        ChapterListDownloadRespBean.DataBean dataBean = chapterListDownloadRespBean.getData();
        if (null == dataBean) {
            return chapterListDownloadRespBean;
        }
        long contentLength = dataBean.getContentLength();
        if (null == dataBean.getInputStream() || contentLength < 1) {
            return chapterListDownloadRespBean;
        }
        // The file names differ from the full download's (.clit and .inc.csv); syncChapters uses
        // the same .clit name with .sync.csv.
        String savePath = StorageManager.getCacheWorkDirectory() + File.separator + book_id + ".clit";
        String csvPath = StorageManager.getCacheWorkDirectory() + File.separator + book_id + ".inc.csv";
        try {
            boolean bSuccess = writeBodyToDisk(savePath, dataBean.getInputStream(), contentLength, book_id, null);
            // The import result is not checked and a failed write leaves the code as the server
            // sent it; only an exception sets -1.
            if (bSuccess) {
                FileUtils.decompress(savePath, StorageManager.getCacheWorkDirectory());
                bookDbHelper.importChapterFromCsv(book_id, csvPath, true);
            }
        } catch (Exception e) {
            Log.e(TAG, "inc download chapter list exception, bookId: " + book_id, e);
            chapterListDownloadRespBean.setCode(-1);
            return chapterListDownloadRespBean;
        } finally {
            File file_clt = new File(savePath);
            if (file_clt.exists()) {
                file_clt.delete();
            }
            //delete csv
            File file_csv = new File(csvPath);
            if (file_csv.exists()) {
                file_csv.delete();
            }
        }
        return chapterListDownloadRespBean;
    }

    /**
     * Returns the server code when it is non-zero, -2 when the answer has no body, -1 when writing
     * fails or an exception is thrown, and otherwise the server code.
     */
    @WorkerThread
    public int syncChapters(int book_id, List<Integer> chapterIds) {
        ChapterSyncRespBean chapterSyncRespBean = DownloadService.getInstance().chapterSync(book_id, chapterIds);
        if (chapterSyncRespBean.getCode() != 0) {
            return chapterSyncRespBean.getCode();
        }
        ChapterSyncRespBean.DataBean dataBean = chapterSyncRespBean.getData();
        if (null == dataBean) {
            return -2;
        }
        long contentLength = dataBean.getContentLength();
        if (null == dataBean.getInputStream() || contentLength < 1) {
            return -2;
        }
        String savePath = StorageManager.getCacheWorkDirectory() + File.separator + book_id + ".clit";
        String csvPath = StorageManager.getCacheWorkDirectory() + File.separator + book_id + ".sync.csv";
        try {
            boolean bSuccess = writeBodyToDisk(savePath, dataBean.getInputStream(), contentLength, book_id, null);
            if (bSuccess) {
                FileUtils.decompress(savePath, StorageManager.getCacheWorkDirectory());
                BookDbHelper bookDbHelper = BookDbFactory.getBookDb(book_id);
                bookDbHelper.importChapterFromCsv(book_id, csvPath, true);
            } else {
                chapterSyncRespBean.setCode(-1);
            }
            // Returning inside try still runs finally, so the files are gone before the caller
            // sees the code.
            return chapterSyncRespBean.getCode();
        } catch (Exception e) {
            Log.e(TAG, "sync chapter list exception, bookId: " + book_id, e);
            chapterSyncRespBean.setCode(-1);
        } finally {
            File file_clt = new File(savePath);
            if (file_clt.exists()) {
                file_clt.delete();
            }
            //delete csv
            File file_csv = new File(csvPath);
            if (file_csv.exists()) {
                file_csv.delete();
            }
        }
        // Reached only after the catch has set -1.
        return chapterSyncRespBean.getCode();
    }

    @WorkerThread
    public BookReadRespBean downloadChapterSync(int book_id, int chapter_id, int seq_id, int buy) {
        // Subscribe type 0 is sent.
        return downloadChapterSync(book_id, chapter_id, seq_id, buy, 0);
    }

    /** The reader's download, with the subscribe type it opens the chapter with (sent as subscribe_type). */
    @WorkerThread
    public BookReadRespBean downloadChapterSync(int book_id, int chapter_id, int seq_id, int buy, int subscribeType) {
        BookReadRespBean bookReadRespBean = DownloadService.getInstance().downloadChapter(book_id, chapter_id, seq_id, buy, subscribeType);
        // Even after a successful answer, any exception while saving or marking turns the code
        // into -1.
        if (bookReadRespBean.getCode() == 0) {
            try {
                BookReadModel readModel = bookReadRespBean.getData();
                Map<String, String> dirAndFile =
                        getDirAndFile(book_id, readModel.getChapter_id());
                String dir = dirAndFile.get("dir");
                String fileName = dirAndFile.get("file");
                FileUtils.createDirIfNotExist(dir);
                FileUtils.writeFile(readModel.getContent(), dir + File.separator + fileName, false);
                chapterDownloaded(readModel);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                bookReadRespBean.setCode(-1);
            }
        } else if (bookReadRespBean.getCode() == 201001) {
            // A seq id of 0 or less, as downloadChapters passes, is looked up from the stored
            // chapter; if none is stored, nothing is deleted.
            if (seq_id <= 0) {
                BookChapterModel bookChapterModel = BookPresenter.getInstance().getChapterById(book_id, chapter_id);
                if (null != bookChapterModel) {
                    BookPresenter.getInstance().deleteChapterBySeqId(book_id, bookChapterModel.seq_id);
                }
            } else {
                BookPresenter.getInstance().deleteChapterBySeqId(book_id, seq_id);
            }
            // The bean holds the ids as passed, so a seq id of 0 stays 0 even when a stored seq id
            // was used for the delete.
            ChapterIdentityBean identityBean = new ChapterIdentityBean(chapter_id, seq_id);
            bookReadRespBean.setCustomData(identityBean);
        }
        return bookReadRespBean;
    }

    public void downloadBook(final int book_id, final String tag) {
        runOnDownloadBackground(new Runnable() {
            @Override
            public void run() {
                // A fully downloaded book posts success at once, with only the book id, and makes
                // no request.
                boolean bIsAllDownloaded = BookPresenter.getInstance().checkDownloadedStatusSync(book_id, 0);
                if (bIsAllDownloaded) {
                    //已完全下载不需要下载
                    BookDownloadRespBean downloadRespBean = new BookDownloadRespBean();
                    downloadRespBean.setTag(tag);
                    downloadRespBean.setCode(0);
                    downloadRespBean.setData(new BookDownloadRespBean.DataBean());
                    downloadRespBean.getData().setBookId(book_id);
                    postEvent(downloadRespBean);
                    return;
                }

                // The chapter list must be local first: bookDownloadSuccess returns without
                // marking anything when the book has no chapters.
                int chapterCount = ChapterPresenter.getInstance().getChapterCount(book_id, false);
                if (chapterCount < 1) {
                    boolean bDownloadChapterSuccess = ChapterPresenter.getInstance().downloadChapterListSync(book_id);
                    if (!bDownloadChapterSuccess) {
                        BookDownloadRespBean downloadRespBean = new BookDownloadRespBean();
                        downloadRespBean.setCode(-1);
                        downloadRespBean.setTag(tag);
                        downloadRespBean.setData(new BookDownloadRespBean.DataBean());
                        downloadRespBean.getData().setBookId(book_id);
                        postEvent(downloadRespBean);
                        return;
                    }
                }

                // Every result posted from here on carries the caller's tag.
                BookDownloadRespBean downloadRespBean = DownloadService.getInstance().downloadBook(book_id);
                downloadRespBean.setTag(tag);
                if (downloadRespBean.getCode() != 0) {
                    //下载失败
                    downloadRespBean.setData(new BookDownloadRespBean.DataBean());
                    downloadRespBean.getData().setBookId(book_id);
                    postEvent(downloadRespBean);
                } else {
                    //下载成功
                    //保存到指定的文件(tmpDir/book_id.tmp)
                    String tmpFilePath = StorageManager.getStoragePath(String.valueOf(book_id) + ".tmp");
                    // With a tag given, writeBodyToDisk posts a progress event after each buffer
                    // read.
                    boolean bSaved = writeBodyToDisk(tmpFilePath, downloadRespBean.getData().getInputStream(),
                            downloadRespBean.getData().getContentLength(), book_id, tag);
                    if (bSaved) {
                        //解压文件到书籍目录
                        String bookStorageDir = StorageManager.getBookStorageDir(book_id);
                        try {
                            FileUtils.createDirIfNotExist(bookStorageDir);
                            FileUtils.decompress(tmpFilePath, bookStorageDir);
                            // Chapters are marked before the event is posted, so a listener
                            // reading the database sees the new downloaded flags.
                            bookDownloadSuccess(book_id);
                            postEvent(downloadRespBean);
                        } catch (Exception e) {
                            downloadRespBean.setCode(-1);
                            postEvent(downloadRespBean);
                        }
                    } else {
                        //保存文件失败
                        downloadRespBean.setCode(-1);
                        postEvent(downloadRespBean);
                    }
                    // The temporary archive is deleted whether or not saving and unpacking worked.
                    FileUtils.deleteFile(tmpFilePath);
                }
            }
        });
    }

    public void downloadChapters(final int book_id, final List<Integer> chapterIds,
                                 final String tag, final int buy) {
        // A null or empty list posts nothing, not even the batch event.
        if (chapterIds == null || chapterIds.isEmpty()) {
            return;
        }
        final int totalCount = chapterIds.size();
        // The counters are atomic because the jobs update them from up to four threads.
        final AtomicInteger successCount = new AtomicInteger(0);
        final AtomicInteger failedCount = new AtomicInteger(0);
        final AtomicInteger doneCount = new AtomicInteger(0);
        for (final Integer chapterId : chapterIds) {
            runOnDownloadBackground(new Runnable() {
                @Override
                public void run() {
                    BookReadRespBean bookReadRespBean = downloadChapterSync(book_id,
                            chapterId, 0, buy);
                    bookReadRespBean.setTag(tag);
                    postEvent(bookReadRespBean);
                    //下载成功
                    if (bookReadRespBean.getCode() == 0) {
                        successCount.incrementAndGet();
                    } else {
                        failedCount.incrementAndGet();
                    }

                    //更新进度
                    int progress = (int) (1.0F * (successCount.get() + failedCount.get()) / totalCount * 100);
                    DownloadProgressEvent downloadProgressEvent = new DownloadProgressEvent();
                    downloadProgressEvent.setTag(tag);
                    downloadProgressEvent.setProgress(progress);
                    downloadProgressEvent.setBookId(book_id);
                    postEvent(downloadProgressEvent);

                    //下载完成
                    if (doneCount.incrementAndGet() == totalCount) {
                        ChapterBatchDownloadEvent downloadEvent = new ChapterBatchDownloadEvent();
                        downloadEvent.setTag(tag);
                        downloadEvent.setBookId(book_id);
                        // The batch counts as a success when at least one chapter downloaded.
                        if (successCount.get() > 0) {
                            downloadEvent.setCode(0);
                        } else {
                            downloadEvent.setCode(-1);
                        }
                        postEvent(downloadEvent);
                    }
                }
            });

        }
    }

    /**
     * Reads in 8192-byte steps. With contentLength 20000 the reads of 8192, 8192 and 3616 bytes
     * post progress 40, 81 and 100 and return true.
     */
    private boolean writeBodyToDisk(String savePath, InputStream inputStream, long contentLength,
                                    int book_id, String tag) {
        boolean bSuccess = false;
        OutputStream os = null;
        byte[] buf = new byte[8192];
        int len = 0;
        long total_read = 0L;
        try {
            File tmpFile = new File(savePath);
            os = new FileOutputStream(tmpFile);
            while ((len = inputStream.read(buf)) != -1) {
                os.write(buf, 0, len);
                total_read += len;
                if (!TextUtils.isEmpty(tag)) {
                    DownloadProgressEvent progressEvent = new DownloadProgressEvent();
                    progressEvent.setTag(tag);
                    progressEvent.setProgress((int) (1.0D * total_read / contentLength * 100));
                    progressEvent.setBookId(book_id);
                    postEvent(progressEvent);
                }
            }
            os.flush();
            // A body shorter or longer than contentLength fails even though the stream ended
            // normally.
            bSuccess = (contentLength == total_read);
        } catch (Exception e) {
            Log.e(TAG, "save body to disk exception", e);
            bSuccess = false;
        } finally {
            // The caller's stream is closed here on every path; errors while closing are ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }

            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                }
            }
        }
        return bSuccess;
    }

    /**
     * Returns the keys "dir" and "file": chapter 15 gives "15.txt", and a chapter id of 0 or less
     * gives an empty file name.
     */
    public Map<String, String> getDirAndFile(int book_id, int chapter_id) {
        Map<String, String> data = new HashMap<>();
        data.put("dir", StorageManager.getBookStorageDir(book_id));

        if (chapter_id > 0) {
            data.put("file", String.valueOf(chapter_id) + ".txt");
        } else {
            data.put("file", "");
        }

        return data;
    }

    @WorkerThread
    private void bookDownloadSuccess(int book_id) {
        BookDbHelper bookDbHelper = BookDbFactory.getBookDb(book_id);
        List<BookChapterModel> chapterModelList = bookDbHelper.getChapters();
        if (chapterModelList == null || chapterModelList.isEmpty()) {
            return;
        }

        for (BookChapterModel model : chapterModelList) {
            if (model.downloaded > 0) {
                //已下载
                continue;
            }

            //没购买
            if (model.vip > 0 && model.buy < 1) {
                continue;
            }

            //免费或已购买，标记为已下载
            model.downloaded = 1;
            bookDbHelper.insertOrReplaceChapter(model);

        }
    }

    @WorkerThread
    private void chapterDownloaded(BookReadModel bookReadModel) {
        int book_id = bookReadModel.getBook_id();
        int chapter_id = bookReadModel.getChapter_id();
        if (book_id < 1 || chapter_id < 1) {
            //缺少必要的参数
            return;
        } else if (bookReadModel.isBuy_required()) {
            //未购买
            return;
        }
        BookDbHelper bookDbHelper = BookDbFactory.getBookDb(book_id);
        BookChapterModel chapterModel = bookDbHelper.getChapter(chapter_id);
        if (chapterModel == null) {
            return;
        }
        // Runs the incremental list download on this same thread before marking, taking this
        // instance's lock.
        if (bookReadModel.isSync_chapter_list()) {
            //更新可能丢失的章节
            downloadChapterListIncSync(book_id);
        }
        ContentValues values = new ContentValues();
        values.put("downloaded", 1);
        // A vip chapter whose content came back without buy_required is recorded as bought.
        if (chapterModel.vip > 0) {
            //收费章节,购买过
            values.put("buy", 1);
        }
        bookDbHelper.updateChapter(chapter_id, values);

        ContentValues values1 = new ContentValues();
        // The value is the current time in seconds plus free_left_time: a left time of 3600 puts
        // the end one hour from now, cast to int.
        values1.put("free_end_time", (int) ((new Date().getTime()) / 1000 + bookReadModel.getFree_left_time()));
        bookDbHelper.updateBookDetail(book_id, values1);
    }
}
