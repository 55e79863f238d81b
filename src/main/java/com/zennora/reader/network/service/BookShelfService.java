/*
 * Syncs the user's shelf with the server and fetches shelf details, banners and recommendations;
 * every public method is marked for worker threads and returns a response bean. Each method hands
 * execute its own name, the bean class and a lambda that builds the Retrofit call. The call, and
 * any JSON body built with org.json and passed through encode, is made only when execute invokes
 * that lambda. getInstance builds one shared instance for all callers and runs
 * clearCacheAndRequestLimitConfig on it at every call.
 */
package com.zennora.reader.network.service;

import android.support.annotation.WorkerThread;

import com.zennora.reader.mvp.model.ReqBean.BookShelfReqBean;
import com.zennora.reader.mvp.model.RespBean.BaseRespBean;
import com.zennora.reader.mvp.model.RespBean.BatchUpdateDetailRespBean;
import com.zennora.reader.mvp.model.RespBean.BookShelfDeleteRespBean;
import com.zennora.reader.mvp.model.RespBean.BookShelfRespBean;
import com.zennora.reader.mvp.model.RespBean.BookUpdateDetailRespBean;
import com.zennora.reader.mvp.model.RespBean.BookshelfAdRespBean;
import com.zennora.reader.mvp.model.RespBean.BookshelfRecommendRespBean;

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
 * Shelf sync with the server, shelf banners and recommendations. Result codes as in
 * BaseService.execute: 1 limit refused, -1 error, -2 empty body, -3 network.
 */
public class BookShelfService extends BaseService<BookShelfService> {
    /**
     * Volatile so that a thread reading a non-null value outside the lock sees a fully built
     * service, not a partly constructed one.
     */
    private static volatile BookShelfService instance = null;

    private Api api;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check inside it keeps two racing threads from each building one.
     * clearCacheAndRequestLimitConfig runs on every call, not only on creation, before the shared
     * instance is returned.
     */
    public static BookShelfService getInstance() {
        if (instance == null) {
            synchronized (BookShelfService.class) {
                if (instance == null) {
                    instance = new BookShelfService();
                }
            }
        }
        instance.clearCacheAndRequestLimitConfig();
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the service; the Api implementation is
     * created here once and used by every request.
     */
    private BookShelfService() {
        this.api = ServiceGenerator.createService(Api.class);
    }

    public interface Api {
        /** Body {"book_id"}. */
        @POST("/v1/bookshelf/add")
        Call<BaseRespBean> add(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /** Body {"book_ids": [..]}; data is the list of ids removed. */
        @POST("/v1/bookshelf/delete")
        Call<BookShelfDeleteRespBean> delete(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /**
         * Body {"books": [BookShelfReqBean: book_id, version, deleted], "sync_type", "is_auto"};
         * data is the merged shelf, one entry per book with its state (3 = removed).
         */
        @POST("/v1/bookshelf/sync")
        Call<BookShelfRespBean> sync(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /** Body {"book_ids": [..]}. */
        @POST("/v1/bookshelf/batchdetail")
        Call<BatchUpdateDetailRespBean> batchUpdateDetail(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        @GET("/v1/bookshelf/updatedetail")
        Call<BookUpdateDetailRespBean> getBookUpdateDetail(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId);

        /** Shelf banners; callers evict and test the cache by this path. */
        @GET("/v1/tips/index")
        Call<BookshelfAdRespBean> getAdData(@Header("Cache-Control") String cacheControl, @Query("is_auto") int isAuto);

        @GET("/v1/bookshelf/recommend")
        Call<BookshelfRecommendRespBean> getRecommendBooks(@Header("Cache-Control") String cacheControl, @Query("invoke_url") String invokeUrl, @Query("version") int version);

        /** Body {"style", "random"}. */
        @POST("/v1/bookshelf/style")
        Call<BaseRespBean> setBookshelfStyle(@Header("Cache-Control") String cacheControl, @Body RequestBody body);
    }

    @WorkerThread
    public BaseRespBean add(final int bookId) {
        // Building the call inside the lambda defers JSONObject.put, with its checked
        // JSONException, to when execute runs it. It also means each invocation makes a fresh
        // Retrofit Call, which can be executed only once.
        return execute("add", BaseRespBean.class, () -> api.add(getCacheControl(), encode(new JSONObject().put("book_id", bookId))));
    }

    @WorkerThread
    public BookShelfDeleteRespBean delete(final List<Integer> bookIds) {
        // JSONArray copies the id list, so ids 12 and 40 go out as {"book_ids":[12,40]}.
        return execute("delete", BookShelfDeleteRespBean.class, () -> api.delete(getCacheControl(),
                encode(new JSONObject().put("book_ids", new JSONArray(bookIds)))));
    }

    @WorkerThread
    public BookShelfRespBean sync(final List<BookShelfReqBean> books, final int syncType, final int isAuto) {
        // wkRson.toJson gives JSON text, and parsing it back with new JSONArray nests the books as
        // a real array; putting the text itself would send one quoted string.
        return execute("sync", BookShelfRespBean.class, () -> api.sync(getCacheControl(),
                encode(new JSONObject().put("books", new JSONArray(wkRson.toJson(books))).put("sync_type", syncType).put("is_auto", isAuto))));
    }

    @WorkerThread
    public BatchUpdateDetailRespBean batchUpdateDetail(final List<Integer> bookIds) {
        // Same body shape as delete: one request covers every id in the list.
        return execute("batchUpdateDetail", BatchUpdateDetailRespBean.class, () -> api.batchUpdateDetail(getCacheControl(),
                encode(new JSONObject().put("book_ids", new JSONArray(bookIds)))));
    }

    @WorkerThread
    public BookUpdateDetailRespBean getBookUpdateDetail(final int bookId) {
        return execute("getBookUpdateDetail", BookUpdateDetailRespBean.class, () -> api.getBookUpdateDetail(getCacheControl(), bookId));
    }

    @WorkerThread
    public BookshelfAdRespBean getAdData(final int isAuto) {
        return execute("getAdData", BookshelfAdRespBean.class, () -> api.getAdData(getCacheControl(), isAuto));
    }

    @WorkerThread
    public BookshelfRecommendRespBean getRecommendBooks(final String invokeUrl, final int version) {
        // Retrofit URL-encodes invokeUrl as a query value and leaves the parameter out when it is
        // null.
        return execute("getRecommendBooks", BookshelfRecommendRespBean.class, () -> api.getRecommendBooks(getCacheControl(), invokeUrl, version));
    }

    @WorkerThread
    public BaseRespBean setBookshelfStyle(final int style, final int random) {
        // Both ints go in one body, e.g. style 2 and random 1 give {"style":2,"random":1}.
        return execute("setBookshelfStyle", BaseRespBean.class, () -> api.setBookshelfStyle(getCacheControl(),
                encode(new JSONObject().put("style", style).put("random", random))));
    }
}
