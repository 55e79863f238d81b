/*
 * Fetches book-end recommendations in three forms and reports clicks on and closing of the
 * recommendation notification. Every call goes through execute with its own method name as first
 * argument. They run on one shared instance that getInstance builds lazily and passes through
 * clearCacheAndRequestLimitConfig on each call. Of the two POST reports, only the click sends a
 * body.
 */
package com.zennora.reader.network.service;

import android.support.annotation.WorkerThread;

import com.zennora.reader.mvp.model.RespBean.BaseRespBean;
import com.zennora.reader.mvp.model.RespBean.ReadBookEndMoreRespBean;
import com.zennora.reader.mvp.model.RespBean.RecommendBookRespBean;
import com.zennora.reader.mvp.model.RespBean.RecommendBookV2RespBean;

import org.json.JSONObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Recommendations at the end of a book and from the recommendation notification. Result codes as
 * in BaseService.execute: 1 limit refused, -1 error, -2 empty body, -3 network.
 */
public class RecommendBookService extends BaseService<RecommendBookService> {
    private static volatile RecommendBookService instance = null;

    private Api api;

    /**
     * Volatile double-checked locking; the clear call runs every time, not only after creation.
     */
    public static RecommendBookService getInstance() {
        if (instance == null) {
            synchronized (RecommendBookService.class) {
                if (instance == null) {
                    instance = new RecommendBookService();
                }
            }
        }
        instance.clearCacheAndRequestLimitConfig();
        return instance;
    }

    private RecommendBookService() {
        this.api = ServiceGenerator.createService(Api.class);
    }

    public interface Api {
        @GET("/v1/recommend/bookend")
        Call<RecommendBookRespBean> getRecommendInfo(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId);

        @GET("/v1/recommend/bookendv2")
        Call<RecommendBookV2RespBean> getRecommendInfoV2(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId, @Query("offset") int offset, @Query("limit") int limit);

        @GET("/v1/recommend/bookendmore")
        Call<ReadBookEndMoreRespBean> getBookEndMore(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId, @Query("tab_key") String tabKey, @Query("favor_tag") String favorTag);

        /** Body {"position"}: a book of the recommendation notification was opened. */
        @POST("/v1/recommend/notifyclick")
        Call<BaseRespBean> reportNotifyClick(@Header("Cache-Control") String cacheControl, @Body RequestBody body);

        /** The recommendation notification was closed. */
        @POST("/v1/recommend/notifyclose")
        Call<BaseRespBean> reportNotifyClose(@Header("Cache-Control") String cacheControl);
    }

    @WorkerThread
    public RecommendBookRespBean getRecommendInfo(final int bookId) {
        // Only book_id is sent; the V2 form below adds paging.
        return execute("getRecommendInfo", RecommendBookRespBean.class, () -> api.getRecommendInfo(getCacheControl(), bookId));
    }

    @WorkerThread
    public RecommendBookV2RespBean getRecommendInfoV2(final int bookId, final int offset, final int limit) {
        // offset and limit pass through as given, e.g. offset 0 and limit 6 go out as
        // offset=0&limit=6.
        return execute("getRecommendInfoV2", RecommendBookV2RespBean.class, () -> api.getRecommendInfoV2(getCacheControl(), bookId, offset, limit));
    }

    @WorkerThread
    public ReadBookEndMoreRespBean getBookEndMore(final int bookId, final String tabKey, final String favorTag) {
        // tabKey and favorTag go out as query strings; Retrofit leaves out either one when it is
        // null.
        return execute("getBookEndMore", ReadBookEndMoreRespBean.class, () -> api.getBookEndMore(getCacheControl(), bookId, tabKey, favorTag));
    }

    @WorkerThread
    public BaseRespBean reportNotifyClick(final int position) {
        // position 2 is sent as {"position":2}; the JSON is built only when execute invokes the
        // lambda.
        return execute("reportNotifyClick", BaseRespBean.class, () -> api.reportNotifyClick(getCacheControl(), encode(new JSONObject().put("position", position))));
    }

    @WorkerThread
    public BaseRespBean reportNotifyClose() {
        // A POST with no @Body, so there is no encode step; the only header set here is
        // Cache-Control.
        return execute("reportNotifyClose", BaseRespBean.class, () -> api.reportNotifyClose(getCacheControl()));
    }
}
