/*
 * Runs chapter and whole-book downloads on a background thread and reports every outcome through
 * the default EventBus instead of returning it. Both download and push go through submit, which
 * stores each task's Future in bookTasks under its book id. cancel takes a book's list out of that
 * map and cancels every Future in it, and push checks for the resulting interrupt between
 * chapters. Callers' threads share bookTasks and touch it only while holding its lock; the
 * download work itself runs on the executor's thread.
 */
package com.zennora.reader.network;

import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.event.DownloadProgressEvent;
import com.zennora.reader.mvp.model.RespBean.BookDownloadRespBean;
import com.zennora.reader.mvp.model.RespBean.BookReadRespBean;
import com.zennora.reader.mvp.presenter.BookDownloadPresenter;
import com.zennora.reader.mvp.presenter.ChapterPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Queue of background downloads, run one at a time in the order queued.
 * <p>
 * download queues one chapter (batch_type is passed as the "buy" flag, 1 for chapters the user
 * may read); its BookReadRespBean is posted tagged with call_type. push queues a whole book:
 * every free or bought chapter not yet downloaded, with a DownloadProgressEvent after each, then a
 * BookDownloadRespBean tagged with the book id (Integer). cancel drops the book's queued work and
 * posts progress -1 for it.
 */
public class Downloader {

    /**
     * Set once by getInstance; the private constructor means no other instance exists.
     */
    private static Downloader instance = null;

    /**
     * One thread, so a book queued by push holds up every task queued after it, single chapters
     * included, until all its chapters are fetched.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Book id to the Futures submitted for that book and not yet seen finished. submit prunes
     * finished ones and cancel removes a whole entry. Guarded by synchronizing on the map itself.
     */
    private final Map<Integer, List<Future<?>>> bookTasks = new HashMap<>();

    /**
     * Creates the instance on first use, checking again under the class lock so that two threads
     * passing the first check together still make only one.
     */
    public static Downloader getInstance() {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    private Downloader() {
    }

    /**
     * callType defaults to 0, so the posted response carries tag 0.
     */
    public void download(int bookId, int chapterId, int batchType) {
        download(bookId, chapterId, batchType, 0);
    }

    /**
     * lastChapterId defaults to 0; the five-argument form does not use it.
     */
    public void download(int bookId, int chapterId, int batchType, int callType) {
        download(bookId, chapterId, batchType, callType, 0);
    }

    /**
     * lastChapterId is the caller's last read chapter; the queue needs only chapter_id.
     */
    public void download(final int bookId, final int chapterId, final int batchType, final int callType, final int lastChapterId) {
        // The task runs later on the executor thread, so this method returns before any network
        // work starts.
        submit(bookId, new Runnable() {
            @Override
            public void run() {
                // Blocks the executor thread until the chapter is fetched. Here the third argument
                // is 0, while push passes the chapter's seq_id there.
                BookReadRespBean resp = BookDownloadPresenter.getInstance().downloadChapterSync(bookId, chapterId, 0, batchType);
                // The tag lets subscribers tell which caller queued this chapter, since every
                // chapter result is posted as the same type.
                resp.setTag(callType);
                // Posted from the executor thread, so subscribers that touch views need a
                // main-thread delivery mode.
                EventBus.getDefault().post(resp);
            }
        });
    }

    public void push(final int bookId) {
        submit(bookId, new Runnable() {
            @Override
            public void run() {
                // Built first so that every exit below posts the same bean, tagged with the book
                // id and carrying it in its data.
                BookDownloadRespBean result = new BookDownloadRespBean();
                result.setTag(bookId);
                result.setData(new BookDownloadRespBean.DataBean());
                result.getData().setBookId(bookId);
                // The chapter list is fetched only when the local count is below 1. For example, a
                // count of 0 and a failed fetch end the task with code -1, while a count of 5
                // skips the fetch.
                if (ChapterPresenter.getInstance().getChapterCount(bookId, false) < 1
                        && !ChapterPresenter.getInstance().downloadChapterListSync(bookId)) {
                    result.setCode(-1);
                    EventBus.getDefault().post(result);
                    return;
                }
                // After the check above, the book's database should hold its chapter list; null is
                // still treated as a failure.
                List<BookChapterModel> all = BookDbFactory.getBookDb(bookId).getChapters();
                if (all == null) {
                    result.setCode(-1);
                    EventBus.getDefault().post(result);
                    return;
                }
                List<BookChapterModel> chapters = new ArrayList<>();
                for (BookChapterModel chapter : all) {
                    // Keeps chapters not yet downloaded, except paid ones not bought. vip 1 with
                    // buy 0 is skipped, vip 1 with buy 1 is kept, and vip 0 is kept whatever buy
                    // holds.
                    if (chapter.downloaded <= 0 && !(chapter.vip > 0 && chapter.buy < 1)) {
                        chapters.add(chapter);
                    }
                }
                // Counts chapters whose fetch returned a non-zero code; a failure does not stop
                // the loop.
                int failed = 0;
                for (int i = 0; i < chapters.size(); i++) {
                    // cancel(true) sets this flag on the executor thread. The chapter already
                    // being fetched finishes first, then the task returns without posting further
                    // progress or the final result.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    BookChapterModel chapter = chapters.get(i);
                    // Always passes 1 as the last argument, the value download forwards from
                    // batchType.
                    if (BookDownloadPresenter.getInstance().downloadChapterSync(bookId, chapter.id, chapter.seq_id, 1).getCode() != 0) {
                        failed++;
                    }
                    DownloadProgressEvent progressEvent = new DownloadProgressEvent();
                    progressEvent.setBookId(bookId);
                    // Integer percent of the filtered list, posted even for a failed chapter. With
                    // 3 chapters: 100/3 = 33, 200/3 = 66, 300/3 = 100.
                    progressEvent.setProgress((i + 1) * 100 / chapters.size());
                    EventBus.getDefault().post(progressEvent);
                }
                // 0 only when no chapter failed. An empty filtered list also gives 0, with no
                // progress events before it.
                result.setCode(failed == 0 ? 0 : -1);
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * Works the same whether the book's tasks are still queued, running or already finished.
     */
    public void cancel(int bookId) {
        synchronized (bookTasks) {
            // Removing the entry means a later submit for this book starts a new list that this
            // cancel cannot touch.
            List<Future<?>> tasks = bookTasks.remove(bookId);
            if (tasks != null) {
                for (Future<?> task : tasks) {
                    // A Future that has not started yet never runs. The one running is
                    // interrupted, which push notices at its next chapter and download does not
                    // check.
                    task.cancel(true);
                }
            }
        }
        // Posted outside the lock and even when nothing was queued for the book, so listeners
        // always get progress -1 after cancel.
        DownloadProgressEvent progressEvent = new DownloadProgressEvent();
        progressEvent.setBookId(bookId);
        progressEvent.setProgress(-1);
        EventBus.getDefault().post(progressEvent);
    }

    /**
     * Holding one lock across pruning and adding means cancel never sees a book's list halfway
     * through a change.
     */
    private void submit(int bookId, Runnable runnable) {
        synchronized (bookTasks) {
            // Removes finished Futures of every book, not just this one, through iterators. This
            // keeps the map from growing with completed work and avoids a
            // ConcurrentModificationException.
            Iterator<List<Future<?>>> lists = bookTasks.values().iterator();
            while (lists.hasNext()) {
                List<Future<?>> list = lists.next();
                for (Iterator<Future<?>> it = list.iterator(); it.hasNext(); ) {
                    if (it.next().isDone()) {
                        it.remove();
                    }
                }
                if (list.isEmpty()) {
                    lists.remove();
                }
            }
            // Gets or creates this book's list; the pruning above may just have removed an emptied
            // one.
            List<Future<?>> tasks = bookTasks.get(bookId);
            if (tasks == null) {
                tasks = new ArrayList<>();
                bookTasks.put(bookId, tasks);
            }
            // The Future is recorded while the lock is still held, so a concurrent cancel either
            // finds it or runs entirely before it exists.
            tasks.add(executor.submit(runnable));
        }
    }
}
