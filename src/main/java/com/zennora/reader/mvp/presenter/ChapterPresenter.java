/*
 * Keeps each book's chapter and volume list in its own book database in step with the server, and
 * answers chapter lookups from that database. When a book has no chapters, download and
 * downloadChapterListSync fetch a full zipped CSV. When a book already has chapters, append
 * fetches only the chapters updated since the newest stored update time and merges them in. Both
 * paths write the zip to a temp file, unpack it into the book storage directory and import the
 * CSV. They share mQueueMap, which marks a book as being fetched for up to ten seconds, and
 * mImportDbMap, which stops a second import of the same book while one runs. Download outcomes
 * reach callers only as posted events, while the lookups return straight from the database.
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.bean.BookChapterIdList;
import com.zennora.reader.config.StorageManager;
import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.database.BookDbHelper;
import com.zennora.reader.database.UserDbHelper;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.database.model.BookDetailModel;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.database.model.BookVolumeModel;
import com.zennora.reader.event.BookChapterInfoEvent;
import com.zennora.reader.event.BookLeftFreeTimeEvent;
import com.zennora.reader.mvp.model.RespBean.ChapterListDownloadRespBean;
import com.zennora.reader.network.service.DownloadService;
import com.zennora.reader.util.ChapterCorrecter;
import com.csvreader.CsvReader;
import com.zennora.reader.util.FileUtils;
import com.zennora.reader.util.NetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChapterPresenter extends BasePresenter {
    private static final String TAG = "ChapterPresenter";
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ChapterPresenter mChapterPresenter = null;
    /**
     * Maps a book id to the millisecond time its chapter fetch started. It is created lazily by
     * inQueue or downloadChapterListSync, and an entry older than mTimeout counts as stale.
     */
    private HashMap<Integer,Long> mQueueMap;
    /**
     * Maps a book id to the time an import of its CSV began. An entry exists only while
     * importChapterFromCsv runs, so a second import of the same book started meanwhile is skipped.
     */
    private HashMap<Integer,Long> mImportDbMap;
    /**
     * Window of 10,000 ms during which a queued book is treated as still being fetched.
     */
    private long mTimeout = 1000  * 10;

    private ChapterPresenter() {
    }

    /**
     * Double-checked locking, so only the first caller takes the class lock and creates the
     * instance.
     */
    public static ChapterPresenter getInstance() {
        if (null == mChapterPresenter) {
            synchronized (ChapterPresenter.class) {
                if (null == mChapterPresenter) {
                    mChapterPresenter = new ChapterPresenter();
                }
            }
        }
        return mChapterPresenter;
    }

    /**
     * Without a tag, the early-exit replies are not posted, though the result of the background
     * fetch is still posted at the end.
     */
    public synchronized void append(final int book_id, final int real_total)
    {
        append(book_id, real_total, null);
    }

    /**
     * real_total is the chapter count the caller expects. Each early exit posts a code-0 bean
     * carrying the book id and tag, but only when tag is non-null. Otherwise an incremental fetch
     * runs on a background thread.
     */
    public synchronized void append(final int book_id, final int real_total, final Object tag)
    {
        // A real_total below 1, or a fetch for this book started under ten seconds ago, ends the
        // call before any background work.
        if (real_total < 1 || inQueue(book_id)) {
            if (tag != null) {
                ChapterListDownloadRespBean chapterListDownloadRespBean = new ChapterListDownloadRespBean();
                ChapterListDownloadRespBean.DataBean dataBean = new ChapterListDownloadRespBean.DataBean();
                dataBean.setBookId(book_id);
                chapterListDownloadRespBean.setTag(tag);
                chapterListDownloadRespBean.setData(dataBean);
                chapterListDownloadRespBean.setCode(0);
                postEvent(chapterListDownloadRespBean);
            }
            return;
        }
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The mark is set before any database work, so repeat calls for this book are
                // dropped while the fetch runs.
                mQueueMap.put(book_id, (new Date()).getTime());
                BookDbHelper bookDb = BookDbFactory.getBookDb(book_id);
                if (null == bookDb) {
                    mQueueMap.remove(book_id);
                    if (tag != null) {
                        ChapterListDownloadRespBean chapterListDownloadRespBean = new ChapterListDownloadRespBean();
                        chapterListDownloadRespBean.setTag(tag);
                        ChapterListDownloadRespBean.DataBean dataBean = new ChapterListDownloadRespBean.DataBean();
                        dataBean.setBookId(book_id);
                        chapterListDownloadRespBean.setData(dataBean);
                        chapterListDownloadRespBean.setCode(0);
                        postEvent(chapterListDownloadRespBean);
                    }
                    return;
                }
                // An empty book starts a full download in the background instead of an incremental
                // one, once its queue entry is cleared so that download() does not skip it.
                int total = getChapterCount(book_id, false);
                if (total < 1) {
                    mQueueMap.remove(book_id);
                    download(book_id);
                    if (tag != null) {
                        ChapterListDownloadRespBean chapterListDownloadRespBean = new ChapterListDownloadRespBean();
                        ChapterListDownloadRespBean.DataBean dataBean = new ChapterListDownloadRespBean.DataBean();
                        dataBean.setBookId(book_id);
                        chapterListDownloadRespBean.setTag(tag);
                        chapterListDownloadRespBean.setData(dataBean);
                        chapterListDownloadRespBean.setCode(0);
                        postEvent(chapterListDownloadRespBean);
                    }
                    return;
                }
                // With 120 chapters stored and real_total 120 there is nothing new, so the entry
                // is cleared and no request is made.
                if (total == real_total) {
                    mQueueMap.remove(book_id);
                    if (tag != null) {
                        ChapterListDownloadRespBean chapterListDownloadRespBean = new ChapterListDownloadRespBean();
                        ChapterListDownloadRespBean.DataBean dataBean = new ChapterListDownloadRespBean.DataBean();
                        dataBean.setBookId(book_id);
                        chapterListDownloadRespBean.setTag(tag);
                        chapterListDownloadRespBean.setData(dataBean);
                        chapterListDownloadRespBean.setCode(0);
                        postEvent(chapterListDownloadRespBean);
                    }
                    return;
                }
                // Chapter ids waiting for correction are synced first, after a blocking refresh of
                // account info. They are removed from ChapterCorrecter only when syncChapters
                // returns 0, so failed ids remain for the next append.
                BookChapterIdList chapterIdList = ChapterCorrecter.getInstance().get(book_id);
                if (chapterIdList != null && chapterIdList.isValid()) {
                    AccountPresenter.getInstance().getInfoSync(null);
                    List<Integer> chapterIdList2 = new ArrayList<>();
                    chapterIdList2.addAll(chapterIdList.getChapterIdSet());
                    int r = BookDownloadPresenter.getInstance().syncChapters(chapterIdList.getBookId(), chapterIdList2);
                    if (r == 0) {
                        ChapterCorrecter.getInstance().remove(chapterIdList.getBookId(), chapterIdList2);
                    }
                }
                // The newest stored update time is the starting point for the incremental request.
                int last_update_time = bookDb.getChapterMaxUpdated();
                ChapterListDownloadRespBean chapterListDownloadRespBean
                        = DownloadService.getInstance().downloadChapterIncZip(book_id, last_update_time);
                chapterListDownloadRespBean.setTag(tag);
                if (0 == chapterListDownloadRespBean.getCode()) {
                    ChapterListDownloadRespBean.DataBean data = chapterListDownloadRespBean.getData();
                    if (null == data) {
                        return;
                    }

                    // The book id is taken from the response, and it is used for clearing the
                    // queue entry and for the file names.
                    int book_id = data.getBookId();
                    // The queue entry is cleared only on a code-0 response with data; after a
                    // failed request it stays until inQueue finds it older than mTimeout.
                    if (mQueueMap != null && mQueueMap.containsKey(book_id)) {
                        mQueueMap.remove(book_id);
                    }
                    long content_len = data.getContentLength();
                    InputStream inputStream = data.getInputStream();
                    if (null == inputStream || content_len < 1) {
                        if (chapterListDownloadRespBean.getTag() != null) {
                            postEvent(chapterListDownloadRespBean);
                        }
                        return;
                    }

                    String strBookId = String.valueOf(book_id);
                    // For book 7 this is "7.chapter.inc.tmp", a different name from the full
                    // download's "7.chapter.tmp", so both temp files can exist at once.
                    String store_path = StorageManager.getStoragePath(strBookId + ".chapter.inc.tmp");
                    boolean isSuccess = writeResponseBodyToDisk(store_path, inputStream, data.getBookId());
                    if (isSuccess) {
                        String file_path = StorageManager.getBookStorageDir();
                        try {
                            FileUtils.createDirIfNotExist(file_path);
                            FileUtils.decompress(store_path, file_path);
                            // The unpacked archive is expected to hold "<id>.inc.csv", for example
                            // "7.inc.csv".
                            String csv_path = file_path + File.separator + strBookId + ".inc.csv";
                            appendDb(csv_path, (int) book_id);
                            if (chapterListDownloadRespBean.getTag() != null) {
                                postEvent(chapterListDownloadRespBean);
                            }
                        } catch (Exception e) {
                        }
                        finally {
                            // The temp zip is removed whether unpacking and importing worked or
                            // threw; the unpacked CSV is not removed here.
                            File file = new File(store_path);
                            if(file.exists()) {
                                file.delete();
                            }
                        }
                    } else {
                        if (chapterListDownloadRespBean.getTag() != null) {
                            postEvent(chapterListDownloadRespBean);
                        }
                    }
                }

                // Reached after a non-zero code and after a finished import, and posted whether or
                // not a tag was given.
                postEvent(chapterListDownloadRespBean);
            }
        });
    }

    /**
     * Merges an incremental CSV into the book database, passing true as the import flag where
     * importDb passes false. If an import for the same book is already running, it returns without
     * doing anything and reports nothing.
     */
    public void appendDb(String csv_path, int book_id)
    {
        if (mImportDbMap == null) {
            mImportDbMap = new HashMap<>();
        }

        if (!mImportDbMap.containsKey(book_id)) {
            mImportDbMap.put(book_id, (new Date()).getTime());
            BookDbHelper book_db = BookDbFactory.getBookDb(book_id);
            book_db.importChapterFromCsv(book_id, csv_path, true);

            if (mImportDbMap != null && mImportDbMap.containsKey(book_id)) {
                mImportDbMap.remove(book_id);
            }
        }
    }

    /**
     * Reports whether a fetch for the book started less than mTimeout ago, and drops the entry
     * once it is older.
     */
    private boolean inQueue(int book_id)
    {
        if (mQueueMap == null) {
            mQueueMap = new HashMap<Integer, Long>();
        }

        if (mQueueMap.containsKey(book_id)) {
            long time1 = mQueueMap.get(book_id);
            long time2 = new Date().getTime();
            // An entry stamped at 1,000 ms and checked at 9,000 ms gives 8,000 < 10,000, so the
            // book is busy. Checked at 12,000 ms the gap is 11,000, so the entry is removed and
            // false is returned.
            if (time2 - time1 < mTimeout) {
                return  true;
            } else {
                mQueueMap.remove(book_id);
            }
        }
        return false;
    }

    /**
     * Only the in-queue check happens here; the queue mark itself is set later by
     * downloadChapterListSync on the background thread.
     */
    public synchronized void download(final int book_id)
    {
        if (inQueue(book_id)) {
            return;
        }

        runOnBackground(new Runnable() {
            @Override
            public void run() {
                downloadChapterListSync(book_id);
            }
        });
    }

    /**
     * Runs on the caller's thread and posts the response bean on every path. It returns true when
     * the book already had chapters or when the import left at least one chapter, and false
     * otherwise, with code -1 or the server's non-zero code on the bean.
     */
    public boolean downloadChapterListSync(int book_id)
    {
        if (mQueueMap == null) {
            mQueueMap = new HashMap<>();
        }
        boolean is_success = true;
        BookDbHelper book_db = BookDbFactory.getBookDb(book_id);
        int count = getChapterCount(book_id, false);
        // Stored chapters mean no download is needed; an event carrying only the book id is posted
        // and true is returned.
        if (count > 0) {
            ChapterListDownloadRespBean dataBean = new ChapterListDownloadRespBean();
            ChapterListDownloadRespBean.DataBean data = new ChapterListDownloadRespBean.DataBean();
            data.setBookId(book_id);
            dataBean.setData(data);
            postEvent(dataBean);
            return true;
        }
        mQueueMap.put(book_id, new Date().getTime());
        int volume_count = getVolumeCount(book_id);
        // Old volume rows are cleared before the full list is fetched, since the import supplies
        // the whole list again.
        if (volume_count > 0) {
            book_db.clearVolumes();
        }
        ChapterListDownloadRespBean chapterListDownloadRespBean = DownloadService.getInstance().downloadChapterZip(book_id);
        // On a failed request the queue entry is not removed and blocks new fetches until it
        // expires.
        if (0 != chapterListDownloadRespBean.getCode()) {
            is_success = false;
            postEvent(chapterListDownloadRespBean);
            return is_success;
        }

        ChapterListDownloadRespBean.DataBean data = chapterListDownloadRespBean.getData();
        if (mQueueMap != null && mQueueMap.containsKey(book_id)) {
            mQueueMap.remove(book_id);
        }
        long content_len = data.getContentLength();
        InputStream inputStream = data.getInputStream();
        if (null == inputStream || content_len < 1) {
            chapterListDownloadRespBean.setCode(-1);
            is_success = false;
            postEvent(chapterListDownloadRespBean);
            return is_success;
        }

        String strBookId = String.valueOf(book_id);
        String store_path = StorageManager.getStoragePath(strBookId + ".chapter.tmp");
        boolean isSuccess = writeResponseBodyToDisk(store_path, inputStream, data.getBookId());
        if (isSuccess) {
            String file_path = StorageManager.getBookStorageDir();
            try {
                FileUtils.createDirIfNotExist(file_path);
                FileUtils.decompress(store_path, file_path);
                String csv_path = file_path + File.separator + strBookId + ".csv";
                // importDb returns false when another import of this book is running, and that
                // case is then reported as a failure with code -1.
                boolean isSuccess2 = importDb(csv_path, (int) book_id);
                count = getChapterCount(book_id, false);
                // Both conditions are needed: an import that ran but left 0 chapters also gives
                // code -1.
                if (isSuccess2 && count >= 1) {
                    is_success = true;
                } else {
                    chapterListDownloadRespBean.setCode(-1);
                    is_success = false;
                }
                postEvent(chapterListDownloadRespBean);
            } catch (Exception e) {
                chapterListDownloadRespBean.setCode(-1);
                is_success = false;
                postEvent(chapterListDownloadRespBean);
            }
            finally {
                File file = new File(store_path);
                if(file.exists()) {
                    file.delete();
                }
            }
        } else {
            chapterListDownloadRespBean.setCode(-1);
            is_success = false;
            postEvent(chapterListDownloadRespBean);
            return is_success;
        }
        return is_success;
    }

    /**
     * Replaces the book's chapters from a full CSV. It returns true when the import ran, and false
     * without importing when another import for the same book is in progress.
     */
    public boolean importDb(String csv_path, int book_id)
    {
        if (mImportDbMap == null) {
            mImportDbMap = new HashMap<>();
        }

        if (!mImportDbMap.containsKey(book_id)) {
            mImportDbMap.put(book_id, (new Date()).getTime());
            BookDbHelper book_db = BookDbFactory.getBookDb(book_id);
            book_db.importChapterFromCsv(book_id, csv_path, false);

            if (mImportDbMap != null && mImportDbMap.containsKey(book_id)) {
                mImportDbMap.remove(book_id);
            }

            return true;
        }

        return false;
    }

    /**
     * Uses is_download true, so asking for the count of an empty book also starts a background
     * download. getChapterList and setBuyStatus rely on this overload.
     */
    public int getChapterCount(final int book_id)
    {
        return getChapterCount(book_id, true);
    }

    public int getMinChapterSeqId(final int book_id) {
        BookDbHelper bookDbHelper = BookDbFactory.getBookDb(book_id);
        return bookDbHelper.getMinChapterSeqId();
    }

    public int getMaxChapterSeqId(final int book_id) {
        BookDbHelper bookDbHelper = BookDbFactory.getBookDb(book_id);
        return bookDbHelper.getMaxChapter();
    }

    /**
     * The download paths pass false, so counting an empty book there does not start another
     * download.
     */
    public int getChapterCount(int book_id, boolean is_download)
    {
        BookDbHelper book_db = BookDbFactory.getBookDb(book_id);
        int count = book_db.getChapterCount();
        if (is_download && count < 1) {
            download(book_id);
        }
        return count;
    }

    public BookChapterModel getChapterBySeq(int book_id, int seq_id) {
        return BookDbFactory.getBookDb(book_id).getChapterBySeqId(seq_id);
    }

    public BookChapterModel getNextChapterBySeqId(int book_id, int seq_id) {
        BookDbHelper bookDb = BookDbFactory.getBookDb(book_id);
        return bookDb.getNextChapterBySeqId(seq_id);
    }

    public BookChapterModel getPreChapterBySeqId(int book_id, int seq_id) {
        BookDbHelper bookDb = BookDbFactory.getBookDb(book_id);
        return bookDb.getPreChapterBySeqId(seq_id);
    }

    /**
     * Returns the same newest update time that append uses as the start of its incremental
     * request.
     */
    public int getLastSyncTime(int book_id)
    {
        BookDbHelper book_db = BookDbFactory.getBookDb(book_id);
        return book_db.getChapterMaxUpdated();
    }

    private int getVolumeCount(int book_id)
    {
        BookDbHelper book_db = BookDbFactory.getBookDb(book_id);
        return book_db.getVolumeCount();
    }

    /**
     * Loads a book's chapter list for the reader on a background thread. On first load it first
     * posts the book's remaining free time and download flag. An empty book is fetched in full
     * synchronously. Otherwise an incremental update is optionally queued, and the stored chapters
     * and volumes are posted under tag.
     */
    public void getLocalLoadChapters(final boolean isFirstLoad, final boolean needUpdate, final int mBookId, final String tag, final String downloadTag){
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                if (isFirstLoad) {
                    BookShelfModel localModel = UserDbHelper.getInstance().getBookshelfBook(mBookId);
                    long freetime = BookPresenter.getInstance().getBookLeftFreeTime(mBookId);
                    BookLeftFreeTimeEvent allocatedTimeEvent = new BookLeftFreeTimeEvent();
                    // disable_dl comes from the bookshelf entry if there is one, then from the
                    // stored book detail, and is false when neither exists.
                    if(localModel != null) {
                        allocatedTimeEvent.setDisable_dl(localModel.disable_dl != 0);
                    } else {
                        BookDbHelper bookDbHelper = BookDbFactory.getBookDb(mBookId);
                        BookDetailModel bookDetailModel = bookDbHelper.getBookDetail(mBookId);

                        if (bookDetailModel != null) {
                            allocatedTimeEvent.setDisable_dl(bookDetailModel.disable_dl != 0);
                        } else {
                            allocatedTimeEvent.setDisable_dl(false);
                        }
                    }
                    allocatedTimeEvent.setFreetime(freetime);
                    postEvent(allocatedTimeEvent);
                }

                // The count is read straight from the database instead of through getChapterCount,
                // so no background download starts; the empty case is handled just below.
                int totalCount = BookDbFactory.getBookDb(mBookId).getChapterCount();
                if(totalCount < 1) {
                    ChapterListDownloadRespBean listDownloadRespBean;
                    // When offline, no request is made and an event with code -3 and the book id
                    // is posted instead.
                    if (NetUtils.isConnected(WKRApplication.get())) {
                        listDownloadRespBean = BookDownloadPresenter.getInstance().downloadChapterListSync(mBookId);
                    } else {
                        listDownloadRespBean = new ChapterListDownloadRespBean();
                        listDownloadRespBean.setCode(-3);
                        ChapterListDownloadRespBean.DataBean dataBean = new ChapterListDownloadRespBean.DataBean();
                        dataBean.setBookId(mBookId);
                        listDownloadRespBean.setData(dataBean);
                    }
                    postEvent(listDownloadRespBean);
                    return;
                }
                if (needUpdate) {
                    // Passing the local count plus one means real_total never equals the local
                    // total, so append always makes the incremental request. For example, 50
                    // stored chapters give 51.
                    ChapterPresenter.getInstance().append(mBookId, totalCount + 1, downloadTag);
                }

                List<BookChapterModel> chapterList = getChapterList(mBookId, 0, 0);
                if (null == chapterList || chapterList.isEmpty()) {
                    BookChapterInfoEvent chapterInfoEvent = new BookChapterInfoEvent();
                    chapterInfoEvent.setBookChapterModels(null);
                    chapterInfoEvent.setFirstLoad(isFirstLoad);
                    chapterInfoEvent.setTag(tag);
                    postEvent(chapterInfoEvent);
                } else {
                    List<BookVolumeModel> volumeList = getVolumeList(mBookId);
                    BookChapterInfoEvent chapterInfoEvent = new BookChapterInfoEvent();
                    chapterInfoEvent.setBookChapterModels(chapterList);
                    chapterInfoEvent.setBookVolumeModels(volumeList);
                    chapterInfoEvent.setFirstLoad(isFirstLoad);
                    chapterInfoEvent.setTag(tag);
                    postEvent(chapterInfoEvent);
                }
            }
        });
    }

    public List<BookVolumeModel> getVolumeList(int book_id)
    {
        BookDbHelper book_db = BookDbFactory.getBookDb(book_id);
        return book_db.getVolumes();
    }

    /**
     * A limit above the stored total is cut down to that total, so 500 with 120 chapters becomes
     * 120. An empty book returns null, and through getChapterCount it also starts a download.
     */
    public List<BookChapterModel> getChapterList(int book_id, int offset, int limit)
    {
        List<BookChapterModel> chapters = null;
        int total = getChapterCount(book_id);
        if (total < 1) {
            return chapters;
        }
        if (limit > total) {
            limit = total;
        }
        BookDbHelper book_db = BookDbFactory.getBookDb(book_id);
        chapters =  book_db.getChapters(offset, limit);
        return chapters;
    }

    /**
     * Unlike getChapterList, this checks no count, starts no download and loads no volumes; it
     * posts whatever getChapters returns.
     */
    public void getLocalChapterList(final int book_id, final int offset, final int limit, final String tag)
    {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BookDbHelper book_db = BookDbFactory.getBookDb(book_id);
                List<BookChapterModel> chapters = book_db.getChapters(offset, limit);
                BookChapterInfoEvent chapterInfoEvent = new BookChapterInfoEvent();
                chapterInfoEvent.setBookChapterModels(chapters);
                chapterInfoEvent.setTag(tag);
                postEvent(chapterInfoEvent);
            }
        });
    }

    /**
     * Reads typed column values from a CSV row, falling back to defaults on missing or bad values.
     */
    private class ReaderCsv {
        /**
         * Stays null until setReader is called, and until then both getters return their defaults.
         */
        private CsvReader reader;

        public void setReader(CsvReader reader) {
            this.reader = reader;
        }

        /**
         * Missing, empty or unparsable cells such as "12a" all give 0.
         */
        public int getInt(String column) {
            int result = 0;
            if (reader != null) {
                try {
                    String strResult = reader.get(column);
                    if (strResult != null && !strResult.isEmpty()) {
                        result = Integer.parseInt(strResult);
                    }
                } catch (Exception e) {
                }
            }
            return result;
        }
        /**
         * Returns "" rather than null for a missing or empty cell.
         */
        public String getString(String column) {
            if (reader != null) {
                try {
                    String stringResult = reader.get(column);
                    if (stringResult != null && !stringResult.isEmpty()) {
                        return String.valueOf(stringResult);
                    }
                } catch (Exception e) {
                }

            }
            return "";
        }
    }

    /**
     * Copies the response stream to store_path in chunks of 8,192 bytes until read returns -1. It
     * returns true only when the copy, flush and both closes succeed. The caller's input stream is
     * closed here in every case.
     */
    private boolean writeResponseBodyToDisk(String store_path, InputStream inputStream, int book_id)
    {
        boolean result = false;
        OutputStream outputStream = null;
        InputStream inputStream2 = inputStream;

        try {
            try {
                File store_file = new File(store_path);

                byte[] fileReader = new byte[8192];

                outputStream = new FileOutputStream(store_file);

                while (true) {
                    int read = inputStream2.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();
                result = true;
            } catch (IOException e) {

            } finally {
                if (inputStream2 != null) {
                    inputStream2.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // a failure while closing the streams also counts as a failed write
            result = false;
        }
        return result;
    }

    /**
     * Does nothing when the book has no stored chapters (a download is started in that case) or
     * when the id list is null or empty. Otherwise it marks each listed chapter id with buy status
     * 1.
     */
    public void setBuyStatus(int book_id, List<Integer> list)
    {
        int total = getChapterCount(book_id);
        if (total < 1) {
            return;
        }
        if (null == list || list.isEmpty()) {
            return;
        }
        BookDbHelper bookDbHelper = BookDbFactory.getBookDb(book_id);
        bookDbHelper.updateBuyStatus(list, 1);
    }

    /**
     * Book ids below 1 are ignored; otherwise every chapter and volume row of the book is removed.
     */
    public void clear(int book_id)
    {
        if (book_id < 1) {
            return;
        }
        BookDbHelper book_db = BookDbFactory.getBookDb(book_id);
        book_db.clearChapters(book_id);
        book_db.clearVolumes();
    }

    /**
     * Removes one chapter row and its cached text. For book 7 and chapter 42, the path handed to
     * getStoragePath is "/book/7/42.txt".
     */
    public void clear(int book_id, int chapterid)
    {
        if (book_id < 1) {
            return;
        }
        if (chapterid < 1) {
            return;
        }
        BookDbHelper book_db = BookDbFactory.getBookDb(book_id);
        book_db.deleteChapter(chapterid);
        String path = "/book/" + String.valueOf(book_id) + "/" + String.valueOf(chapterid)
                + ".txt";
        File txt = new File(StorageManager.getStoragePath(path));
        if (txt.exists()) {
            txt.delete();
        }
    }
}
