/*
 * Declares the Retrofit calls behind collection pages. The front and detail calls POST a
 * caller-built RequestBody and return a CollectionFrontBean or a CollectionParentBean. The
 * quit-recommendation and finish calls GET with collection_id and feed_id query parameters, and
 * the first of them also pages with offset and limit. Each call returns an Observable, so no
 * request is made until it is subscribed.
 */
package com.zennora.reader.jinshu.module_main.data.api;

import com.zennora.reader.jinshu.homepage.data.bean.CollectionHeightLossBean;
import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;
import com.zennora.reader.jinshu.module_main.data.bean.CollectionFrontBean;
import com.zennora.reader.jinshu.module_main.data.bean.CollectionParentBean;
import com.zennora.reader.jinshu.module_main.data.bean.QuitRecommendVideoBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CollectionService {

    /**
     * A path that starts with a slash replaces any path on the Retrofit base URL and resolves from
     * the host root, unlike the relative v3/play/collectionQuit path.
     */
    @POST("/v3/collection/front")
    Observable<BaseResponse<CollectionFrontBean>> getCollectionFront(@Body RequestBody requestBody);

    /**
     * 获取专辑详情
     */
    @POST("/v3/collection/detail")
    Observable<BaseResponse<CollectionParentBean>> getCollectionDetail(@Body RequestBody requestBody);

    /**
     * 合集退出推荐
     */
    @GET("v3/play/collectionQuit")
    Observable<BaseResponse<List<QuitRecommendVideoBean>>> getCollectionQuit(@Query("collection_id") long collectionId,
                                                                             @Query("feed_id") long feedId,
                                                                             @Query("offset") int offset,
                                                                             @Query("limit") int num);



    /**
     * 合集结束数据
     */
    @GET("/v3/play/collectionFinish")
    Observable<BaseResponse<List<CollectionHeightLossBean>>> getCollectionFinish(@Query("collection_id") long collectionId,
                                                                                 @Query("feed_id") long feedId);











}
