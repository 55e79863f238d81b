/*
 * Fetches the rank index, rank lists, day-rank channels and reward ranks through execute on one
 * shared instance. Each method passes its own name as execute's first argument, except the reward
 * rank, whose key also carries the type.
 */
package com.zennora.reader.network.service;

import android.support.annotation.WorkerThread;

import com.zennora.reader.mvp.model.RespBean.RankListRespBean;
import com.zennora.reader.mvp.model.RespBean.RankRespBean;
import com.zennora.reader.mvp.model.RespBean.RewardRankRespBean;
import com.zennora.reader.mvp.model.RespBean.DayRankChannelRespBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Book ranks. Result codes as in BaseService.execute: 1 limit refused, -1 error, -2 empty body,
 * -3 network.
 */
public class RankService extends BaseService<RankService> {
    private static volatile RankService instance = null;

    private Api api;

    /**
     * Volatile double-checked locking; clearCacheAndRequestLimitConfig runs on each call before
     * the shared instance is returned.
     */
    public static RankService getInstance() {
        if (instance == null) {
            synchronized (RankService.class) {
                if (instance == null) {
                    instance = new RankService();
                }
            }
        }
        instance.clearCacheAndRequestLimitConfig();
        return instance;
    }

    private RankService() {
        this.api = ServiceGenerator.createService(Api.class);
    }

    public interface Api {
        @GET("/v1/rank/index")
        Call<RankRespBean> getRank(@Header("Cache-Control") String cacheControl);

        @GET("/v1/rank/list")
        Call<RankListRespBean> getRankList(@Header("Cache-Control") String cacheControl, @Query("channel_id") int channelId, @Query("keyword") String keyword, @Query("offset") int offset, @Query("limit") int limit, @Query("period") int period);

        @GET("/v1/rank/daychannels")
        Call<DayRankChannelRespBean> getDayRankChannels(@Header("Cache-Control") String cacheControl);

        /** type as RewardRankConstant: 1 a book's readers (book_id 0: the books), 0 all readers. */
        @GET("/v1/rank/reward")
        Call<RewardRankRespBean> getRewardRank(@Header("Cache-Control") String cacheControl, @Query("book_id") int bookId,
                                              @Query("type") int type);
    }

    @WorkerThread
    public RankRespBean getRank() {
        return execute("getRank", RankRespBean.class, () -> api.getRank(getCacheControl()));
    }

    @WorkerThread
    public RankListRespBean getRankList(final int channelId, final String keyword, final int offset, final int limit, final int period) {
        // All five values pass through unchecked; Retrofit drops a null keyword from the query.
        return execute("getRankList", RankListRespBean.class, () -> api.getRankList(getCacheControl(), channelId, keyword, offset, limit, period));
    }

    @WorkerThread
    public RewardRankRespBean getRewardRank(final int bookId, final int type) {
        // The key joins name and type, e.g. type 1 gives "getRewardRank1" and type 0
        // "getRewardRank0". The two types are therefore keyed apart, while different book ids of
        // one type share a key.
        return execute("getRewardRank" + type, RewardRankRespBean.class, () -> api.getRewardRank(getCacheControl(), bookId, type));
    }

    @WorkerThread
    public DayRankChannelRespBean getDayRankChannels() {
        // No parameters; the only header set here is Cache-Control.
        return execute("getDayRankChannels", DayRankChannelRespBean.class, () -> api.getDayRankChannels(getCacheControl()));
    }
}
