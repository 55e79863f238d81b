/*
 * Wraps the book-store, purchase, comment, bookmark and reading-setting endpoints, and each public
 * method returns its response bean from the inherited execute. GET methods send their arguments as
 * query parameters. POST methods build a JSON body inside the call lambda, from an org.json
 * object, a request bean or a list, and pass it through encode. encode serializes non-JSON objects
 * with WKRson and encrypts the text with Rsa.encryptNV2. Each method uses its own name as the
 * request-limit key, and the two overload pairs each share one key. The cache and limit settings
 * live on the shared singleton and are reset by getInstance, so they apply only when chained onto
 * that call.
 */
package com.zennora.reader.network.service;

import android.support.annotation.WorkerThread;

import com.zennora.reader.bean.ReportAdBean;
import com.zennora.reader.bean.SearchBookBean;
import com.zennora.reader.database.model.BookmarkModel;
import com.zennora.reader.mvp.model.ReqBean.BookMarkReqBean;
import com.zennora.reader.mvp.model.ReqBean.BuyBookReqBean;
import com.zennora.reader.mvp.model.RespBean.BaseRespBean;
import com.zennora.reader.mvp.model.RespBean.BookCateListRespBean;
import com.zennora.reader.mvp.model.RespBean.BookDetailRespBean;
import com.zennora.reader.mvp.model.RespBean.BookGetStatusRespBean;
import com.zennora.reader.mvp.model.RespBean.BookIndexPageRespBean;
import com.zennora.reader.mvp.model.RespBean.BookIndexRespBean;
import com.zennora.reader.mvp.model.RespBean.BookListRespBean;
import com.zennora.reader.mvp.model.RespBean.BookMarkRespBean;
import com.zennora.reader.mvp.model.RespBean.BookOptionRespBean;
import com.zennora.reader.mvp.model.RespBean.BookSyncRespBean;
import com.zennora.reader.mvp.model.RespBean.BuyBookRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterBannerRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterBatchBuyRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterBuyPageAdRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterCountRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterSubscribeFaceValueRespBean;
import com.zennora.reader.mvp.model.RespBean.RecommendEndListRespBean;
import com.zennora.reader.mvp.model.RespBean.RecommendListRespBean;
import com.zennora.reader.mvp.model.RespBean.RecommendSameAuthorRespBean;
import com.zennora.reader.mvp.model.RespBean.RecommendSimilarRespBean;
import com.zennora.reader.mvp.model.RespBean.CommentAddRespBean;
import com.zennora.reader.mvp.model.RespBean.CommentPageRespBean;
import com.zennora.reader.mvp.model.RespBean.FinishBookListRespBean;
import com.zennora.reader.mvp.model.RespBean.NewCommentListRespBean;
import com.zennora.reader.mvp.model.RespBean.TopicBookListRespbean;
import com.zennora.reader.mvp.model.RespBean.BookDetailChapterRespBean;
import com.zennora.reader.mvp.model.RespBean.FilterOptionsRespBean;
import com.zennora.reader.mvp.model.RespBean.LevelRecommendBookRespBean;
import com.zennora.reader.mvp.model.RespBean.ReportBookAdRespBean;
import com.zennora.reader.mvp.model.RespBean.SubmitPickupBookRespBean;
import com.zennora.reader.mvp.model.RespBean.VipListTabRespBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Book store, book detail, purchases, bookmarks and read progress. Result codes as in
 * BaseService.execute: 1 limit refused, -1 error, -2 empty body, -3 network.
 */
public class BookService extends BaseService<BookService> {
    /**
     * Volatile so double-checked locking never publishes a half-built instance to another thread.
     */
    private static volatile BookService instance = null;

    private Api api;

    public static BookService getInstance() {
        if (instance == null) {
            synchronized (BookService.class) {
                if (instance == null) {
                    instance = new BookService();
                }
            }
        }
        // Clears cache and request limit on each call, so a bare getInstance().getBookDetail(7)
        // sends "no-cache" and is never refused. Settings must be chained after this call.
        instance.clearCacheAndRequestLimitConfig();
        return instance;
    }

    private BookService() {
        // Retrofit builds the proxy from the Api annotations below; it is made once and shared by
        // all methods.
        this.api = ServiceGenerator.createService(Api.class);
    }

    /**
     * Each endpoint takes the Cache-Control header as its first argument. POST bodies arrive as
     * encrypted RequestBody objects, and their JSON fields are set by the service methods below.
     */
    public interface Api {
        @GET("/v1/book/detail")
        Call<BookDetailRespBean> getBookDetail(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId);

        /** The body is the SearchBookBean as JSON. */
        @POST("/v1/book/list")
        Call<BookListRespBean> getBookList(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        @GET("/v1/book/category2")
        Call<BookCateListRespBean> getBookCategory2(@Header("Cache-Control") String cacheControl, @Query("cate1_id") int cate1Id);

        /**
         * sex goes as an int query value, so with cache(n) each sex has its own stored answer,
         * since the URL differs.
         */
        @GET("/v1/book/index")
        Call<BookIndexRespBean> getBookIndex(@Header("Cache-Control") String cacheControl, @Query("sex") int sex);

        /**
         * Takes no arguments besides the header, so a positive cache(n) lets one stored answer
         * serve every caller for up to n seconds.
         */
        @GET("/v1/book/options")
        Call<BookOptionRespBean> getBookOptions(@Header("Cache-Control") String cacheControl);

        @GET("/v1/book/indexpage")
        Call<BookIndexPageRespBean> getBookIndexPage(@Header("Cache-Control") String cacheControl, @Query("tab_key") String tabKey, @Query("offset") int offset, @Query("limit") int limit,
                                                     @Query("route") String route, @Query("channel_key") String channelKey, @Query("taichi_ab_key") String taichiAbKey);

        /**
         * bookId and type are boxed Integers so that passing null, as the three-argument overload
         * does, leaves them out of the URL.
         */
        @GET("/v1/book/recommendpage")
        Call<BookIndexPageRespBean> getBookRecommendPage(@Header("Cache-Control") String cacheControl, @Query("tab_key") String tabKey, @Query("offset") int offset, @Query("limit") int limit,
                                                         @Query("book_id") Integer bookId, @Query("type") Integer type);

        @GET("/v1/book/recommendendpage")
        Call<RecommendEndListRespBean> getBookRecommendEndPage(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId, @Query("offset") int offset, @Query("limit") int limit);

        @GET("/v1/book/subfacevalue")
        Call<ChapterSubscribeFaceValueRespBean> getChapterSubFaceValue(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId, @Query("chapter_id") int chapterId);

        /** Body {"book_id", "chapter_id", "count"}: buys count chapters from chapter_id on. */
        @POST("/v1/book/batchsub")
        Call<ChapterBatchBuyRespBean> batchSubChapters(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /** The body is the BuyBookReqBean as JSON. */
        @POST("/v1/book/buy")
        Call<BuyBookRespBean> buyBookWithChapter(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /** Body {"book_ids": [..]}. */
        @POST("/v1/book/status")
        Call<BookGetStatusRespBean> getBookStatus(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /** The body is the BookMarkReqBean as JSON (action 1 add, 2 delete). */
        @POST("/v1/book/bookmark")
        Call<BookMarkRespBean> uploadBookmark(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /**
         * The body is a JSON array of BookmarkModel (fields as named there: book_id, chapter_id,
         * chapter_name, offset, content, deleted, create_dt, ...). The answer holds the book's
         * bookmarks as the server keeps them after applying the list.
         */
        @POST("/v1/book/bookmarksync")
        Call<BookSyncRespBean> syncBookmark(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /** Body {"book_id", "chapter_id", "chapter_offset", "percent", "last_read_time"}. */
        @POST("/v1/book/progress")
        Call<BaseRespBean> uploadReadProgress(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        @GET("/v1/book/recommend")
        Call<RecommendListRespBean> getRecommendBook(@Header("Cache-Control") String cacheControl, @Query("channel_id") int channelId, @Query("offset") int offset, @Query("limit") int limit);

        /** Body {"book_id", "auto_buy"}. */
        @POST("/v1/book/autobuy")
        Call<BaseRespBean> setAutoBuy(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        @GET("/v1/book/chaptercount")
        Call<ChapterCountRespBean> getChapterCount(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId);

        @GET("/v1/book/sameauthor")
        Call<RecommendSameAuthorRespBean> getRecommendSameAuthorInfo(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId);

        @GET("/v1/book/similar")
        Call<RecommendSimilarRespBean> getBookRecommendSimilar(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId);

        /**
         * percent is a float query value written in its string form; for example, 0.25f gives
         * percent=0.25.
         */
        @GET("/v1/book/chapterbanner")
        Call<ChapterBannerRespBean> getChapterBanner(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId, @Query("chapter_id") int chapterId, @Query("percent") float percent);

        @GET("/v1/book/chapterad")
        Call<ChapterBuyPageAdRespBean> getChapterAd(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId, @Query("chapter_id") int chapterId, @Query("position") int position, @Query("percent") float percent);

        /** Body {"estr", "type"}. */
        @POST("/v1/book/textlinkexpose")
        Call<BaseRespBean> postTextLinkAdExpose(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /**
         * The comment page and comment list endpoints take the same book, offset and limit but
         * answer with different beans.
         */
        @GET("/v1/comment/page")
        Call<CommentPageRespBean> getCommentPage(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId, @Query("offset") int offset, @Query("limit") int limit);

        @GET("/v1/comment/list")
        Call<NewCommentListRespBean> getCommentList(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId, @Query("offset") int offset, @Query("limit") int limit);

        /** Body {"book_id", "rating", "content"}. */
        @POST("/v1/comment/add")
        Call<CommentAddRespBean> addComment(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        @GET("/v1/book/finishlist")
        Call<FinishBookListRespBean> getFinishBookList(@Header("Cache-Control") String cacheControl, @Query("tab_key") String tabKey, @Query("offset") int offset, @Query("limit") int limit);

        /**
         * Paged by page number, unlike the offset/limit endpoints above; tab_key is an int here
         * but a String on the other list endpoints.
         */
        @GET("/v1/topic/list")
        Call<TopicBookListRespbean> getTopicList(@Header("Cache-Control") String cacheControl, @Query("page") int page, @Query("tab_key") int tabKey);

        /**
         * Answers with the same BookIndexRespBean as /v1/book/index.
         */
        @GET("/v1/topic/detail")
        Call<BookIndexRespBean> getTopicDetail(@Header("Cache-Control") String cacheControl, @Query("topic_id") int topicId);

        @GET("/v1/book/detailchapters")
        Call<BookDetailChapterRespBean> getBookDetailChapters(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId);

        @GET("/v1/book/filteroptions")
        Call<FilterOptionsRespBean> getFilterOptions(@Header("Cache-Control") String cacheControl, @Query("user_level") int userLevel);

        @GET("/v1/book/levelrecommend")
        Call<LevelRecommendBookRespBean> getLevelRecommendBooks(@Header("Cache-Control") String cacheControl, @Query("page") int page, @Query("limit") int limit);

        @GET("/v1/vip/tablist")
        Call<VipListTabRespBean> getVipTabList(@Header("Cache-Control") String cacheControl);

        /** Body {"book_id", "level"}: a book the user's level lets them take for free. */
        @POST("/v1/book/pickup")
        Call<SubmitPickupBookRespBean> submitPickupBook(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /** Body {"book_id", "status"}. */
        @POST("/v1/book/adunlock")
        Call<BaseRespBean> updateAdUnlockStatus(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /** The body is the ReportAdBean as JSON. */
        @POST("/v1/book/reportad")
        Call<ReportBookAdRespBean> reportBookAd(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /** Body {"font_size"}. */
        @POST("/v1/setting/fontsize")
        Call<BaseRespBean> syncFontSize(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /** Body {"brightness"}. */
        @POST("/v1/setting/brightness")
        Call<BaseRespBean> syncBrightness(@Header("Cache-Control") String cacheControl, @Body RequestBody body);
    }

    @WorkerThread
    public BookDetailRespBean getBookDetail(final int bookId) {
        // The lambda builds a fresh Call each time, since execute may run it twice when a re-auth
        // succeeds. With requestLimit(n), any two detail requests within n seconds clash, whatever
        // their bookId.
        return execute("getBookDetail", BookDetailRespBean.class, () -> api.getBookDetail(getCacheControl(), bookId));
    }

    @WorkerThread
    public BookListRespBean getBookList(final SearchBookBean bean) {
        // encode runs inside the lambda, so a failure while turning the SearchBookBean into JSON
        // is caught by execute and returned as an error bean instead of thrown.
        return execute("getBookList", BookListRespBean.class, () -> api.getBookList(getCacheControl(), encode(bean)));
    }

    @WorkerThread
    public BookCateListRespBean getBookCategory2(final int cate1Id) {
        return execute("getBookCategory2", BookCateListRespBean.class, () -> api.getBookCategory2(getCacheControl(), cate1Id));
    }

    @WorkerThread
    public BookIndexRespBean getBookIndex(final int sex) {
        return execute("getBookIndex", BookIndexRespBean.class, () -> api.getBookIndex(getCacheControl(), sex));
    }

    @WorkerThread
    public BookOptionRespBean getBookOptions() {
        return execute("getBookOptions", BookOptionRespBean.class, () -> api.getBookOptions(getCacheControl()));
    }

    @WorkerThread
    public BookIndexPageRespBean getBookIndexPage(final String tabKey, final int offset, final int limit) {
        // Passes null for route, channel key and A/B key, so they drop out of the query; it shares
        // the limit key "getBookIndexPage" with the full overload.
        return getBookIndexPage(null, tabKey, null, offset, limit, null);
    }

    /** A store list page as a link names it, with its route, channel and A/B test key. */
    @WorkerThread
    public BookIndexPageRespBean getBookIndexPage(final String route, final String tabKey, final String channelKey, final int offset,
                                                  final int limit, final String taichiAbKey) {
        // Arguments are reordered here: the Api method takes tabKey, offset and limit before
        // route, channelKey and taichiAbKey.
        return execute("getBookIndexPage", BookIndexPageRespBean.class,
                () -> api.getBookIndexPage(getCacheControl(), tabKey, offset, limit, route, channelKey, taichiAbKey));
    }

    @WorkerThread
    public BookIndexPageRespBean getBookRecommendPage(final String tabKey, final int offset, final int limit) {
        // Null bookId and type leave both out of the request; the limit key is shared with the
        // five-argument overload.
        return getBookRecommendPage(null, tabKey, offset, limit, null);
    }

    /** The books recommended with a book (bookId; type 1 its recommend page), a page of them. */
    @WorkerThread
    public BookIndexPageRespBean getBookRecommendPage(final Integer bookId, final String tabKey, final int offset, final int limit,
                                                      final Integer type) {
        return execute("getBookRecommendPage", BookIndexPageRespBean.class,
                () -> api.getBookRecommendPage(getCacheControl(), tabKey, offset, limit, bookId, type));
    }

    @WorkerThread
    public RecommendEndListRespBean getBookRecommendEndPage(final int bookId, final int offset, final int limit) {
        // bookId, offset and limit go straight into the query; an offset past the end is left for
        // the server to answer.
        return execute("getBookRecommendEndPage", RecommendEndListRespBean.class, () -> api.getBookRecommendEndPage(getCacheControl(), bookId, offset, limit));
    }

    @WorkerThread
    public ChapterSubscribeFaceValueRespBean getChapterSubFaceValue(final int bookId, final int chapterId) {
        // A GET, so cache(n) can serve a stored face value up to n seconds old instead of asking
        // the server.
        return execute("getChapterSubFaceValue", ChapterSubscribeFaceValueRespBean.class, () -> api.getChapterSubFaceValue(getCacheControl(), bookId, chapterId));
    }

    @WorkerThread
    public ChapterBatchBuyRespBean batchSubChapters(final int bookId, final int chapterId, final int count) {
        // JSONObject.put declares the checked JSONException, which is allowed here because
        // ApiCall.call declares Exception; such a failure would come back as code -1. bookId 12,
        // chapterId 340 and count 10 give a body with those three fields before encryption.
        return execute("batchSubChapters", ChapterBatchBuyRespBean.class, () -> api.batchSubChapters(getCacheControl(),
                encode(new JSONObject().put("book_id", bookId).put("chapter_id", chapterId).put("count", count))));
    }

    @WorkerThread
    public BuyBookRespBean buyBookWithChapter(final BuyBookReqBean reqBean) {
        // With requestLimit(n) set, a second purchase within n seconds is refused with code 1 and
        // never reaches the server.
        return execute("buyBookWithChapter", BuyBookRespBean.class, () -> api.buyBookWithChapter(getCacheControl(), encode(reqBean)));
    }

    @WorkerThread
    public BookGetStatusRespBean getBookStatus(final List<Integer> bookIds) {
        // new JSONArray(bookIds) copies the list's values, so ids [3, 7] give the body
        // {"book_ids":[3,7]}.
        return execute("getBookStatus", BookGetStatusRespBean.class, () -> api.getBookStatus(getCacheControl(),
                encode(new JSONObject().put("book_ids", new JSONArray(bookIds)))));
    }

    @WorkerThread
    public BookMarkRespBean uploadBookmark(final BookMarkReqBean reqBean) {
        // BookMarkReqBean is neither JSON nor a String, so encode serializes it with WKRson.
        return execute("uploadBookmark", BookMarkRespBean.class, () -> api.uploadBookmark(getCacheControl(), encode(reqBean)));
    }

    @WorkerThread
    public BookSyncRespBean syncBookmark(final List<BookmarkModel> bookmarks) {
        // A List is not a JSONArray, so encode serializes it with WKRson rather than with
        // toString.
        return execute("syncBookmark", BookSyncRespBean.class, () -> api.syncBookmark(getCacheControl(), encode(bookmarks)));
    }

    @WorkerThread
    public BaseRespBean uploadReadProgress(final int bookId, final int chapterId, final int chapterOffset, final int percent, final String lastReadTime) {
        // org.json drops a key put with a null value, so a null lastReadTime sends no
        // last_read_time field at all.
        return execute("uploadReadProgress", BaseRespBean.class, () -> api.uploadReadProgress(getCacheControl(),
                encode(new JSONObject().put("book_id", bookId).put("chapter_id", chapterId).put("chapter_offset", chapterOffset)
                        .put("percent", percent).put("last_read_time", lastReadTime))));
    }

    @WorkerThread
    public RecommendListRespBean getRecommendBook(final int channelId, final int offset, final int limit) {
        return execute("getRecommendBook", RecommendListRespBean.class, () -> api.getRecommendBook(getCacheControl(), channelId, offset, limit));
    }

    @WorkerThread
    public BaseRespBean setAutoBuy(final int bookId, final int autoBuy) {
        // Sends book_id and auto_buy as ints; no value check is made here, so any int reaches the
        // server.
        return execute("setAutoBuy", BaseRespBean.class, () -> api.setAutoBuy(getCacheControl(),
                encode(new JSONObject().put("book_id", bookId).put("auto_buy", autoBuy))));
    }

    @WorkerThread
    public ChapterCountRespBean getChapterCount(final int bookId) {
        // With cache(n), a chapter count may be up to n seconds old; chaining cache(0), or
        // nothing, gets an answer from the server.
        return execute("getChapterCount", ChapterCountRespBean.class, () -> api.getChapterCount(getCacheControl(), bookId));
    }

    @WorkerThread
    public RecommendSameAuthorRespBean getRecommendSameAuthorInfo(final int bookId) {
        // Same bookId-only shape as getBookRecommendSimilar, but with its own endpoint and its own
        // limit key.
        return execute("getRecommendSameAuthorInfo", RecommendSameAuthorRespBean.class, () -> api.getRecommendSameAuthorInfo(getCacheControl(), bookId));
    }

    @WorkerThread
    public RecommendSimilarRespBean getBookRecommendSimilar(final int bookId) {
        return execute("getBookRecommendSimilar", RecommendSimilarRespBean.class, () -> api.getBookRecommendSimilar(getCacheControl(), bookId));
    }

    @WorkerThread
    public ChapterBannerRespBean getChapterBanner(final int bookId, final int chapterId, final float percent) {
        // Each banner request is keyed only by method name, so requestLimit(n) throttles banners
        // for all chapters together.
        return execute("getChapterBanner", ChapterBannerRespBean.class, () -> api.getChapterBanner(getCacheControl(), bookId, chapterId, percent));
    }

    @WorkerThread
    public ChapterBuyPageAdRespBean getChapterAd(final int bookId, final int chapterId, final int position, final float percent) {
        return execute("getChapterAd", ChapterBuyPageAdRespBean.class, () -> api.getChapterAd(getCacheControl(), bookId, chapterId, position, percent));
    }

    @WorkerThread
    public BaseRespBean postTextLinkAdExpose(final String estr, final int type) {
        // A null estr is left out of the body, since org.json removes keys put with null.
        return execute("postTextLinkAdExpose", BaseRespBean.class, () -> api.postTextLinkAdExpose(getCacheControl(),
                encode(new JSONObject().put("estr", estr).put("type", type))));
    }

    @WorkerThread
    public CommentPageRespBean getCommentPage(final int bookId, final int offset, final int limit) {
        // Same arguments as getCommentList but a different endpoint and response bean.
        return execute("getCommentPage", CommentPageRespBean.class, () -> api.getCommentPage(getCacheControl(), bookId, offset, limit));
    }

    @WorkerThread
    public NewCommentListRespBean getCommentList(final int bookId, final int offset, final int limit) {
        return execute("getCommentList", NewCommentListRespBean.class, () -> api.getCommentList(getCacheControl(), bookId, offset, limit));
    }

    @WorkerThread
    public CommentAddRespBean addComment(final int bookId, final int rating, final String content) {
        // rating and content are sent without range or length checks; a null content drops the
        // field from the body.
        return execute("addComment", CommentAddRespBean.class, () -> api.addComment(getCacheControl(),
                encode(new JSONObject().put("book_id", bookId).put("rating", rating).put("content", content))));
    }

    @WorkerThread
    public FinishBookListRespBean getFinishBookList(final String tabKey, final int offset, final int limit) {
        return execute("getFinishBookList", FinishBookListRespBean.class, () -> api.getFinishBookList(getCacheControl(), tabKey, offset, limit));
    }

    @WorkerThread
    public TopicBookListRespbean getTopicList(final int page, final int tabKey) {
        return execute("getTopicList", TopicBookListRespbean.class, () -> api.getTopicList(getCacheControl(), page, tabKey));
    }

    @WorkerThread
    public BookIndexRespBean getTopicDetail(final int topicId) {
        // Returns the same bean type as getBookIndex.
        return execute("getTopicDetail", BookIndexRespBean.class, () -> api.getTopicDetail(getCacheControl(), topicId));
    }

    @WorkerThread
    public BookDetailChapterRespBean getBookDetailChapters(final int bookId) {
        return execute("getBookDetailChapters", BookDetailChapterRespBean.class, () -> api.getBookDetailChapters(getCacheControl(),
                bookId));
    }

    @WorkerThread
    public FilterOptionsRespBean getFilterOptions(final int userLevel) {
        return execute("getFilterOptions", FilterOptionsRespBean.class, () -> api.getFilterOptions(getCacheControl(), userLevel));
    }

    @WorkerThread
    public LevelRecommendBookRespBean getLevelRecommendBooks(final int page, final int limit) {
        return execute("getLevelRecommendBooks", LevelRecommendBookRespBean.class, () -> api.getLevelRecommendBooks(getCacheControl(),
                page, limit));
    }

    @WorkerThread
    public VipListTabRespBean getVipTabList() {
        return execute("getVipTabList", VipListTabRespBean.class, () -> api.getVipTabList(getCacheControl()));
    }

    @WorkerThread
    public SubmitPickupBookRespBean submitPickupBook(final int bookId, final int level) {
        // level is sent as given alongside book_id. With requestLimit(n), pickups of different
        // books within n seconds share one key and clash.
        return execute("submitPickupBook", SubmitPickupBookRespBean.class, () -> api.submitPickupBook(getCacheControl(),
                encode(new JSONObject().put("book_id", bookId).put("level", level))));
    }

    @WorkerThread
    public BaseRespBean updateAdUnlockStatus(final int bookId, final int status) {
        // status is sent as given with book_id; no local check of its value is made.
        return execute("updateAdUnlockStatus", BaseRespBean.class, () -> api.updateAdUnlockStatus(getCacheControl(),
                encode(new JSONObject().put("book_id", bookId).put("status", status))));
    }

    @WorkerThread
    public ReportBookAdRespBean reportBookAd(final ReportAdBean reportAdBean) {
        // The ReportAdBean is serialized with WKRson before encryption, as with the other bean
        // bodies.
        return execute("reportBookAd", ReportBookAdRespBean.class, () -> api.reportBookAd(getCacheControl(),
                encode(reportAdBean)));
    }

    @WorkerThread
    public BaseRespBean syncFontSize(final int fontSize) {
        // fontSize goes as a JSON int; for example, 18 gives {"font_size":18} before encryption.
        return execute("syncFontSize", BaseRespBean.class, () -> api.syncFontSize(getCacheControl(),
                encode(new JSONObject().put("font_size", fontSize))));
    }

    @WorkerThread
    public BaseRespBean syncBrightness(final float brightness) {
        // JSONObject.put takes a double, so the float is widened: 0.3f is written as
        // 0.30000001192092896. NaN or infinity throws JSONException, which is returned as code -1.
        return execute("syncBrightness", BaseRespBean.class, () -> api.syncBrightness(getCacheControl(),
                encode(new JSONObject().put("brightness", brightness))));
    }
}
