/*
 * Fetches random search keywords and keyword suggestions from the app server. A lazily created
 * singleton holds a Retrofit proxy of the nested Api interface made by ServiceGenerator. Each
 * public method passes execute a label, the expected response class and a lambda that builds the
 * call with the current Cache-Control value. getInstance runs clearCacheAndRequestLimitConfig on
 * every call, so each caller starts from that reset.
 */
package com.zennora.reader.network.service;

import android.support.annotation.WorkerThread;

import com.zennora.reader.mvp.model.RespBean.SearchRespBean;
import com.zennora.reader.mvp.model.RespBean.SearchSuggestRespBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Search keywords. Result codes as in BaseService.execute: 1 limit refused, -1 error, -2 empty body,
 * -3 network.
 */
public class SearchService extends BaseService<SearchService> {
    /**
     * volatile lets the unsynchronized first null check in getInstance see only a fully
     * constructed instance.
     */
    private static volatile SearchService instance = null;

    private Api api;

    /**
     * Double-checked locking: the second null test inside the lock keeps two racing threads from
     * both constructing the service.
     */
    public static SearchService getInstance() {
        if (instance == null) {
            synchronized (SearchService.class) {
                if (instance == null) {
                    instance = new SearchService();
                }
            }
        }
        instance.clearCacheAndRequestLimitConfig();
        return instance;
    }

    private SearchService() {
        this.api = ServiceGenerator.createService(Api.class);
    }

    public interface Api {
        @GET("/v1/search/randomkeyword")
        Call<SearchRespBean> getRandomKeyword(@Header("Cache-Control") String cacheControl, @Query("offset") int offset, @Query("limit") int limit);

        @GET("/v1/search/suggest")
        Call<SearchSuggestRespBean> getSuggestKeyword(@Header("Cache-Control") String cacheControl, @Query("keyword") String keyword);
    }

    @WorkerThread
    public SearchRespBean getRandomKeyword(final int offset, final int limit) {
        // The Call is built inside the lambda, so getCacheControl is read only when execute
        // invokes it, not when this method is entered.
        return execute("getRandomKeyword", SearchRespBean.class, () -> api.getRandomKeyword(getCacheControl(), offset, limit));
    }

    @WorkerThread
    public SearchSuggestRespBean getSuggestKeyword(final String keyword) {
        return execute("getSuggestKeyword", SearchSuggestRespBean.class, () -> api.getSuggestKeyword(getCacheControl(), keyword));
    }
}
