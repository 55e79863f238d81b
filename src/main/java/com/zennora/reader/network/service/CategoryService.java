/*
 * Fetches book category lists: a plain list, and a second list selected by a cate1_id query. Both
 * go through execute on one shared instance that getInstance builds once under a lock and passes
 * through clearCacheAndRequestLimitConfig on each call.
 */
package com.zennora.reader.network.service;

import android.support.annotation.WorkerThread;

import com.zennora.reader.mvp.model.RespBean.BookCateListRespBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Book categories. Result codes as in BaseService.execute: 1 limit refused, -1 error, -2 empty body,
 * -3 network.
 */
public class CategoryService extends BaseService<CategoryService> {
    private static volatile CategoryService instance = null;

    private Api api;

    /**
     * Same volatile double-checked locking as the other services; the clear call runs every time,
     * not only after creation.
     */
    public static CategoryService getInstance() {
        if (instance == null) {
            synchronized (CategoryService.class) {
                if (instance == null) {
                    instance = new CategoryService();
                }
            }
        }
        instance.clearCacheAndRequestLimitConfig();
        return instance;
    }

    private CategoryService() {
        this.api = ServiceGenerator.createService(Api.class);
    }

    public interface Api {
        @GET("/v1/category/list")
        Call<BookCateListRespBean> getCategoryList(@Header("Cache-Control") String cacheControl);

        @GET("/v1/category/list2")
        Call<BookCateListRespBean> getCategoryList2(@Header("Cache-Control") String cacheControl, @Query("cate1_id") int cate1Id);
    }

    @WorkerThread
    public BookCateListRespBean getCategoryList() {
        // No query and no body; the only header set here is Cache-Control, read when execute runs
        // the lambda.
        return execute("getCategoryList", BookCateListRespBean.class, () -> api.getCategoryList(getCacheControl()));
    }

    @WorkerThread
    public BookCateListRespBean getCategoryList2(final int cate1Id) {
        // Shares the bean class with getCategoryList but passes its own name to execute, so the
        // two are told apart there.
        return execute("getCategoryList2", BookCateListRespBean.class, () -> api.getCategoryList2(getCacheControl(), cate1Id));
    }
}
