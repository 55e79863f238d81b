/*
 * Runs the app's book requests to the server and its per-book and per-user database reads and
 * writes, reporting results as posted events rather than return values for most public methods.
 * Most methods wrap one BookService call in runOnBackground, turn a code 0 reply that has no data
 * into code -1, attach a tag and call postEvent; the methods marked @WorkerThread instead run on
 * the caller's thread and return their result. Chapter purchases register the chapter ids they
 * expect with ChapterCorrecter before the request and remove them once the outcome is known.
 * Reading positions live in UserDbHelper rows, while chapters, bookmarks and book details live in
 * the database that BookDbFactory.getBookDb(bookId) returns for each book. The pay style and a
 * pending settings-sync toast are the only instance state, and the toast is guarded by the
 * object's lock.
 */
package com.zennora.reader.mvp.presenter;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.zennora.reader.bean.BookChapterIdList;
import com.zennora.reader.bean.SearchBookBean;
import com.zennora.reader.bean.ReportAdBean;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.database.BookDbHelper;
import com.zennora.reader.database.UserDbHelper;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.database.model.BookDetailModel;
import com.zennora.reader.database.model.BookHistoryModel;
import com.zennora.reader.database.model.BookReadStatusModel;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.database.model.BookmarkModel;
import com.zennora.reader.event.BookHistoryListEvent;
import com.zennora.reader.event.BookmarkLoadEvent;
import com.zennora.reader.event.ChangeChoosePayEvent;
import com.zennora.reader.event.ChapterBatchDownloadEvent;
import com.zennora.reader.event.FixBookShelfEvent;
import com.zennora.reader.event.SyncSettingConfToastEvent;
import com.zennora.reader.event.UndownloadedChaptersCountEvent;
import com.zennora.reader.json.WKRson;
import com.zennora.reader.mvp.model.BookMarkBean;
import com.zennora.reader.mvp.model.ReqBean.BookMarkReqBean;
import com.zennora.reader.mvp.model.ReqBean.BuyBookReqBean;
import com.zennora.reader.mvp.model.RespBean.BaseRespBean;
import com.zennora.reader.mvp.model.RespBean.BookCateListRespBean;
import com.zennora.reader.mvp.model.RespBean.BookDetailChapterRespBean;
import com.zennora.reader.mvp.model.RespBean.BookChaptersRespBean;
import com.zennora.reader.mvp.model.RespBean.BookDetailRespBean;
import com.zennora.reader.mvp.model.RespBean.BookGetStatusRespBean;
import com.zennora.reader.mvp.model.RespBean.BookIndexPageRespBean;
import com.zennora.reader.mvp.model.RespBean.BookIndexRespBean;
import com.zennora.reader.mvp.model.RespBean.BookListRespBean;
import com.zennora.reader.mvp.model.RespBean.BookMarkRespBean;
import com.zennora.reader.mvp.model.RespBean.BookOptionRespBean;
import com.zennora.reader.mvp.model.RespBean.BookSyncRespBean;
import com.zennora.reader.mvp.model.RespBean.BuyBookRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterBatchBuyRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterCountRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterSubscribeFaceValueRespBean;
import com.zennora.reader.mvp.model.RespBean.ChargeOptionsBean;
import com.zennora.reader.mvp.model.RespBean.ChargeValueTypeResBean;
import com.zennora.reader.mvp.model.RespBean.FilterOptionsRespBean;
import com.zennora.reader.mvp.model.RespBean.LevelRecommendBookRespBean;
import com.zennora.reader.mvp.model.RespBean.PayWaysBean;
import com.zennora.reader.mvp.model.RespBean.RecommendEndListRespBean;
import com.zennora.reader.mvp.model.RespBean.RecommendListRespBean;
import com.zennora.reader.mvp.model.RespBean.RecommendSameAuthorRespBean;
import com.zennora.reader.mvp.model.RespBean.RecommendSimilarRespBean;
import com.zennora.reader.mvp.model.RespBean.ReportBookAdRespBean;
import com.zennora.reader.mvp.model.RespBean.SubmitPickupBookRespBean;
import com.zennora.reader.mvp.model.RespBean.VipListTabRespBean;
import com.zennora.reader.network.Downloader;
import com.zennora.reader.network.service.BookService;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ChapterCorrecter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends BasePresenter, which provides runOnBackground, postEvent and postStickyEvent. Those
 * methods are called here without qualification and are not defined in this class.
 */
public class BookPresenter extends BasePresenter {
    private static final String TAG = "BookPresenter";

    /**
     * Holds the single shared presenter. It stays null until getInstance is first called.
     */
    private static BookPresenter instance = null;

    /**
     * Uses double-checked locking. The unlocked first check skips the lock once the instance
     * exists. The second check, made inside the lock, means two threads racing on the first call
     * still create only one presenter.
     */
    public static BookPresenter getInstance() {
        if (instance == null) {
            synchronized (BookPresenter.class) {
                if (instance == null) {
                    instance = new BookPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is private, so getInstance is the only way to get a presenter.
     */
    private BookPresenter() {
    }

    /**
     * Runs on the caller's thread. It fetches the detail with cache value 0 and tags the reply
     * with the book id, so listeners can match it to their book. On code 0 with data, the detail
     * is written locally. When a shelf copy of the book exists, its disable_dl flag is brought in
     * line with the server's. The reply is posted whatever its code, and the method returns the
     * stored model, or null when nothing was stored.
     */
    @WorkerThread
    public BookDetailModel getBookDetailSync(final int book_id) {
        BookDetailRespBean resp = BookService.getInstance().cache(0).getBookDetail(book_id);
        // The tag is set before any code check, so even failed replies carry the book id.
        resp.setTag(book_id);
        BookDetailModel bookDetailModel = null;
        if (resp.getCode() == 0) {
            if (resp.hasData()) {
                // Returns null, and stores nothing, when book_id is below 1. The shelf check below
                // is then skipped.
                bookDetailModel = setLocalBookDetail(book_id, resp.getData());
                //服务端下发的disable_dl 如果此字段有改变，刷新下书架
                if (bookDetailModel != null) {
                    BookShelfModel shelfModel = UserDbHelper.getInstance().getBookshelfBook(book_id);
                    // Only books already on the shelf are touched. The shelf row is rewritten and
                    // a FixBookShelfEvent is posted only when the flag actually changed, which
                    // avoids redundant shelf refreshes.
                    if (shelfModel != null && shelfModel.disable_dl != bookDetailModel.disable_dl) {
                        shelfModel.disable_dl = bookDetailModel.disable_dl;
                        UserDbHelper.getInstance().insertOrReplaceBookshelfBook(shelfModel);
                        FixBookShelfEvent event = new FixBookShelfEvent();
                        event.setData(shelfModel);
                        postEvent(event);
                    }
                }
            } else {
                // Code 0 with no data is reported as -1, the same convention used throughout the
                // class.
                resp.setCode(-1);
            }
        }
        // The reply is posted on every path, after any shelf event.
        postEvent(resp);
        return bookDetailModel;
    }

    /**
     * Fetches a search or filter result list. With from_cache set, cache() receives 3600;
     * otherwise it receives 0. A code 0 reply without data is posted as -1, so listeners need only
     * check the code.
     */
    public void getBookList(final SearchBookBean bean, final boolean from_cache) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                int cacheTime = from_cache ? 3600 : 0;
                BookListRespBean resp = BookService.getInstance().cache(cacheTime).getBookList(bean);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * Fetches the second-level categories under cate1_id. The tag is applied only when it is
     * non-null, so a null tag leaves the reply's own tag in place rather than clearing it.
     */
    public void getBookCategory2(final int cate1_id, final boolean from_cache, final Object tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                int cacheTime = from_cache ? 3600 : 0;
                BookCateListRespBean resp = BookService.getInstance().cache(cacheTime).getBookCategory2(cate1_id);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                if (tag != null) {
                    resp.setTag(tag);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * The account's sex value selects which store index is requested. The reply is tagged
     * "book_store" so the store page can pick it out from other BookIndexRespBean posts.
     */
    public void getBookIndex(final boolean from_cache) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                int sex = User.get().getAccountSex();
                // The index uses a cache value of 60, much shorter than the 3600 used for lists.
                int cacheTime = from_cache ? 60 : 0;
                BookIndexRespBean resp = BookService.getInstance().cache(cacheTime).getBookIndex(sex);
                resp.setTag("book_store");
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * Book options use the longest cache value in the class, 86400, when from_cache is set.
     */
    public void getBookOptions(final boolean from_cache) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                int cacheTime = from_cache ? 86400 : 0;
                BookOptionRespBean resp = BookService.getInstance().cache(cacheTime).getBookOptions();
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * Fetches one page of a store tab. offset and limit go to the server unchanged. The reply
     * carries no tag, unlike loadBookIndexPage.
     */
    public void getBookIndexPage(final String tab_key, final int offset, final int limit, final boolean from_cache) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                int cacheTime = from_cache ? 60 : 0;
                BookIndexPageRespBean resp = BookService.getInstance().cache(cacheTime).getBookIndexPage(tab_key, offset, limit);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * A page of a store list as a link names it (its route, channel and A/B test key go to the
     * server with it), posted with tag.
     */
    public void loadBookIndexPage(final Object tag, final String route, final String tab_key, final String channel_key, final int offset,
                                  final int limit, final boolean from_cache, final String taichi_ab_key) {
        // Only the request differs from requestBookIndex. The -1 rule and the tagging are shared
        // through postPage.
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BookIndexPageRespBean resp = BookService.getInstance().cache(from_cache ? 60 : 0)
                        .getBookIndexPage(route, tab_key, channel_key, offset, limit, taichi_ab_key);
                postPage(resp, tag);
            }
        });
    }

    /**
     * A page of the books recommended with a book (type 1: the book's recommend page), posted with
     * tag.
     */
    public void requestBookIndex(final int book_id, final String tab_key, final int offset, final int limit, final boolean from_cache,
                                 final Object tag, final int type) {
        // type is passed through to getBookRecommendPage alongside the book id.
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                postPage(BookService.getInstance().cache(from_cache ? 60 : 0).getBookRecommendPage(book_id, tab_key, offset, limit, type), tag);
            }
        });
    }

    /**
     * The shared tail for page replies: it turns empty success into -1 and then sets the tag
     * unconditionally, so a null tag does clear any earlier tag here, unlike getBookCategory2.
     */
    private void postPage(BookIndexPageRespBean resp, Object tag) {
        if (resp.getCode() == 0 && !resp.hasData()) {
            resp.setCode(-1);
        }
        resp.setTag(tag);
        postEvent(resp);
    }

    /**
     * Fetches recommendations by tab key only, with no book id, and posts the reply without a tag.
     */
    public void getBookRecommendPage(final String tab_key, final int offset, final int limit, final boolean from_cache) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                int cacheTime = from_cache ? 60 : 0;
                BookIndexPageRespBean resp = BookService.getInstance().cache(cacheTime).getBookRecommendPage(tab_key, offset, limit);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * Fetches the list shown after the end of a book. offset and limit page through it.
     */
    public void getBookRecommendEndPage(final int bookId, final int offset, final int limit, final boolean from_cache) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                int cacheTime = from_cache ? 60 : 0;
                RecommendEndListRespBean resp = BookService.getInstance().cache(cacheTime).getBookRecommendEndPage(bookId, offset, limit);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * Before asking for the chapter price data, it settles any chapter ids ChapterCorrecter still
     * holds for this book from an earlier purchase. If a valid entry exists, the account info is
     * refreshed and those chapters are synced; only if the sync returns 0 are they removed from
     * ChapterCorrecter. The price reply is then fetched without a cache call, and on success its
     * pay ways and charge options are saved to Setting.
     */
    public void getChapterSubFaceValue(final int book_id, final int chapter_id, final Object requestTag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BookChapterIdList bookChapterIdsData = ChapterCorrecter.getInstance().get(book_id);
                // A missing or invalid corrector entry skips the reconciliation entirely, and the
                // price request goes ahead anyway.
                if (bookChapterIdsData != null && bookChapterIdsData.isValid()) {
                    //获取一次同步用户信息的机会
                    AccountPresenter.getInstance().getInfoSync(null);
                    List<Integer> chapterIdList = new ArrayList<>();
                    // The id set is copied into a list because syncChapters and remove take a
                    // List.
                    chapterIdList.addAll(bookChapterIdsData.getChapterIdSet());
                    int code = BookDownloadPresenter.getInstance().syncChapters(bookChapterIdsData.getBookId(), chapterIdList);
                    // A failed sync leaves the ids recorded, so a later call to this method tries
                    // them again.
                    if (code == 0) {
                        ChapterCorrecter.getInstance().remove(bookChapterIdsData.getBookId(), chapterIdList);
                    }
                }
                ChapterSubscribeFaceValueRespBean resp = BookService.getInstance().getChapterSubFaceValue(book_id, chapter_id);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                if (resp.getCode() == 0) {
                    ChargeValueTypeResBean.DataBean dataBean = new ChargeValueTypeResBean.DataBean();
                    // getData() is non-null here because the -1 rule above has already caught the
                    // no-data case.
                    List<PayWaysBean> payWaysBeanList = resp.getData().getPayways();
                    // An empty or null list leaves that field of the new DataBean unset rather
                    // than storing an empty list. Both values are then saved together through
                    // setChargeValueType.
                    if (payWaysBeanList != null && !payWaysBeanList.isEmpty()) {
                        dataBean.setPayWays(payWaysBeanList);
                    }
                    List<ChargeOptionsBean> chargeOptionsBeanList = resp.getData().getCharge_options();
                    if (chargeOptionsBeanList != null && !chargeOptionsBeanList.isEmpty()) {
                        dataBean.setCharge_options(chargeOptionsBeanList);
                    }
                    Setting.get().setChargeValueType(dataBean);
                }
                // The tag is applied after the Setting update, and the reply is posted whether it
                // succeeded or failed.
                resp.setTag(requestTag);
                postEvent(resp);
            }
        });

    }

    /**
     * 批量下载免费章和已订阅章
     */
    public void downloadFreeAndSubscribedChapters(final int bookId, final String tag) {
        // Loads every free or already-bought chapter of the book from the local database and hands
        // their ids to BookDownloadPresenter with batch type 1 and the caller's tag.
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                List<BookChapterModel> chapters = BookDbFactory.getBookDb(bookId).getFreeAndSubscribedChapters(0, 0);
                // With nothing to download, a ChapterBatchDownloadEvent with code -2 is posted
                // instead. It carries the tag and book id, so the waiting view can stop.
                if (chapters == null || chapters.isEmpty()) {
                    ChapterBatchDownloadEvent event = new ChapterBatchDownloadEvent();
                    event.setTag(tag);
                    event.setBookId(bookId);
                    event.setCode(-2);
                    postEvent(event);
                    return;
                }
                List<Integer> chapterIdList = new ArrayList<>();
                for (BookChapterModel chapter : chapters) {
                    chapterIdList.add(chapter.id);
                }
                BookDownloadPresenter.getInstance().downloadChapters(bookId, chapterIdList, tag, 1);
            }
        });

    }

    /**
     * 阅读器批量订阅
     *
     * @param takePoints  订阅扣点数
     */
    public void batchSubscribeAndDownLoad(final int bookId, final int chapterId, final int count, final int takePoints, final String tag, final String extSourceId, final String pageCode, final String posCode, final String fromItemCode) {
        // Order matters here. The next count chapter ids after chapterId are recorded in
        // ChapterCorrecter before the purchase request, so getChapterSubFaceValue can sync them
        // later if this purchase is not settled here. On success the stat event is sent, the
        // bought chapters are marked locally, the ids are cleared, the balance is updated, the
        // reply is posted, and then the chapters are downloaded.
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // These ids come from the local chapter list. They are an estimate of what the
                // server will sell, and are used only for ChapterCorrecter.
                List<Integer> chapterIdsFromServer = BookDbFactory.getBookDb(bookId).getSubsequentChapterIds(chapterId, count);
                ChapterCorrecter.getInstance().add(bookId, chapterIdsFromServer);
                ChapterBatchBuyRespBean resp = BookService.getInstance().batchSubChapters(bookId, chapterId, count);
                resp.setTag(tag);
                if (resp.getCode() == 0 && resp.hasData()) {
                    // Building or sending the stat event can throw. The exception is caught and
                    // printed, so the purchase is still recorded and the download still starts.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("subscribetype", "pldy");
                        jsonObject.put("chapterid", chapterId);
                        jsonObject.put("chaptercount", count);
                        jsonObject.put("payamount", takePoints);
                        jsonObject.put("fromitemcode", fromItemCode);
                        NewStat.getInstance().onCustomEvent(extSourceId, pageCode, posCode, "wkr2701032", bookId, null, System.currentTimeMillis(), jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ChapterBatchBuyRespBean.DataBean data = resp.getData();
                    // Marks as bought the chapter ids the server returned, which can differ from
                    // the local estimate in chapterIdsFromServer.
                    BookDbFactory.getBookDb(bookId).updateBuyStatus(data.getChapter_ids(), 1);

                    // The purchase is settled, so the estimate recorded before the request is
                    // dropped.
                    ChapterCorrecter.getInstance().remove(bookId, chapterIdsFromServer);
                    //2更新账号信息
                    User.UserAccount userAccount = User.get().getUserAccount();
                    userAccount.balance = data.getBalance();
                    userAccount.coupon = data.getCoupon();
                    // The updated account is serialised with WKRson and stored back through
                    // setAccount.
                    User.get().setAccount((new WKRson()).toJson(userAccount));
                    //3消抵成功通知界面刷新界面
                    postEvent(resp);
                    //4下载章节
                    List<Integer> chapterIdList = data.getChapter_ids();
                    // With no ids to download, the same reply object is posted a second time, now
                    // with code -1.
                    if (chapterIdList == null || chapterIdList.size() <= 0) {
                        //无chapter id，直接return
                        resp.setCode(-1);
                        resp.setTag(tag);
                        postEvent(resp);
                        return;
                    }
                    BookDownloadPresenter.getInstance().downloadChapters(bookId, chapterIdList, tag, 1);
                } else {
                    postEvent(resp);
                    // A code of -3 keeps the recorded ids for a later sync in
                    // getChapterSubFaceValue. Any other failure drops them.
                    if (resp.getCode() != -3) {
                        ChapterCorrecter.getInstance().remove(bookId, chapterIdsFromServer);
                    }

                }
            }
        });

    }

    /**
     * Formats the current time with the shared DF pattern "yyyy-MM-dd HH:mm:ss" in the device's
     * default time zone. This string is used for read-status times and for bookmark create and
     * sync times.
     */
    private String getTime() {
        return DF.format(new Date());
    }

    /**
     * An asynchronous wrapper around getBookDetailSync. Its return value is discarded, so callers
     * get the result only through the posted events.
     */
    public void loadBookDetail(final int bookId) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                getBookDetailSync(bookId);
            }
        });
    }


    /**
     * Reads the stored detail for the book from that book's database. str_tags holds a JSON array
     * that is parsed into the tags list; for example, the stored text ["a","b"] gives tags [a, b].
     * Malformed JSON is swallowed, leaving tags as loaded.
     */
    @WorkerThread
    public BookDetailModel getLocalBookDetailSync(int book_id) {
        BookDetailModel ret = BookDbFactory.getBookDb(book_id).getBookDetail(book_id);
        if (ret == null) {
            ret = null;
        }
        else if (!TextUtils.isEmpty(ret.str_tags)) {
            try {
                JSONArray jsonArray = new JSONArray(ret.str_tags);
                List<String> tags = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    tags.add(jsonArray.getString(i));
                }
                ret.tags = tags;
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Returns the seconds of free reading left. free_end_time holds seconds since the epoch, so a
     * book whose free period ends 300 seconds from now returns 300. A past end time, or no stored
     * detail, returns 0.
     */
    public long getBookLeftFreeTime(int book_id) {
        BookDetailModel bookDetailModel = getLocalBookDetailSync(book_id);
        long current_time = new Date().getTime() / 1000;
        return  (bookDetailModel != null && bookDetailModel.free_end_time > current_time) ? (bookDetailModel.free_end_time - current_time) : 0;
    }

    /**
     * 返回阅读进度，如果为空则返回新建的阅读进度
     */
    public BookReadStatusModel getLocalBookReadStatus(int book_id) {
        // Never returns null. When no row exists, or the row's book_id is below 1, it returns a
        // fresh model with only book_id set. That fresh model is not written to the database.
        BookReadStatusModel ret = UserDbHelper.getInstance().getBookReadStatus(book_id);
        if (ret == null || ret.book_id < 1) {
            ret = new BookReadStatusModel();
            ret.book_id = book_id;
        }
        return ret;
    }

    /**
     * Copies the server detail into a BookDetailModel, writes it to the book's database and
     * returns it. A book_id below 1 returns null and writes nothing. The model's id comes from the
     * bean, while the database is chosen by book_id.
     */
    public BookDetailModel setLocalBookDetail(int book_id, BookDetailRespBean.DataBean bean) {
        BookDetailModel ret;
        if (book_id < 1) {
            ret = null;
        } else {
            ret = new BookDetailModel();
            ret.id = bean.getId();
            ret.name = bean.getName();
            ret.cover = bean.getCover();
            ret.author_name = bean.getAuthor_name();
            ret.cate1_id = bean.getCate1_id();
            ret.cate1_name = bean.getCate1_name();
            ret.cate2_id = bean.getCate2_id();
            ret.cate2_name = bean.getCate2_name();
            ret.cate_cover = bean.getCate_cover();
            ret.description = bean.getDescription();
            ret.state = bean.getState();
            ret.finish = bean.getFinish();
            ret.finish_cn = bean.getFinish_cn();
            ret.word_count = bean.getWord_count();
            ret.word_count_cn = bean.getWord_count_cn();
            ret.rank = bean.getRank();
            ret.comment_count = bean.getComment_count();
            ret.comment_count_cn = bean.getComment_count_cn();
            ret.read_count = bean.getRead_count();
            ret.read_count_cn = bean.getRead_count_cn();
            ret.week_click_count = bean.getWeek_click_count();
            ret.week_click_count_cn = bean.getWeek_click_count_cn();
            ret.month_click_count = bean.getMonth_click_count();
            ret.month_click_count_cn = bean.getMonth_click_count_cn();
            ret.recommend_count = bean.getRecommend_count();
            ret.recommend_count_cn = bean.getRecommend_count_cn();
            ret.favorite_count = bean.getFavorite_count();
            ret.favorite_count_cn = bean.getFavorite_count_cn();
            ret.click_count = bean.getClick_count();
            ret.click_count_cn = bean.getClick_count_cn();
            ret.version = bean.getVersion();
            ret.price = bean.getPrice();
            ret.vip = bean.getVip();
            ret.auto_buy = bean.getAuto_buy();
            ret.provider = bean.getProvider();
            // The server's update time is stored as its string form.
            ret.last_update_time = String.valueOf(bean.getLast_update_time());
            if (bean.getLast_update_chapter() != null) {
                // The last update chapter is stored as JSON text. When the server sends none, the
                // field keeps the model's default.
                ret.last_update_chapter = bean.getLast_update_chapter().toJson();
            }
            ret.str_tags = bean.getTagsJson();
            ret.str_author_tags = bean.getAuthorTagsJson();
            // free_left_time is turned into an absolute end time in epoch seconds, cast to int.
            // For example, a free_left_time of 3600 gives an end one hour after this call, which
            // getBookLeftFreeTime later counts down.
            ret.free_end_time = (int) (((new Date().getTime()) / 1000) + bean.getFree_left_time());
            ret.disable_dl = bean.getDisable_dl();
            ret.tag_url = bean.getTag_url();
            ret.book_category = bean.getBook_category();
            // The detail row is written before the read status below, so a failure reading the
            // status does not lose the detail.
            BookDbFactory.getBookDb(book_id).insertOrReplaceBookDetail(ret);

            //上次阅读状态
            BookDetailRespBean.DataBean.ChapterBean chapterBean = bean.getChapter();
            // The server's last-read chapter seeds a read status only when no valid local row
            // exists, so local progress is never overwritten by this path.
            if (chapterBean != null) {
                BookReadStatusModel bookReadStatusModel = UserDbHelper.getInstance().getBookReadStatus(bean.getId());
                if (bookReadStatusModel == null || bookReadStatusModel.book_id < 1) {
                    bookReadStatusModel = new BookReadStatusModel();
                    bookReadStatusModel.book_id = bean.getId();
                    bookReadStatusModel.chapter_id = chapterBean.getChapter_id();
                    bookReadStatusModel.chapter_name = chapterBean.getChapter_name();
                    bookReadStatusModel.chapter_offset = chapterBean.getChapter_offset();
                    // The read time is the moment of this call, not a time sent by the server.
                    bookReadStatusModel.last_read_time = getTime();
                    bookReadStatusModel.percent = chapterBean.getPercent();
                    bookReadStatusModel.auto_buy = bean.getAuto_buy();
                    bookReadStatusModel.auto_remind_update = chapterBean.getAuto_remind_update();
                    setLocalBookReadStatus(bean.getId(), bookReadStatusModel);
                }
            }
        }
        return ret;
    }


    /**
     * Every write of a read status also updates the book's last read time on the shelf through
     * BookshelfPresenter. It returns true when insertOrReplaceBookReadStatus returns a value above
     * 0.
     */
    private boolean setLocalBookReadStatus(int book_id, BookReadStatusModel bookReadStatusModel) {
        BookshelfPresenter.getInstance().updateLastReadTime(book_id);
        return UserDbHelper.getInstance().insertOrReplaceBookReadStatus(bookReadStatusModel) > 0;
    }

    /**
     * Writes a reading position. A new row starts with auto_buy and auto_remind_update at 0. An
     * existing row keeps those two flags and any other fields, and only its position and time are
     * replaced.
     */
    public void updateLocalBookReadStatus(int book_id, int chapter_id, String chapter_name, int chapter_offset, int percent, String last_read_time) {

        BookReadStatusModel bookReadStatusModel = UserDbHelper.getInstance().getBookReadStatus(book_id);
        if (bookReadStatusModel == null || bookReadStatusModel.book_id <= 0) {
            bookReadStatusModel = new BookReadStatusModel();
            bookReadStatusModel.book_id = book_id;
            bookReadStatusModel.chapter_id = chapter_id;
            bookReadStatusModel.chapter_name = chapter_name;
            bookReadStatusModel.chapter_offset = chapter_offset;
            bookReadStatusModel.last_read_time = last_read_time;
            bookReadStatusModel.percent = percent;
            bookReadStatusModel.auto_buy = 0;
            bookReadStatusModel.auto_remind_update = 0;
            setLocalBookReadStatus(book_id, bookReadStatusModel);
        } else {
            bookReadStatusModel.chapter_id = chapter_id;
            bookReadStatusModel.chapter_name = chapter_name;
            bookReadStatusModel.chapter_offset = chapter_offset;
            bookReadStatusModel.last_read_time = last_read_time;
            bookReadStatusModel.percent = percent;
            setLocalBookReadStatus(book_id, bookReadStatusModel);
        }
    }

    /**
     * The full form of updateLocalBookReadStatus: besides the position the row keeps the chapter
     * read furthest and the audiobook's chapter and offset. The reader's place in the book (percent
     * with decimals, chapter seq id, page of the chapter and its page count, the book's chapter
     * count) is what BookReadStatusModel carries for the shelf unstored, so the row leaves it out.
     * With upload the position also goes to the server, as reportReadPercent sends it.
     */
    public void updateReadStatus(int book_id, int chapter_id, String chapter_name, int chapter_offset, int percent, String last_read_time,
                                 int read_chapter_id, float progress, int seq_id, int inner_index, int page_count, int max_seq_id,
                                 boolean upload, int ting_chapter_id, long ting_chapter_offset) {
        updateLocalBookReadStatus(book_id, chapter_id, chapter_name, chapter_offset, percent, last_read_time);
        // Re-reads the row just written, so the extra fields are set on it without losing the
        // flags kept by updateLocalBookReadStatus. The row is therefore written twice per call.
        BookReadStatusModel model = getLocalBookReadStatus(book_id);
        model.read_chapter_id = read_chapter_id;
        model.ting_chapter_id = ting_chapter_id;
        model.ting_chapter_offset = ting_chapter_offset;
        setLocalBookReadStatus(book_id, model);
        // The upload runs on a background thread, after both local writes have finished.
        if (upload) {
            reportReadPercent(book_id, chapter_id, chapter_offset, percent, last_read_time);
        }
    }

    /**
     * Saves a position without its chapter name (taken from the local chapter list) and sends it to
     * the server. With audio 1 the position is the audiobook player's: only the listening chapter and
     * offset change, and nothing is sent; otherwise they stay as stored.
     */
    public void saveReadStatus(int book_id, int chapter_id, int chapter_offset, int percent, String last_read_time, int read_chapter_id,
                               int seq_id, int inner_index, int page_count, int max_seq_id, int ting_chapter_id, long ting_chapter_offset, int audio) {
        BookReadStatusModel model = getLocalBookReadStatus(book_id);
        if (audio == 1) {
            model.ting_chapter_id = ting_chapter_id;
            model.ting_chapter_offset = ting_chapter_offset;
            setLocalBookReadStatus(book_id, model);
            return;
        }
        BookChapterModel chapter = BookDbFactory.getBookDb(book_id).getChapter(chapter_id);
        // Falls back to the stored chapter name when the chapter is not in the local list. percent
        // is also passed as the float progress. The stored listening chapter and offset are passed
        // back unchanged.
        updateReadStatus(book_id, chapter_id, chapter != null ? chapter.name : model.chapter_name, chapter_offset, percent, last_read_time,
                read_chapter_id, percent, seq_id, inner_index, page_count, max_seq_id, true, model.ting_chapter_id, model.ting_chapter_offset);
    }

    public boolean setLocalBookChapterList(int book_id, BookChaptersRespBean.DataBean bean) {
        return false;
    }

    public List<BookChapterModel> getLocalBookChapterList(int book_id) {
        return BookDbFactory.getBookDb(book_id).getChapters(0, 0);
    }

    /**
     * 获取本地章节列表指定章节开始的数量的章节列表
     */
    public List<BookChapterModel> getChapterBySeqIdPure(int book_id, int chapter_seq_id, int chapter_count) {
        // A null result from the database becomes an empty list, so callers can iterate over it
        // without a null check.
        List<BookChapterModel> ret = BookDbFactory.getBookDb(book_id).getChaptersBySeqIdAndMore(chapter_seq_id, chapter_count);
        if (ret == null) {
            ret = new ArrayList<>();
        }
        return ret;
    }

    /**
     * 获取指定序号的本地章节，并填充上一章和下一章的id
     */
    public BookChapterModel getChapterBySeqId(int book_id, int chapter_seq_id) {
        // Looks up the chapter with the given sequence number and fills in its neighbour ids from
        // getPreNextChaptersBySeqId. Any neighbour with a higher seq_id sets next_chapter_id and
        // any with a lower one sets prev_chapter_id. When several fall on one side, the last one
        // in the returned list wins; for example, neighbours 4 and 6 around 5 give prev 4 and next
        // 6. A missing chapter returns null.
        BookChapterModel ret = BookDbFactory.getBookDb(book_id).getChapterBySeqId(chapter_seq_id);
        if (ret == null) {
            ret = null;
        } else {
            List<BookChapterModel> preNextChapters = BookDbFactory.getBookDb(book_id).getPreNextChaptersBySeqId(chapter_seq_id, 3);
            if (preNextChapters != null && !preNextChapters.isEmpty()) {
                for (BookChapterModel chapter : preNextChapters) {
                    // A neighbour with an equal seq_id matches neither branch, and is ignored.
                    if (chapter.seq_id > chapter_seq_id) {
                        ret.next_chapter_id = chapter.id;
                    } else if (chapter.seq_id < chapter_seq_id) {
                        ret.prev_chapter_id = chapter.id;
                    }
                }
            }
        }


        return ret;
    }

    /**
     * 删除指定序号的本地章节
     */
    public void deleteChapterBySeqId(int book_id, int seq_id) {
        BookDbFactory.getBookDb(book_id).deleteChapterBySeqId(seq_id);
    }

    /**
     * The same neighbour filling as getChapterBySeqId, but the chapter is found by id and its own
     * seq_id is the reference point. A chapter not stored locally returns null.
     */
    public BookChapterModel getChapterById(int book_id, int chapter_id) {
        getLocalBookChapterList(book_id);
        BookChapterModel ret = BookDbFactory.getBookDb(book_id).getChapter(chapter_id);
        if (ret != null) {
            List<BookChapterModel> preNextChapters = BookDbFactory.getBookDb(book_id).getPreNextChaptersBySeqId(ret.seq_id, 3);
            if (preNextChapters != null && !preNextChapters.isEmpty()) {
                for (BookChapterModel chapter : preNextChapters) {
                    if (chapter.seq_id > ret.seq_id) {
                        ret.next_chapter_id = chapter.id;
                    } else if (chapter.seq_id < ret.seq_id) {
                        ret.prev_chapter_id = chapter.id;
                    }
                }
            }
        }
        return ret;
    }

    private BookHistoryModel getLocalItem(int book_id) {
        return UserDbHelper.getInstance().getBookHistory(book_id);
    }

    /**
     * 购买章节
     */
    public void buyBookWithChapter(final int book_id, final List<Integer> chapter_ids, final Object tag) {
        // Buys the given chapters with request type 0, sending the last chapter sync time from
        // ChapterPresenter. As in batchSubscribeAndDownLoad, the ids are registered with
        // ChapterCorrecter before the request. They are cleared on success, and on any failure
        // other than -3.
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BuyBookReqBean reqBean = new BuyBookReqBean();
                reqBean.setBook_id(book_id);
                reqBean.setType(0);
                reqBean.setChapter_ids(chapter_ids);
                reqBean.setLast_sync_time(ChapterPresenter.getInstance().getLastSyncTime(book_id));
                ChapterCorrecter.getInstance().add(book_id, chapter_ids);
                // requestLimit(1) is applied to this purchase call, as it is to
                // getChapterCountSync.
                BuyBookRespBean resp = BookService.getInstance().requestLimit(1).buyBookWithChapter(reqBean);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }

                if (resp.getCode() == 0) {
                    ChapterCorrecter.getInstance().remove(book_id, chapter_ids);
                    User.UserAccount userAccount = User.get().getUserAccount();
                    userAccount.balance = resp.getData().getBalance();
                    userAccount.coupon = resp.getData().getCoupon();
                    User.get().setAccount((new WKRson()).toJson(userAccount));
                    // Marks the requested chapter_ids as bought, not a list returned by the
                    // server. An empty list makes no database call.
                    BookPresenter.getInstance().setBuyChapters(book_id, chapter_ids);
                } else if (resp.getCode() != -3) {
                    //消抵失败需要清除校准内容
                    ChapterCorrecter.getInstance().remove(book_id, chapter_ids);
                }

                // The reply is tagged and posted on every path, after the account and the chapter
                // flags have been updated.
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }


    /**
     * Reads one page of view history from the user database. The tag is set only when it is
     * non-null.
     */
    public void getLocalHistory(final int offset, final int limit, final Object tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BookHistoryListEvent event = new BookHistoryListEvent();
                event.setData(UserDbHelper.getInstance().getBookHistories(offset, limit));
                if (tag != null) {
                    event.setTag(tag);
                }
                postEvent(event);
            }
        });
    }

    /**
     * Records a view of the book using the cached detail when there is one. Otherwise it falls
     * back to the shelf row, whose last update chapter name stands in for the description and
     * whose categories and word count are left empty. With neither a detail nor a shelf row,
     * nothing is recorded.
     */
    public void addViewHistory(final int bookId) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BookDetailModel bookDetailModel = BookDbFactory.getBookDb(bookId).getBookDetail(bookId);

                String name = "";
                String authorName = "";
                String cover = "";
                String cate1Name = "";
                String cate2Name = "";
                String wordCount = "";
                String description = "";

                if (bookDetailModel == null) {
                    BookShelfModel bookShelfEntity = UserDbHelper.getInstance().getBookshelfBook(bookId);
                    if (bookShelfEntity == null) {
                        return;
                    }

                    name = bookShelfEntity.book_name;
                    authorName = bookShelfEntity.author_name;
                    cover = bookShelfEntity.cover;
                    cate1Name = "";
                    cate2Name = "";
                    description = bookShelfEntity.last_update_chapter_name;
                    wordCount = "";

                } else {
                    name = bookDetailModel.name;
                    authorName = bookDetailModel.author_name;
                    cover = bookDetailModel.cover;
                    cate1Name = bookDetailModel.cate1_name;
                    cate2Name = bookDetailModel.cate2_name;
                    description = bookDetailModel.description;
                    wordCount = bookDetailModel.word_count_cn;
                }

                // All three text fields are required, so a shelf book without a last update
                // chapter name gets no history row.
                if (bookId >= 1
                        && !TextUtils.isEmpty(name)
                        && !TextUtils.isEmpty(authorName)
                        && !TextUtils.isEmpty(description)) {

                    BookHistoryModel history = new BookHistoryModel();
                    history.book_id = bookId;
                    long time = new Date().getTime();
                    // The time is stored in seconds, cast to int.
                    history.time = (int) (time / 1000);
                    history.book_name = name;
                    history.author_name = authorName;
                    history.cover = cover;
                    history.cate1_name = cate1Name;
                    history.cate2_name = cate2Name;
                    history.description = description;
                    history.word_count = wordCount;
                    UserDbHelper.getInstance().insertOrReplaceBookHistory(history);
                }

            }
        });
    }


    /**
     * 获取书籍最新状态
     */
    public void getBookStatus(final List<Integer> book_ids) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The reply is posted unchanged. No -1 rule is applied and no tag is set.
                BookGetStatusRespBean resp = BookService.getInstance().getBookStatus(book_ids);
                postEvent(resp);
            }
        });
    }

    /**
     * The latest status of one book.
     */
    public void refreshBookStatus(int bookId) {
        // Wraps the id in a one-element list. The reply is the same BookGetStatusRespBean that
        // getBookStatus posts.
        getBookStatus(Collections.singletonList(bookId));
    }

    /* ---------------------------------- 书签 begin ----------------------------------------  */

    /**
     * 读取本地书签
     */
    public void getLocalBookMarks(final int book_id) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Posts whatever getBookmarks returns, even null, inside a BookmarkLoadEvent.
                List<BookmarkModel> models = BookDbFactory.getBookDb(book_id).getBookmarks();
                BookmarkLoadEvent event = new BookmarkLoadEvent();
                event.setData(models);
                postEvent(event);
            }
        });
    }

    /**
     * 获取章节下的书签
     */
    @WorkerThread
    public List<BookmarkModel> getChapterBookmarks(int book_id, int chapter_id) {
        // Runs on the caller's thread and returns the database result unchanged.
        return BookDbFactory.getBookDb(book_id).getChapterBookmarks(chapter_id);
    }

    /**
     * 指定书籍 章节 offset 是否含有书签
     */
    @WorkerThread
    public boolean pageBookmarkExist(int book_id, int chapter_id, int offset, int pageLength) {
        // A bookmark found in the page's range but flagged deleted counts as absent. pageLength is
        // passed to the database to define that range.
        boolean ret = false;
        BookmarkModel pageBookmark = BookDbFactory.getBookDb(book_id).getPageBookmark(chapter_id, offset, pageLength);
        if (pageBookmark != null && pageBookmark.deleted == 0) {
            ret = true;
        }
        return ret;
    }

    /**
     * Returns true at once, before any of the work runs, so the result says nothing about the
     * outcome. A bookmark already stored at the same chapter and offset is reused and its deleted
     * flag is cleared, which revives a soft-deleted mark instead of adding a duplicate.
     */
    public boolean addMark(final int book_id, final int chapter_id, final int offset, final String chapter_name, final String chapter_content) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BookmarkModel model = BookDbFactory.getBookDb(book_id).getBookmark(chapter_id, offset);
                boolean update = false;
                if (model == null) {
                    model = new BookmarkModel();
                } else {
                    model.deleted = 0;
                    update = true;
                }

                model.book_id = book_id;
                model.chapter_id = chapter_id;
                model.chapter_name = chapter_name;
                model.offset = offset;
                model.content = chapter_content;
                model.create_dt = getTime();
                if (update) {
                    BookDbFactory.getBookDb(book_id).update(model);
                } else {
                    long id = BookDbFactory.getBookDb(book_id).insert(model);
                    // The new row's database id is kept in the model, narrowed to int.
                    model.id = (int) id;
                }

                //上行到服务器
                BookMarkReqBean reqBean = new BookMarkReqBean();
                reqBean.setBook_id(book_id);
                reqBean.setChapter_id(chapter_id);
                reqBean.setChapter_offset(offset);
                reqBean.setAction(1);
                reqBean.setChapter_name(chapter_name);
                reqBean.setShort_chapter(chapter_content);
                reqBean.setAdd_dt(getTime());
                BookMarkRespBean resp = BookService.getInstance().uploadBookmark(reqBean);
                // On server success the row is re-read and given a sync time. A mark whose upload
                // failed keeps an empty sync_dt, and syncMarks uploads it later.
                if (resp.getCode() == 0) {
                    BookmarkModel bookmarkModel = BookDbFactory.getBookDb(book_id).getBookmark(chapter_id, offset);
                    if (bookmarkModel != null) {
                        bookmarkModel.sync_dt = getTime();
                        BookDbFactory.getBookDb(book_id).update(bookmarkModel);
                    }
                }
                // The code is forced to 0 and the tag set to "add", so the view refreshes even
                // when the upload failed; the local row already exists.
                resp.setCode(0);
                resp.setTag("add");
                postEvent(resp);
            }
        });

        return true;
    }

    /**
     * 删除指定的书签
     */
    public void deleteMark(final int book_id, final int chapter_id, final int offset, final String tag) {
        // Soft-deletes locally first by setting deleted to 1, and posts success at once with the
        // mark's position as custom data. Only then is action 2 sent to the server. The row is
        // removed for good only if the server accepts; otherwise it stays flagged deleted, and
        // syncMarks sends it again.
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                //删除本地，上传服务器
                BookDbFactory.getBookDb(book_id).updateBookmarkDelete(book_id, chapter_id, offset, 1);
                BookMarkRespBean resp = new BookMarkRespBean();
                resp.setCode(0);
                resp.setTag(tag);
                BookMarkBean bookMarkBean = new BookMarkBean();
                bookMarkBean.setBook_id(book_id);
                bookMarkBean.setChapter_id(chapter_id);
                bookMarkBean.setOffset(offset);
                resp.setCustomData(bookMarkBean);
                postEvent(resp);
                BookMarkReqBean reqBody = new BookMarkReqBean();
                reqBody.setBook_id(book_id);
                reqBody.setChapter_id(chapter_id);
                reqBody.setChapter_offset(offset);
                reqBody.setAction(2);  //上传服务器
                BookMarkRespBean bookMarkRespBean = BookService.getInstance().uploadBookmark(reqBody);
                if (bookMarkRespBean != null && bookMarkRespBean.getCode() == 0) {
                    BookDbFactory.getBookDb(book_id).deleteBookmark(book_id, chapter_id, offset);
                }
            }
        });
    }

    /**
     * Removes every bookmark in the chapter whose offset lies between fromOffset and toOffset,
     * both ends included. For example, 100 to 200 removes marks at 100 and 200 but not 201. Each
     * mark goes through the same soft delete, upload and final delete as the single-mark version.
     * One reply is posted per mark, with its code forced to 0.
     */
    public void deleteMark(final int book_id, final int chapter_id, final int fromOffset, final int toOffset, final String tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                //删除本地，上传服务器
                BookDbHelper dbHelper = BookDbFactory.getBookDb(book_id);
                List<BookmarkModel> chapterBookMarks = dbHelper.getChapterBookmarks(chapter_id);
                for (BookmarkModel mark : chapterBookMarks) {
                    if (mark.offset >= fromOffset && mark.offset <= toOffset) {
                        //删除本地，上传服务器
                        dbHelper.updateBookmarkDelete(book_id, chapter_id, mark.offset, 1);
                        BookMarkReqBean reqBody = new BookMarkReqBean();
                        reqBody.setBook_id(book_id);
                        reqBody.setChapter_id(chapter_id);
                        reqBody.setChapter_offset(mark.offset);
                        reqBody.setAction(2);  //上传服务器
                        BookMarkRespBean bookMarkRespBean = BookService.getInstance().uploadBookmark(reqBody);
                        if (bookMarkRespBean != null && bookMarkRespBean.getCode() == 0) {
                            BookDbFactory.getBookDb(book_id).deleteBookmark(book_id, chapter_id, mark.offset);
                        }
                        BookMarkRespBean resp = bookMarkRespBean;
                        resp.setCode(0);
                        resp.setTag(tag);
                        postEvent(resp);
                    }
                }

            }
        });
    }

    /**
     * 同步书签
     */
    public void syncMarks(final int book_id) {
        // Uploads the marks that need syncing, and on success replaces all local marks with the
        // server's list. The BookSyncRespBean is posted last on every path, carrying the current
        // local bookmarks as custom data.
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                //找到本地所有没有同步过的书签，上传，标记sync_dt。将服务器的覆盖本地数据
                BookDbHelper dbHelper = BookDbFactory.getBookDb(book_id);
                List<BookmarkModel> bookmarkModels = dbHelper.getBookmarks();
                List<BookmarkModel> syncModels = new ArrayList<>();
                if (bookmarkModels != null && !bookmarkModels.isEmpty()) {
                    for (BookmarkModel model : bookmarkModels) {
                        // A mark is skipped only when it has a sync time and is not deleted.
                        // Unsynced marks and soft-deleted marks are both sent.
                        if (!TextUtils.isEmpty(model.sync_dt) && model.deleted == 0) {
                            continue;
                        }
                        syncModels.add(model);
                    }
                }
                // With nothing to send, a placeholder mark at chapter 0 and offset 0 is sent, so
                // the request still goes out and the server's list is still fetched.
                if (syncModels.isEmpty()) {
                    BookmarkModel model = new BookmarkModel();
                    model.book_id = book_id;
                    model.chapter_id = 0;
                    model.offset = 0;
                    syncModels.add(model);
                }

                BookSyncRespBean respBean = BookService.getInstance().syncBookmark(syncModels);
                if (respBean.getCode() == 0) {
                    if (respBean.hasData()) {
                        //数据同步成功，以服务器的数据为准
                        dbHelper.deleteAllBookmarks();
                        List<BookMarkBean> bookMarks = respBean.getData().getItems();
                        if (bookMarks != null && !bookMarks.isEmpty()) {
                            for (BookMarkBean bookMark : bookMarks) {
                                BookmarkModel model = new BookmarkModel();
                                model.book_id = bookMark.getBook_id();
                                model.chapter_id = bookMark.getChapter_id();
                                model.chapter_name = bookMark.getChapter_name();
                                model.offset = bookMark.getOffset();
                                model.content = bookMark.getContent();
                                // Server marks are stamped with the current time, so the next sync
                                // treats them as already synced.
                                model.sync_dt = getTime();
                                model.deleted = 0;
                                model.create_dt = bookMark.getAdd_dt();
                                dbHelper.insert(model);
                            }
                        }
                        //通知更新书签界面
                        BookMarkRespBean resp = new BookMarkRespBean();
                        resp.setCode(0);
                        // This refresh event is posted with the tag "delete", before the sync
                        // reply itself.
                        resp.setTag("delete");
                        postEvent(resp);
                    } else {
                        // Code 0 with no data becomes -1, and the local marks are left untouched.
                        respBean.setCode(-1);
                    }
                }
                respBean.setCustomData(dbHelper.getBookmarks());


                postEvent(respBean);
            }
        });
    }


    /**
     * @param book_id 小说id
     * @param percent 阅读进度
     */
    public void reportReadPercent(final int book_id, final int chapter_id, final int chapterOffset, final int percent, final String lastReadTime) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Sends the position to the server without saving it locally, and posts the reply
                // unchanged.
                BaseRespBean resp = BookService.getInstance().uploadReadProgress(book_id, chapter_id, chapterOffset, percent, lastReadTime);
                postEvent(resp);
            }
        });

    }

    /* ---------------------------------- 书签 end ----------------------------------------  */

    /* ---------------------------------- 下载 begin ----------------------------------------  */

    /**
     * 下载章节至缓存
     */
    public void downloadChapter(int book_id, int chapter_id, int batch_type) {
        // Chapter ids below 1 are ignored without a download call.
        if (chapter_id >= 1) {
            Downloader.getInstance().download(book_id, chapter_id, batch_type);
        }
    }


    public void downloadChapter(int book_id, int chapter_id, int batch_type, int call_type) {
        if (chapter_id >= 1) {
            Downloader.getInstance().download(book_id, chapter_id, batch_type, call_type);
        }
    }

    public void downloadChapter(int book_id, int chapter_id, int batch_type, int call_type, int lastChapterId) {
        Downloader.getInstance().download(book_id, chapter_id, batch_type, call_type, lastChapterId);
    }

    /**
     * 下载书籍至缓存队列
     */
    public void downloadBookQueue(ArrayList<Integer> bookIdList) {
        // Queues each book id with Downloader in list order. A null or empty list does nothing.
        if (bookIdList == null || bookIdList.isEmpty()) {
            return;
        }
        for (Integer bookId : bookIdList) {
            Downloader.getInstance().push(bookId);
        }
    }

    /**
     * Every chapter is downloaded with batch type 1. Unlike downloadChapter, the ids are not
     * checked against 1.
     */
    public void downloadChapterQueue(int bookId, List<Integer> chapterIdList) {
        if (chapterIdList == null || chapterIdList.isEmpty()) {
            return;
        }
        for (Integer chapterId : chapterIdList) {
            Downloader.getInstance().download(bookId, chapterId, 1);
        }
    }

    /**
     * 更新章节购买状态
     */
    public void setBuyChapters(int book_id, List<Integer> chapter_ids) {
        // A null or empty list makes no database call.
        if (chapter_ids != null && !chapter_ids.isEmpty()) {
            BookDbFactory.getBookDb(book_id).batchBuyChapter(chapter_ids);
        }
    }

    /**
     * 取消下载队列
     */
    public void cancelDownloadQueue(int bookId) {
        Downloader.getInstance().cancel(bookId);
    }
    /* ---------------------------------- 下载 end ----------------------------------------  */

    /**
     * 加载指定频道的推荐内容
     */
    public void loadRecommend(int channel_id, boolean from_cache) {
        // Requests a channel's recommendations with the fixed arguments 0 and 9. The cache value
        // is 600 with from_cache set and 0 otherwise.
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                int cacheTime = from_cache ? 600 : 0;
                RecommendListRespBean resp = BookService.getInstance().cache(cacheTime).getRecommendBook(channel_id, 0, 9);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * 是否自动购买下一章
     */
    public void setAutoBuy(final int book_id, final int auto_buy) {
        // Updates the local flag only when a valid read-status row already exists; no row is
        // created otherwise. The server request is always made, and its code is forced to 0 before
        // posting, so listeners see success whatever the server answered.
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BookReadStatusModel bookReadStatusModel = UserDbHelper.getInstance().getBookReadStatus(book_id);
                if (bookReadStatusModel != null && bookReadStatusModel.book_id > 0) {
                    bookReadStatusModel.auto_buy = auto_buy;
                    UserDbHelper.getInstance().insertOrReplaceBookReadStatus(bookReadStatusModel);
                }
                BaseRespBean respBean = BookService.getInstance().setAutoBuy(book_id, auto_buy);
                respBean.setCode(0);
                postEvent(respBean);
            }
        });
    }

    /**
     * Runs on the caller's thread and is not posted. The caller gets the reply tagged
     * "check_chapter_count", with code 0 and no data already turned into -1.
     */
    @WorkerThread
    public ChapterCountRespBean getChapterCountSync(int book_id) {
        ChapterCountRespBean respBean = BookService.getInstance().requestLimit(1).getChapterCount(book_id);
        if (respBean.getCode() == 0 && !respBean.hasData()) {
            respBean.setCode(-1);
        }
        //标记为章节数检查的结果
        respBean.setTag("check_chapter_count");
        return respBean;
    }

    /**
     * Whether the book's chapter list was synced before, so that only the changes need fetching.
     */
    @WorkerThread
    public boolean needIncSync(int book_id) {
        // A last sync time of 0 or less means the book was never synced, so the full list is
        // needed.
        return ChapterPresenter.getInstance().getLastSyncTime(book_id) > 0;
    }

    @WorkerThread
    public int getChapterCountLocalSync(int book_id) {

        BookDbHelper dbHelper = BookDbFactory.getBookDb(book_id);
        return dbHelper.getChapterCount();

    }
    @WorkerThread
    public int getVolumeCountLocalSync(int book_id) {

        BookDbHelper dbHelper = BookDbFactory.getBookDb(book_id);
        return dbHelper.getVolumeCount();

    }

    /**
     * 通过id检测所有下载状态
     */
    @WorkerThread
    public boolean checkDownloadedStatusSync(int book_id, int chapter_id) {
        // With a chapter id above 0, it reports that chapter's downloaded flag, or false if the
        // chapter is not stored. Otherwise it checks the whole book: true only when every chapter
        // is downloaded or is a VIP chapter that has not been bought. An empty chapter list gives
        // false.
        BookDbHelper bookDb = BookDbFactory.getBookDb(book_id);
        boolean downloaded = false;
        if (chapter_id > 0) {
            BookChapterModel bookChapterModel = bookDb.getChapter(chapter_id);
            if (bookChapterModel != null && bookChapterModel.id > 0) {
                downloaded = bookChapterModel.downloaded > 0 ? true : false;
            }
        } else {
            List<BookChapterModel> bookChapters = bookDb.getChapters();
            if (bookChapters != null && !bookChapters.isEmpty()) {
                downloaded = true;
                for (BookChapterModel chapterModel : bookChapters) {
                    //无权限的vip章节不计入
                    if (chapterModel.downloaded <= 0 && !(chapterModel.vip > 0 && chapterModel.buy < 1)) {
                        downloaded = false;
                        break;
                    }
                }
            }
        }

        return downloaded;
    }


    /**
     * 提交完免费章和已订阅章后，进行的下载状态检测
     */
    @WorkerThread
    public boolean isFreeAndSubscribedDownloaded(int book_id) {
        // True when the count of free or bought chapters not yet downloaded is 0 or less.
        BookDbHelper bookDb = BookDbFactory.getBookDb(book_id);
        return bookDb.getUnDownloadedFreeAndSubscribedChaptersCount() <= 0;
    }

    /**
     * 获取从本章开始的第一个未购的vip章节
     */
    @WorkerThread
    public BookChapterModel getFirstUnBoughtVipChapter(int book_id, int chapter_id) {
        // If the starting chapter itself is VIP and unbought, it is returned directly. Otherwise
        // the search starts from its seq_id. A chapter missing from the local list makes the
        // search start from seq_id 0.
        BookDbHelper bookDb = BookDbFactory.getBookDb(book_id);
        BookChapterModel ret = null;
        int seqId = 0;
        BookChapterModel tmp = bookDb.getChapter(chapter_id);
        if (tmp != null) {
            if (tmp.vip > 0 && tmp.buy < 1) {
                ret = tmp;
                return ret;
            }
            seqId = tmp.seq_id;
        }
        ret = bookDb.getFirstUnBoughtVipChapter(seqId);
        return ret;
    }

    public void getRecommendSameAuthorInfo(int bookId) {

        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Uses a fixed cache value of 3600, with no from_cache switch.
                RecommendSameAuthorRespBean result = BookService.getInstance().cache(3600).getRecommendSameAuthorInfo(bookId);
                if (result.getCode() == 0 && !result.hasData()) {
                    result.setCode(-1);
                }
                postEvent(result);
            }
        });
    }

    /**
     * 获取相似推荐
     */
    public void getBookRecommendSimilar(int bookId) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Calls the service without cache(), and posts the reply without a tag.
                RecommendSimilarRespBean resp = BookService.getInstance().getBookRecommendSimilar(bookId);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * 详情页章节: the first chapters of a book shown on its detail page, posted with the book id as
     * tag.
     */
    public void requestDetailChapters(final int bookId, final boolean from_cache) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The book id is set as the tag after the -1 rule, so a detail page can ignore
                // replies meant for other books.
                BookDetailChapterRespBean resp = BookService.getInstance().cache(from_cache ? 60 : 0).getBookDetailChapters(bookId);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(bookId);
                postEvent(resp);
            }
        });
    }

    /**
     * 选书筛选项 for the user's level, posted with tag.
     */
    public void requestFilterOptions(final Object tag, final int userLevel) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The level is sent unchanged, and the tag is applied even when it is null.
                FilterOptionsRespBean resp = BookService.getInstance().getFilterOptions(userLevel);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * 等级福利推荐书: a page of the books recommended for the user's level.
     */
    public void requestLevelRecommendBooks(final int page, final int limit) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // page and limit are passed through. The reply is posted with no tag.
                LevelRecommendBookRespBean resp = BookService.getInstance().getLevelRecommendBooks(page, limit);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                postEvent(resp);
            }
        });
    }

    /**
     * VIP书库的分类标签, posted with tag.
     */
    public void getVipTabList(final Object tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Same -1 rule and tagging as requestFilterOptions, with no arguments sent.
                VipListTabRespBean resp = BookService.getInstance().getVipTabList();
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * 等级领书: takes the book for free at the user's level; posted with the tag
     * "level_pickup_book" and the book id as custom data.
     */
    public void submitPickupBook(final int bookId, final int level) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The reply is posted without the -1 rule. The book id travels as custom data so
                // the listener knows which book was taken.
                SubmitPickupBookRespBean resp = BookService.getInstance().submitPickupBook(bookId, level);
                resp.setTag("level_pickup_book");
                resp.setCustomData(bookId);
                postEvent(resp);
            }
        });
    }

    /**
     * How many free or bought chapters of the book are not downloaded yet, posted with tag.
     */
    public void countUndownloadedChapters(final int bookId, final Object tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                UndownloadedChaptersCountEvent event = new UndownloadedChaptersCountEvent();
                // The count comes from the same query isFreeAndSubscribedDownloaded uses, but here
                // it is posted rather than compared with 0.
                event.setCount(BookDbFactory.getBookDb(bookId).getUnDownloadedFreeAndSubscribedChaptersCount());
                event.setTag(tag);
                postEvent(event);
            }
        });
    }

    /**
     * 删除阅读记录 of a book.
     */
    public void deleteBookHistory(final int bookId) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Deletes the book's read-status row through UserDbHelper. Nothing is posted.
                UserDbHelper.getInstance().deleteBookReadStatus(bookId);
            }
        });
    }

    /**
     * Tells the server the reward video for the book has been watched; status is the book's new ad
     * unlock state.
     */
    public void updateAdUnlockStatus(final int bookId, final int status) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The service's reply is not posted or examined.
                BookService.getInstance().updateAdUnlockStatus(bookId, status);
            }
        });
    }

    /**
     * 举报广告
     */
    public void reportBookAd(final ReportAdBean reportAdBean) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The report reply is posted unchanged, with no -1 rule and no tag.
                ReportBookAdRespBean resp = BookService.getInstance().reportBookAd(reportAdBean);
                postEvent(resp);
            }
        });
    }

    /** Style of the pay page the server asked for last. */
    private volatile int payStyle;

    /**
     * payStyle is volatile, so a style written on one thread is visible to readers on other
     * threads without locking.
     */
    public void setPayStyle(int style) {
        payStyle = style;
    }

    /**
     * The fast pay setting changed, so the pay views choose their pay way again.
     */
    public void onFastPayChanged() {
        // Posts an event with no data. Listeners reread the fast pay setting themselves.
        postEvent(new ChangeChoosePayEvent());
    }

    /** A settings-sync toast that came while the reader was in the background. */
    private SyncSettingConfToastEvent toastEvent;

    /**
     * Replaces any toast stored earlier, so only the latest one is kept. All three toast methods
     * synchronise on this presenter, which keeps saving, taking and clearing from interleaving.
     */
    public synchronized void saveToastEvent(SyncSettingConfToastEvent event) {
        toastEvent = event;
    }

    /**
     * The stored toast, once: it is cleared as it is handed out.
     */
    public synchronized SyncSettingConfToastEvent getToastEvent() {
        // Taking and clearing happen under one lock, so two callers cannot both receive the same
        // toast.
        SyncSettingConfToastEvent event = toastEvent;
        toastEvent = null;
        return event;
    }

    /**
     * The reader is gone, so a toast stored for it is dropped.
     */
    public synchronized void onReaderDestroy(int bookId, String extSourceId) {
        // Clears the stored toast whatever bookId or extSourceId is given.
        toastEvent = null;
    }

    public void syncFontSize(final int fontSize) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Sends the new font size to the server; the reply decides whether a toast is
                // posted.
                postSyncToast(BookService.getInstance().syncFontSize(fontSize));
            }
        });
    }

    public void syncBrightness(final float brightness) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Same flow as syncFontSize, for the float brightness value.
                postSyncToast(BookService.getInstance().syncBrightness(brightness));
            }
        });
    }

    /**
     * The server's message for a synced reader setting goes to the reader as a sticky toast event.
     */
    private void postSyncToast(BaseRespBean resp) {
        // A failed reply, or a success with an empty message, posts nothing. The event is posted
        // sticky, so a reader that subscribes later still receives it.
        if (resp.getCode() == 0 && !TextUtils.isEmpty(resp.getMessage())) {
            postStickyEvent(new SyncSettingConfToastEvent(resp.getMessage(), true));
        }
    }

    /**
     * The one formatter behind getTime. It is static, so every presenter call shares it.
     */
    private static final SimpleDateFormat DF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
