/*
 * Fetches the free-books index and paged free book lists. Both go through execute on one shared
 * instance that getInstance builds once under a lock and passes through
 * clearCacheAndRequestLimitConfig on each call.
 */
package com.zennora.reader.network.service;

import android.support.annotation.WorkerThread;

import com.zennora.reader.mvp.model.RespBean.BookIndexRespBean;
import com.zennora.reader.mvp.model.RespBean.FreeBookListRespBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Free books pages. Result codes as in BaseService.execute: 1 limit refused, -1 error, -2 empty body,
 * -3 network.
 */
public class FreeService extends BaseService<FreeService> {
    private static volatile FreeService instance = null;

    private Api api;

    /**
     * Volatile double-checked locking; the clear call runs every time, not only after creation.
     */
    public static FreeService getInstance() {
        if (instance == null) {
            synchronized (FreeService.class) {
                if (instance == null) {
                    instance = new FreeService();
                }
            }
        }
        instance.clearCacheAndRequestLimitConfig();
        return instance;
    }

    private FreeService() {
        this.api = ServiceGenerator.createService(Api.class);
    }

    public interface Api {
        @GET("/v1/free/index")
        Call<BookIndexRespBean> getFreeList(@Header("Cache-Control") String cacheControl, @Query("sex") int sex);

        @GET("/v1/free/books")
        Call<FreeBookListRespBean> getFreeBookList(@Header("Cache-Control") String cacheControl, @Query("sex") int sex, @Query("tab_key") String tabKey, @Query("invoke_url") String invokeUrl, @Query("offset") int offset, @Query("limit") int limit);
    }

    @WorkerThread
    public BookIndexRespBean getFreeList(final int sex) {
        // sex goes out unchanged as the sex query parameter; nothing is checked here.
        return execute("getFreeList", BookIndexRespBean.class, () -> api.getFreeList(getCacheControl(), sex));
    }

    @WorkerThread
    public FreeBookListRespBean getFreeBookList(final int sex, final String tabKey, final String invokeUrl, final int offset, final int limit) {
        // Paging values pass through without checks, e.g. offset 20 and limit 10 go out as
        // offset=20&limit=10. Retrofit leaves a null tabKey or invokeUrl out of the query.
        return execute("getFreeBookList", FreeBookListRespBean.class, () -> api.getFreeBookList(getCacheControl(), sex, tabKey, invokeUrl, offset, limit));
    }
}
