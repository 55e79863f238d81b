/*
 * Keeps the user's bookshelf in the local user database in step with the server, and reports the
 * results of its background work as posted events rather than return values. Adding a book writes
 * a shelf row, posts an AddShelfCodeRespBean, sends stat events, and may push the add and the
 * reading progress to the server. Deleting marks rows first and removes them for good only once
 * the server confirms them. Sync can first show the local shelf, then sends each local row's id,
 * version and deleted flag, applies the server's answer, refreshes details and reading progress,
 * and posts a "sync_completely" event. One shared instance holds the recommendation-id map and a
 * shared date format that each use locks.
 */
package com.zennora.reader.mvp.presenter;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.database.UserDbHelper;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.database.model.BookDetailModel;
import com.zennora.reader.database.model.BookReadStatusModel;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.event.BookShelfListEvent;
import com.zennora.reader.event.BookshelfSyncEvent;
import com.zennora.reader.event.BuyBookEvent;
import com.zennora.reader.json.WKRson;
import com.zennora.reader.mda.MDAHelper;
import com.zennora.reader.mvp.model.ReqBean.BookShelfReqBean;
import com.zennora.reader.mvp.model.RespBean.AddShelfCodeRespBean;
import com.zennora.reader.mvp.model.RespBean.BaseRespBean;
import com.zennora.reader.mvp.model.RespBean.BatchUpdateDetailRespBean;
import com.zennora.reader.mvp.model.RespBean.BookShelfDeleteRespBean;
import com.zennora.reader.mvp.model.RespBean.BookShelfRespBean;
import com.zennora.reader.mvp.model.RespBean.BookUpdateDetailRespBean;
import com.zennora.reader.mvp.model.RespBean.BookshelfAdRespBean;
import com.zennora.reader.mvp.model.RespBean.BookshelfBookDetailBean;
import com.zennora.reader.mvp.model.RespBean.BookshelfRecommendRespBean;
import com.zennora.reader.network.service.BookService;
import com.zennora.reader.network.service.BookShelfService;
import com.zennora.reader.network.service.ServiceGenerator;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.NetUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Single shared presenter. Work passed to runOnBackground reports back only through postEvent, so
 * callers learn results from the events and their tags.
 */
public class BookshelfPresenter extends BasePresenter {

    private static final String TAG = "BookshelfPresenter";
    /**
     * One formatter is shared across background tasks, and SimpleDateFormat keeps mutable state,
     * so each format and parse below locks on this object. Its fixed-width, zero-padded pattern
     * also makes string order match time order, and the read-progress comparisons rely on that.
     */
    private static final SimpleDateFormat READ_TIME_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static BookshelfPresenter instance = null;

    /**
     * Creates the one instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static BookshelfPresenter getInstance(){
        if(instance == null){
            synchronized (BookshelfPresenter.class){
                if(instance == null){
                    instance = new BookshelfPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the presenter.
     */
    private BookshelfPresenter() {
    }

    /**
     * Returns the current time in whole seconds since the epoch, cast to int. Adding a book and
     * updateLastReadTime store it as a shelf row's created value.
     */
    public int getTimestamp() {
        return (int)(new Date().getTime()/1000);
    }

    /**
     * Reads one shelf row on the calling thread. A missing row yields a fresh model rather than
     * null, so callers such as checkBookOnShelf can read fields without a null check.
     */
    @WorkerThread
    public BookShelfModel getShelfItem(int bookId) {
        BookShelfModel bookShelfModel = UserDbHelper.getInstance().getBookshelfBook(bookId);
        if (bookShelfModel == null) {
            bookShelfModel = new BookShelfModel();
        }
        return bookShelfModel;
    }

    /** Recommendation ids (upack, cpack) that a book's pay sheet was shown with, by book id. */
    private final Map<Integer, String[]> recIds = new ConcurrentHashMap<>();

    /**
     * Stores the pair under the book id and replaces any earlier pair; syncBookState reads it
     * back. Nothing in this class removes entries.
     */
    public void setRecIds(int bookId, String uPackRecId, String cPackUniRecId) {
        recIds.put(bookId, new String[]{uPackRecId, cPackUniRecId});
    }

    /**
     * Puts the book on the shelf (and on the server when sync) as add does, with the
     * recommendation ids set for it.
     */
    public void syncBookState(int bookId, boolean sync, String tag, String extSourceId, String pageCode) {
        // When no pair is stored for the book, both ids are sent to the stat events as empty
        // strings.
        String[] ids = recIds.get(bookId);
        add(bookId, sync, tag, extSourceId, pageCode, ids == null ? "" : ids[0], ids == null ? "" : ids[1]);
    }

    /**
     * Runs addSync through runOnBackground. Listeners get an AddShelfCodeRespBean carrying the
     * given tag, or nothing at all if the book's details cannot be loaded.
     */
    public void add(final int book_id, final boolean sync, final String tag, final String extSourceId, final String pageCode, final String uPackRecId, final String cPackUniRecId) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                addSync(book_id, sync, tag, extSourceId, pageCode, uPackRecId, cPackUniRecId);
            }
        });
    }

    /**
     * Adds books whose details the caller already has, so no detail lookup is made. For each book
     * not yet on the shelf, a row is built from the bean and an event is posted. For a book
     * already there, alreadyBuy marks all its chapters as bought. Unlike addSync, this sends no
     * stat events and makes no shelf-service add; only reading progress is uploaded.
     */
    public void addBooksToShelf(final ArrayList<BookshelfBookDetailBean> books, final boolean alreadyBuy, final String tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                for (BookshelfBookDetailBean book : books) {
                    BookShelfModel old = UserDbHelper.getInstance().getBookshelfBook(book.getId());
                    boolean needSync = false;
                    if (old == null) {
                        BookshelfBookDetailBean.LastUpdateChapterBean bean = book.getLast_update_chapter();
                        // Any exception while building or saving drops into the catch, for example
                        // a null last-update chapter bean making bean.getId() throw. The catch
                        // posts code -1 with book_id -1.
                        try {
                            BookShelfModel model = new BookShelfModel();
                            model.book_id = book.getId();
                            model.book_name = book.getName();
                            model.cover = book.getCover();
                            model.author_name = book.getAuthor_name();
                            model.created = getTimestamp();
                            model.version = book.getVersion();
                            model.last_update_chapter_id = bean.getId();
                            model.last_update_chapter_name = bean.getName();
                            model.last_update_chapter_time = bean.getTime();
                            UserDbHelper.getInstance().insertOrReplaceBookshelfBook(model);
                            AddShelfCodeRespBean bean2 = new AddShelfCodeRespBean();
                            bean2.setCode(0);
                            bean2.setCustomData(model);
                            bean2.setTag(tag);
                            postEvent(bean2);
                            needSync = true;
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                            BookShelfModel resultModel = new BookShelfModel();
                            resultModel.book_id = -1;
                            AddShelfCodeRespBean bean2 = new AddShelfCodeRespBean();
                            bean2.setCode(-1);
                            bean2.setCustomData(resultModel);
                            bean2.setTag(tag);
                            postEvent(bean2);
                        }
                        // Progress is uploaded only for a row that was saved. The local progress
                        // is sent with the current time in place of its read time.
                        if(needSync){
                            BookReadStatusModel bookReadStatusModel = BookPresenter.getInstance().getLocalBookReadStatus(book.getId());
                            // Locks the shared formatter, as each other use of it does.
                            synchronized (READ_TIME_DATE_FORMAT) {
                                bookReadStatusModel.last_read_time = READ_TIME_DATE_FORMAT.format(new Date());
                            }
                            BookService.getInstance().uploadReadProgress(book.getId(), bookReadStatusModel.chapter_id, bookReadStatusModel.chapter_offset, bookReadStatusModel.percent, bookReadStatusModel.last_read_time);
                        }
                    } else {
                        if(alreadyBuy) {
                            // 已购书
                            BookDbFactory.getBookDb(book.getId()).buyAllChapter();
                            BuyBookEvent event = new BuyBookEvent();
                            event.setBookId(book.getId());
                            postEvent(event);
                        }
                        // A book found already on the shelf is skipped, and the loop goes on
                        // with the later books in the list.
                        continue;
                    }
                }
            }
        });
    }

    /**
     * Does the add on the calling thread. Only a book with no local row is handled; when a row
     * exists, the method does nothing and posts no event. The steps run in this order: load
     * details, save the row and post the result, send stat events, optionally add on the server,
     * then upload reading progress.
     */
    @WorkerThread
    public void addSync(int book_id, boolean sync, String tag, String extSourceId, String pageCode, String uPackRecId, String cPackUniRecId) {
        BookShelfModel old = UserDbHelper.getInstance().getBookshelfBook(book_id);
        if (old == null) {
            // not saved
            boolean needSync = false;
            // Local details are tried first. When they are missing or have no name,
            // getBookDetailSync is called; if that also returns null, the method ends with no
            // event posted.
            BookDetailModel bookDetail = BookPresenter.getInstance().getLocalBookDetailSync(book_id);
            if (bookDetail == null || TextUtils.isEmpty(bookDetail.name)) {
                bookDetail = BookPresenter.getInstance().getBookDetailSync(book_id);
                if (bookDetail == null) {
                    return;
                }
            }
            String last_update_chapter_name = "";
            // last_update_chapter holds JSON text for a chapter. It is parsed through WKRson into
            // BookChapterModel, and only the name is kept.
            String last_update_chapter = bookDetail.last_update_chapter;
            // 最新更新章节名称
            if (!TextUtils.isEmpty(last_update_chapter)) {
                WKRson json = new WKRson();
                BookChapterModel bookChapterModel = json.fromJson(last_update_chapter, BookChapterModel.class);
                if (bookChapterModel != null) {
                    last_update_chapter_name = bookChapterModel.name;
                }
            }
            // The literal text "null" counts as no value, the same as empty, so this path stores
            // an empty chapter name instead of the word "null".
            if (TextUtils.isEmpty(last_update_chapter_name)
                    || "null".equals(last_update_chapter_name)) {
                last_update_chapter_name = "";
            }
            String last_update_time = bookDetail.last_update_time;
            // The update time follows the same rule: empty or "null" becomes an empty string.
            if (TextUtils.isEmpty(last_update_time) || "null".equals(last_update_time)) {
                last_update_time = "";
            }
            try {
                if (old != null) {
                    if (old.deleted == 1) {
                        needSync = true;
                    }
                    old.deleted = 0;
                } else {
                    old = new BookShelfModel();
                    needSync = true;
                }
                old.book_id = book_id;
                old.book_name = bookDetail.name;
                old.cover = bookDetail.cover;
                old.tag_url = bookDetail.tag_url;
                old.author_name = bookDetail.author_name;
                // created is set to now; updateLastReadTime sets it the same way.
                old.created = getTimestamp();
                old.version = bookDetail.version;
                // The parsed detail gives no chapter id, so 0 is stored. While the stored id is 0,
                // updateLastUpdateChapter skips the id comparison and fills in the id from the
                // server.
                old.last_update_chapter_id = 0;
                old.last_update_chapter_name = last_update_chapter_name;
                old.last_update_chapter_time = last_update_time;
                old.disable_dl = bookDetail.disable_dl;
                // The row is saved before the event is posted, so a listener that reloads the
                // shelf on this event finds the book.
                UserDbHelper.getInstance().insertOrReplaceBookshelfBook(old);
                // Code 0, with the saved model as custom data and the caller's tag, marks success.
                AddShelfCodeRespBean bean = new AddShelfCodeRespBean();
                bean.setCode(0);
                bean.setCustomData(old);
                bean.setTag(tag);
                postEvent(bean);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                // On failure, the posted model has book_id -1 and the code is -1. The stat, server
                // and progress steps below still run.
                BookShelfModel model = new BookShelfModel();
                model.book_id = -1;
                AddShelfCodeRespBean bean = new AddShelfCodeRespBean();
                bean.setCode(-1);
                bean.setCustomData(model);
                bean.setTag(tag);
                postEvent(bean);
            }

            // The NewStat event is sent only when a page code is given. Its JSON carries the two
            // recommendation ids, and any exception is ignored.
            if(!TextUtils.isEmpty(pageCode)) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("upack", uPackRecId);
                    json.put("cpack", cPackUniRecId);
                    NewStat.getInstance().onCustomEvent(extSourceId, pageCode, null, "wkr270101", book_id, null, System.currentTimeMillis(), json);
                }catch (Exception e){ }
            }
            try {
                JSONObject json = new JSONObject();
                // An add tagged "book_auto" gets tag 1 in the MDA event. The MDA event itself is
                // sent for each add that reaches this point.
                if("book_auto".equals(tag)){
                    json.put("tag", 1);
                }
                json.put("upack", uPackRecId);
                json.put("cpack", cPackUniRecId);
                MDAHelper.getInstance().onEvent("native", extSourceId, pageCode, null, "wx_read_girl_bookshelf_add_event", book_id, null, System.currentTimeMillis(), json);
            }catch (Exception e){
                e.printStackTrace();
            }
            // The server add comes after the local save, so the book is already on the local shelf
            // if this request fails.
            if(sync) {
                BookShelfService.getInstance().add(book_id);
            }
            // Read progress is uploaded with the current time replacing last_read_time.
            if(needSync){
                BookReadStatusModel bookReadStatusModel = BookPresenter.getInstance().getLocalBookReadStatus(book_id);
                synchronized (READ_TIME_DATE_FORMAT) {
                    bookReadStatusModel.last_read_time = READ_TIME_DATE_FORMAT.format(new Date());
                }
                BookService.getInstance().uploadReadProgress(book_id, bookReadStatusModel.chapter_id, bookReadStatusModel.chapter_offset, bookReadStatusModel.percent, bookReadStatusModel.last_read_time);
            }
        }
    }

    /**
     * Posts the local rows not marked deleted in a BookShelfListEvent, under the caller's tag.
     */
    public void getLocalUnDeleteBookshelfBooks(final String tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BookShelfListEvent event = new BookShelfListEvent();
                event.setData(UserDbHelper.getInstance().getUnDeleteBookshelfBooks());
                event.setTag(tag);
                postEvent(event);
            }
        });
    }

    /**
     * Sets an existing shelf row's created value to now and clears its new_update flag;
     * updateLastUpdateChapter sets that flag when the last chapter changes. Ids below 1 are
     * dropped before any background work starts.
     */
    public void updateLastReadTime(final int bookId) {
        if(bookId < 1){
            return;
        }
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BookShelfModel old = UserDbHelper.getInstance().getBookshelfBook(bookId);
                // A missing row, or one with book_id below 1, is left alone, so this method does
                // not create rows.
                if (old != null && old.book_id >= 1) {
                    old.created = BookshelfPresenter.this.getTimestamp();
                    old.new_update = 0;
                    UserDbHelper.getInstance().insertOrReplaceBookshelfBook(old);
                }
            }
        });
    }

    /**
     * Deletes in two phases. Rows are first marked deleted locally and the remaining shelf is
     * posted. The server is then asked, and only the ids it returns are removed from the database.
     */
    public void delete(final List<Integer> list) {
        // An empty or null list posts success at once, on the calling thread, with no shelf data
        // attached.
        if(list == null || list.isEmpty()){
            BookShelfDeleteRespBean bean = new BookShelfDeleteRespBean();
            bean.setCode(0);
            postEvent(bean);
            return;
        }

        // The ids are copied before the background work starts, so later changes to the caller's
        // list do not change what gets deleted.
        final List<Integer>  ids = new ArrayList<>();
        ids.addAll(list);
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                for (int id : ids) {
                    UserDbHelper.getInstance().markBookshelfBookDelete(id, 1);
                }
                // This event is posted before the server call and is the only event on the
                // non-empty path, so listeners see the shelf without the books whether or not the
                // server agrees.
                BookShelfDeleteRespBean bean = new BookShelfDeleteRespBean();
                bean.setCode(0);
                bean.setCustomData(UserDbHelper.getInstance().getUnDeleteBookshelfBooks());
                postEvent(bean);

                // Ids the server does not return stay marked deleted locally. Sync sends the
                // deleted flag of each row that getBookshelfBooks returns.
                BookShelfDeleteRespBean result = BookShelfService.getInstance().delete(ids);
                if (result.getCode() == 0 && result.hasData()) {
                    for (int id : result.getData()) {
                        UserDbHelper.getInstance().deleteBookshelfBook(id);
                    }
                }
            }
        });
    }

    /**
     * Reads the database on the calling thread, through getShelfItem.
     */
    public boolean checkBookOnShelf(int bookId){
        BookShelfModel book = getShelfItem(bookId);
        // A book is on the shelf when it has a stored positive id and a deleted flag of 0. A row
        // marked by delete but not yet removed therefore counts as off the shelf.
        return book.book_id > 0 && book.deleted == 0;
    }

    /**
     * Full shelf refresh, run through runOnBackground. With loadLocal, the local shelf and any
     * cached banner are first posted under "show_local_books". Each branch below then posts one
     * "sync_completely" event, whose code is -1 when offline and the server's code otherwise.
     * forceRefresh only changes the request limit, and isAuto is passed through to the sync and
     * banner calls.
     */
    public void sync(final int isAuto, final boolean forceRefresh, final boolean loadLocal) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                List<BookShelfModel> localBooks = null;
                List<BookshelfAdRespBean.DataBean> localBannerData = null;
                if(loadLocal) {
                    // 先返回本地的
                    BookshelfSyncEvent event = new BookshelfSyncEvent();
                    event.setCode(0);
                    event.setTag("show_local_books");
                    localBooks = UserDbHelper.getInstance().getUnDeleteBookshelfBooks();
                    event.setBooks(localBooks);
                    long startTime = System.currentTimeMillis();
                    // getBannerDataSync(true, ...) reads only an existing cached banner response
                    // and returns null when nothing is cached.
                    localBannerData = getBannerDataSync(true, isAuto);
                    event.setBannerData(localBannerData);
                    LogUtils.i(TAG, "local cache banner data, take time: " + (System.currentTimeMillis() - startTime));
                    postEvent(event);
                }

                // When offline, the event carries code -1 plus the local books and banner read
                // above; both are null when loadLocal was false.
                if(!NetUtils.isConnected(WKRApplication.get())){
                    BookshelfSyncEvent event = new BookshelfSyncEvent();
                    event.setTag("sync_completely");
                    event.setCode(-1);
                    event.setBooks(localBooks);
                    event.setBannerData(localBannerData);
                    postEvent(event);
                    return;
                }
                final BookshelfSyncEvent event = new BookshelfSyncEvent();
                event.setTag("sync_completely");
                ArrayList<BookShelfReqBean> reqBeans = new ArrayList<>();
                // Every row returned here goes into the request with its version and deleted flag.
                // The server's per-book states in the reply are applied by book id below.
                List<BookShelfModel> local = UserDbHelper.getInstance().getBookshelfBooks();
                if (local != null && !local.isEmpty()) {
                    for (BookShelfModel model : local) {
                        BookShelfReqBean bean = new BookShelfReqBean();
                        bean.setVersion(model.version);
                        bean.setDeleted(model.deleted);
                        bean.setBook_id(model.book_id);
                        reqBeans.add(bean);
                    }
                }

                // A forced refresh passes 0 to requestLimit; a normal sync passes 5.
                int limit = forceRefresh ? 0 : 5;
                BookShelfService service = BookShelfService.getInstance().requestLimit(limit);
                BookShelfRespBean result = service.sync(reqBeans, 2, isAuto);
                event.setCode(result.getCode());
                event.setMessage(result.getMessage());

                // For these three codes the server result is not applied. Listeners get the local
                // undeleted shelf, and a fresh banner is fetched only when that shelf is not
                // empty.
                if (result.getCode() == -3 || result.getCode() == -1 || result.getCode() == 1) {
                    List<BookShelfModel> books = UserDbHelper.getInstance().getUnDeleteBookshelfBooks();
                    event.setBooks(books);
                    if(books != null && books.size() > 0){
                        event.setBannerData(getBannerDataSync(false, isAuto));
                    } else {
                        event.setBannerData(null);
                    }
                    postEvent(event);
                    return;
                }
                // The reply lists books by state. State 3 deletes the local row outright; any
                // other state adds the id to a single batch detail request.
                if(result.hasData() && !result.getData().isEmpty()) {
                    List<BookShelfRespBean.DataBean> data = result.getData();
                    event.setSyncBooks(data);
                    //get version is new book detail
                    List<BookshelfBookDetailBean> updateBooks = null;
                    List<Integer> bookIds = new ArrayList<>();
                    for (BookShelfRespBean.DataBean bean : data) {
                        if(bean.getState() == 3){
                            //delete local which was remote delete book.
                            UserDbHelper.getInstance().deleteBookshelfBook(bean.getBook_id());
                        }else {
                            //other state need to update
                            bookIds.add(bean.getBook_id());
                        }
                    }
                    // The batch request is made even when every listed book had state 3 and the id
                    // list is empty. Details are applied only when the code is 0 and data is
                    // present.
                    BatchUpdateDetailRespBean detailResult = BookShelfService.getInstance().batchUpdateDetail(bookIds);
                    if(detailResult != null && detailResult.getCode() == 0 && detailResult.hasData()){
                        updateBooks = detailResult.getData();
                        if(updateBooks != null && !updateBooks.isEmpty()) {
                            updateShelfBookDetail(updateBooks);
                        }
                    }
                    // The shelf is reread after the deletes and updates. Unlike the other
                    // branches, a banner is fetched here even when the shelf is empty.
                    event.setBooks(UserDbHelper.getInstance().getUnDeleteBookshelfBooks());
                    event.setBannerData(getBannerDataSync(false, isAuto));
                    postEvent(event);
                    // This runs after the event is posted. Only books with a stored chapter count
                    // above 0 are touched; for a book with 120 chapters, append is called with
                    // 121.
                    if (updateBooks != null && !updateBooks.isEmpty()) {
                        for (BookshelfBookDetailBean book : updateBooks) {
                            // 更新新章
                            int count = ChapterPresenter.getInstance().getChapterCount(book.getId(), false);
                            if (count > 0) {
                                ChapterPresenter.getInstance().append(book.getId(), count + 1);
                            }
                        }
                    }
                } else if(local != null && !local.isEmpty()) {
                    // When the server reports no changes, only rows whose name is empty or "null"
                    // are repaired, each with its own detail request, and updateShelfBookDetail
                    // saves them.
                    List<BookShelfModel> shelfModels = local;
                    int updateCount = 0;
                    // 仅更新未同步成功的书
                    for (BookShelfModel model : shelfModels) {
                        if (TextUtils.isEmpty(model.book_name) || model.book_name.equals("null")) {
                            BookUpdateDetailRespBean updateResult = BookShelfService.getInstance().getBookUpdateDetail(model.book_id);
                            if (updateResult != null) {
                                updateShelfBookDetail(model, updateResult.getData());
                                updateCount++;
                            }
                        }
                    }
                    // The list is reread so that soft-deleted rows are not sent.
                    shelfModels = UserDbHelper.getInstance().getUnDeleteBookshelfBooks();
                    event.setBooks(shelfModels);
                    if(shelfModels != null && shelfModels.size() > 0){
                        event.setBannerData(getBannerDataSync(false, isAuto));
                    } else {
                        event.setBannerData(null);
                    }
                    postEvent(event);
                }else {
                    // With no server changes and no local rows, the possibly empty undeleted list
                    // is posted, with no banner when it is empty.
                    List<BookShelfModel> books = UserDbHelper.getInstance().getUnDeleteBookshelfBooks();
                    event.setBooks(books);
                    if(books != null && books.size() > 0){
                        event.setBannerData(getBannerDataSync(false, isAuto));
                    } else {
                        event.setBannerData(null);
                    }
                    postEvent(event);
                }
            }
        });
    }

    /**
     * 更新书籍信息-阅读进度
     */
    private void updateShelfBookDetail(BookShelfModel shelfModel, BookshelfBookDetailBean bookDetailBean) {
        // Single-book update used by the repair path in sync. The shelf row is changed and saved
        // through updateBookInfo, and the read status is replaced only when the server's read time
        // is later.
        if (shelfModel == null || bookDetailBean == null) {
            return;
        }
        int bookId = bookDetailBean.getId();
        updateLastUpdateChapter(shelfModel, bookDetailBean.getLast_update_chapter());
        updateBookInfo(shelfModel, bookDetailBean);
        // A missing status, or one with book_id below 1, is replaced by a fresh model so the
        // fields below can be filled.
        BookReadStatusModel bookReadStatusModel = UserDbHelper.getInstance().getBookReadStatus(bookId);
        if (bookReadStatusModel == null || bookReadStatusModel.book_id < 1) {
            bookReadStatusModel = new BookReadStatusModel();
        }
        String oldTime = bookReadStatusModel.last_read_time;
        String newTime = bookDetailBean.getLast_read_time();
        // 判断是否需要覆盖当前阅读进度
        boolean updateProgress = true;
        // An empty local time always takes the server progress, and an empty server time keeps the
        // local one. Otherwise the server wins only when its time string sorts strictly after the
        // local one. With the fixed-width pattern, 09:00:00 and 10:00:00 on the same day differ
        // first at '0' versus '1', so the earlier time loses; equal times keep local.
        if (TextUtils.isEmpty(oldTime)) {
            updateProgress = true;
        } else if (TextUtils.isEmpty(newTime)) {
            updateProgress = false;
        } else if (newTime.compareTo(oldTime) <= 0) {
            updateProgress = false;
        }
        // When the server loses, nothing is written and the local status stays as it was.
        if (updateProgress) {
            bookReadStatusModel.book_id = bookId;
            bookReadStatusModel.auto_buy = bookDetailBean.getAuto_buy();
            bookReadStatusModel.auto_remind_update = bookDetailBean.getAuto_remind_update();
            bookReadStatusModel.chapter_id = bookDetailBean.getChapter_id();
            bookReadStatusModel.chapter_name = bookDetailBean.getChapter_name();
            bookReadStatusModel.chapter_offset = bookDetailBean.getChapter_offset();
            bookReadStatusModel.last_read_time = bookDetailBean.getLast_read_time();
            bookReadStatusModel.percent = bookDetailBean.getPercent();
            UserDbHelper.getInstance().insertOrReplaceBookReadStatus(bookReadStatusModel);
        }
    }

    /**
     * Batch form of the update, used for the sync reply. Each book's shelf row and read status are
     * built in memory, and all rows are written in two bulk calls at the end. A book with no shelf
     * row gets a new model filled from the server detail.
     */
    private void updateShelfBookDetail(List<BookshelfBookDetailBean> bookDetailBeans) {
        if(bookDetailBeans == null || bookDetailBeans.isEmpty()){
            return;
        }
        List<BookShelfModel> shelfModels = new ArrayList<>();
        List<BookReadStatusModel> readStatusModels = new ArrayList<>();
        for (BookshelfBookDetailBean bookDetailBean : bookDetailBeans) {
            BookShelfModel shelfModel = UserDbHelper.getInstance().getBookshelfBook(bookDetailBean.getId());
            if (shelfModel == null) {
                shelfModel = new BookShelfModel();
            }
            int bookId = bookDetailBean.getId();
            updateLastUpdateChapter(shelfModel, bookDetailBean.getLast_update_chapter());
            // Unlike updateBookInfo, this variant also copies tag_url and leaves saving to the
            // bulk write below.
            updateBookInfoNoSaveDb(shelfModel, bookDetailBean);
            BookReadStatusModel bookReadStatusModel = UserDbHelper.getInstance().getBookReadStatus(bookId);
            if (bookReadStatusModel == null || bookReadStatusModel.book_id < 1) {
                bookReadStatusModel = new BookReadStatusModel();
            }
            String oldTime = bookReadStatusModel.last_read_time;
            String newTime = bookDetailBean.getLast_read_time();
            // 判断是否需要覆盖当前阅读进度
            boolean updateProgress = true;
            if (TextUtils.isEmpty(oldTime)) {
                updateProgress = true;
            } else if (TextUtils.isEmpty(newTime)) {
                updateProgress = false;
            } else if (newTime.compareTo(oldTime) <= 0) {
                updateProgress = false;
            }
            if (updateProgress) {
                bookReadStatusModel.book_id = bookId;
                bookReadStatusModel.auto_buy = bookDetailBean.getAuto_buy();
                bookReadStatusModel.auto_remind_update = bookDetailBean.getAuto_remind_update();
                bookReadStatusModel.chapter_id = bookDetailBean.getChapter_id();
                bookReadStatusModel.chapter_name = bookDetailBean.getChapter_name();
                bookReadStatusModel.chapter_offset = bookDetailBean.getChapter_offset();
                bookReadStatusModel.last_read_time = bookDetailBean.getLast_read_time();
                bookReadStatusModel.percent = bookDetailBean.getPercent();
            }
            // Each book's read status is added even when it was not updated, so the bulk write
            // rewrites it unchanged.
            shelfModels.add(shelfModel);
            readStatusModels.add(bookReadStatusModel);
        }

        // Two bulk writes; the counts they return are only logged.
        long bookshelfCount = UserDbHelper.getInstance().insertOrReplaceBookshelfBook(shelfModels);
        long bookReadStatusCount = UserDbHelper.getInstance().insertOrReplaceBookReadStatus(readStatusModels);
        LogUtils.i(TAG, "time_countBookshelfBook:" + bookshelfCount + "--" + "bookReadStatusCount:" + bookReadStatusCount);
    }

    /**
     * 更新最新更新章节信息
     */
    private void updateLastUpdateChapter(BookShelfModel shelfModel, BookshelfBookDetailBean.LastUpdateChapterBean last_update_chapter) {
        // Both arguments must be non-null, otherwise nothing changes.
        if(shelfModel == null || last_update_chapter == null){
            return;
        }
        // new_update becomes 1 when a stored value differs from the server's. The id is compared
        // only when the stored id is positive, and the name and time only when the stored value is
        // non-null. Example: a row saved by addSync with id 0 and name "Ch 10", against a server
        // id of 57 with the same name and time, is not flagged, but its id becomes 57. This method
        // only sets the flag.
        if ((shelfModel.last_update_chapter_id > 0 && shelfModel.last_update_chapter_id != last_update_chapter.getId())
                || (shelfModel.last_update_chapter_name != null && !shelfModel.last_update_chapter_name.equals(last_update_chapter.getName()))
                || (shelfModel.last_update_chapter_time != null && !shelfModel.last_update_chapter_time.equals(last_update_chapter.getTime()))) {
            shelfModel.new_update = 1;
        }
        // Each field is overwritten only by a usable server value: a positive id, or a name or
        // time that is non-empty and not "null".
        if (last_update_chapter.getId() > 0) {
            shelfModel.last_update_chapter_id = last_update_chapter.getId();
        }
        if (!TextUtils.isEmpty(last_update_chapter.getName())
                && !"null".equals(last_update_chapter.getName())) {
            shelfModel.last_update_chapter_name = last_update_chapter.getName();
        }
        if (!TextUtils.isEmpty(last_update_chapter.getTime())
                && !"null".equals(last_update_chapter.getTime())) {
            shelfModel.last_update_chapter_time = last_update_chapter.getTime();
        }
    }

    /**
     * Merges server detail into a shelf row and saves it. bookDetail must be non-null, since its
     * id is read before any check; the single caller checks it first. An id below 1 leaves the row
     * untouched.
     */
    private void updateBookInfo(BookShelfModel shelfModel, BookshelfBookDetailBean bookDetail){
        if(shelfModel == null || bookDetail.getId() < 1){
            return;
        }
        try {
            // Holds created as decimal seconds text, or stays empty when created is not positive.
            String created = "";
            if (shelfModel.created > 0) {
                created = shelfModel.created + "";
            }
            String last_read_time = bookDetail.getLast_read_time();
            // 判断是否需要用最后阅读时间更新 created
            boolean updateLastReadTime = true;
            // With no stored created value, created is taken from the server read time. Otherwise
            // the server read time must be non-empty, and String.compareTo against the seconds
            // text must be above 1. compareTo returns the difference of the first unequal chars,
            // or of the lengths when one string is a prefix of the other.
            if (!TextUtils.isEmpty(created)) {
                if (TextUtils.isEmpty(last_read_time)) {
                    updateLastReadTime = false;
                } else if (last_read_time.compareTo(created) <= 1) {
                    updateLastReadTime = false;
                }
            }
            if (updateLastReadTime) {
                synchronized (READ_TIME_DATE_FORMAT) {
                    // Parses under the shared formatter's lock. A null or badly formed time
                    // throws, and the empty catch leaves created as it was.
                    shelfModel.created = (int)(READ_TIME_DATE_FORMAT.parse(bookDetail.getLast_read_time()).getTime()/1000);
                }
            }
        } catch (Exception e) {
        }
        try {
            // disable_dl, id and version are copied every time. Name, cover and author are copied
            // only when non-empty and not "null", so a sparse server reply keeps the known values.
            shelfModel.disable_dl = bookDetail.getDisable_dl();
            shelfModel.book_id = bookDetail.getId();
            shelfModel.version = bookDetail.getVersion();
            String name = bookDetail.getName();
            if(!TextUtils.isEmpty(name) && !"null".equals(name)){
                shelfModel.book_name = name;
            }
            String cover = bookDetail.getCover();
            if(!TextUtils.isEmpty(cover) && !"null".equals(cover)){
                shelfModel.cover = cover;
            }
            String author_name = bookDetail.getAuthor_name();
            if(!TextUtils.isEmpty(author_name) && !"null".equals(author_name)){
                shelfModel.author_name = author_name;
            }
            // The save is inside the try, so a failed save is only logged.
            UserDbHelper.getInstance().insertOrReplaceBookshelfBook(shelfModel);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Same merge as updateBookInfo, but it also copies tag_url and does not save; the batch caller
     * writes the rows.
     */
    private void updateBookInfoNoSaveDb(BookShelfModel shelfModel, BookshelfBookDetailBean bookDetail){
        if(shelfModel == null || bookDetail.getId() < 1){
            return;
        }
        try {
            String created = "";
            if (shelfModel.created > 0) {
                created = shelfModel.created + "";
            }
            String last_read_time = bookDetail.getLast_read_time();
            // 判断是否需要用最后阅读时间更新 created
            boolean updateLastReadTime = true;
            if (!TextUtils.isEmpty(created)) {
                if (TextUtils.isEmpty(last_read_time)) {
                    updateLastReadTime = false;
                } else if (last_read_time.compareTo(created) <= 1) {
                    updateLastReadTime = false;
                }
            }
            if (updateLastReadTime) {
                synchronized (READ_TIME_DATE_FORMAT) {
                    shelfModel.created = (int)(READ_TIME_DATE_FORMAT.parse(bookDetail.getLast_read_time()).getTime()/1000);
                }
            }
        } catch (Exception e) {
        }
        try {
            shelfModel.disable_dl = bookDetail.getDisable_dl();
            shelfModel.book_id = bookDetail.getId();
            shelfModel.version = bookDetail.getVersion();
            String name = bookDetail.getName();
            if(!TextUtils.isEmpty(name) && !"null".equals(name)){
                shelfModel.book_name = name;
            }
            String cover = bookDetail.getCover();
            if(!TextUtils.isEmpty(cover) && !"null".equals(cover)){
                shelfModel.cover = cover;
            }
            String tag_url = bookDetail.getTag_url();
            if(!TextUtils.isEmpty(tag_url) && !"null".equals(tag_url)){
                shelfModel.tag_url = tag_url;
            }
            String author_name = bookDetail.getAuthor_name();
            if(!TextUtils.isEmpty(author_name) && !"null".equals(author_name)){
                shelfModel.author_name = author_name;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /*-------以下为书架Banner、推荐书籍接口-start-------*/
    public void getAdBarData(final boolean forceRefresh, final boolean isRequestLimit, final int isAuto){
        // Fetches the shelf ad bar and posts the response object. forceRefresh picks cache 0
        // instead of 300, and isRequestLimit picks requestLimit 0 instead of 5. A code of 0 with
        // no data becomes -1, so listeners treat an empty answer as a failure.
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                int cache = forceRefresh ? 0 : 300;
                int limit = isRequestLimit ? 0 : 5;
                BookShelfService service = BookShelfService.getInstance().cache(cache).requestLimit(limit);
                BookshelfAdRespBean result = service.getAdData(isAuto);
                if(result.getCode() == 0 && !result.hasData()){
                    result.setCode(-1);
                }
                postEvent(result);
            }
        });
    }

    /**
     * Returns banner data on the calling thread, or null. With loadLocal false, the cached
     * response for "/v1/tips/index" is evicted before the request. With loadLocal true and nothing
     * cached, no request is made.
     */
    public List<BookshelfAdRespBean.DataBean> getBannerDataSync(boolean loadLocal, final int isAuto){
        LogUtils.d(TAG, "getBannerSync(loadLocal: " + loadLocal + ", isAuto: " + isAuto + ")");
        if (!loadLocal) {
            ServiceGenerator.evict("/v1/tips/index");
        } else if (!ServiceGenerator.hasCache("/v1/tips/index")) {
            // 没有缓存时不获取本地缓存
            LogUtils.d(TAG, "get cache banner, but no cache");
            return null;
        }
        // Both modes use the same cache value. A result is returned only when its code is 0 and it
        // has data.
        BookShelfService service = BookShelfService.getInstance().cache(864000);
        BookshelfAdRespBean result = service.getAdData(isAuto);
        if(result.getCode() == 0 && result.hasData()){
            return result.getData();
        }
        return null;
    }

    /**
     * Loads recommended books for invokeUrl and version, with requestLimit 1 and cache 0 on a
     * forced refresh or 300 otherwise. The caller's tag is attached, and an empty success becomes
     * code -1 before posting.
     */
    public void getRecommendBooks(final boolean forceRefresh, final String invokeUrl, final int version, final String tag){
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BookShelfService service = BookShelfService.getInstance()
                        .cache(forceRefresh ? 0 : 300).requestLimit(1);
                BookshelfRecommendRespBean result = service.getRecommendBooks(invokeUrl, version);
                result.setTag(tag);
                if(result.getCode() == 0 && !result.hasData()){
                    result.setCode(-1);
                }
                postEvent(result);
            }
        });
    }
    /*-------以上为书架Banner、推荐书籍接口-end-------*/

    public void setBookshelfStyle(final int style, final boolean random){
        // Sends the chosen style, with random as 1 or 0, and posts the service's response
        // unchanged.
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BaseRespBean baseRespBean = BookShelfService.getInstance().setBookshelfStyle(style, random ? 1 : 0);
                postEvent(baseRespBean);
            }
        });
    }

}
