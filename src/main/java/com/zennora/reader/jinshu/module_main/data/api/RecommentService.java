/*
 * Declares the Retrofit calls for the recommendation feed: a POST returning the home index list, a
 * paged GET for more of the collection behind a feed_id, and a POST that adds a history entry and
 * returns a string payload.
 */
package com.zennora.reader.jinshu.module_main.data.api;

import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;
import com.zennora.reader.jinshu.module_main.data.bean.CollectionVideoMoreBean;
import com.zennora.reader.jinshu.module_main.data.bean.RecommentContentBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RecommentService {
    @POST("/v3/home/index")
    Observable<BaseResponse<List<RecommentContentBean>>> getHomeIndex(@Body RequestBody requestBody);


    /**
     * Without a leading slash, this path and v3/history/add resolve against the base URL's own
     * path. The limit query is filled from the num argument.
     */
    @GET("v3/play/collectionMore")
    Observable<BaseResponse<List<CollectionVideoMoreBean>>> getCollectionMore(@Query("feed_id") long feedId,
                                                                              @Query("offset") int offset,
                                                                              @Query("limit") int num
                                                                              );


    @POST("v3/history/add")
    Observable<BaseResponse<String>> addHistory(@Body RequestBody requestBody);


}
