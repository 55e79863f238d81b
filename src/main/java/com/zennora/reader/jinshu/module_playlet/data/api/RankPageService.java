package com.zennora.reader.jinshu.module_playlet.data.api;

import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;
import com.zennora.reader.jinshu.module_playlet.data.bean.RankPageBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The rank pages of novels and comics.
 */
public interface RankPageService {

    /**
     * One page of a rank, pages counted from 1 (0 gives the first page too): tab_key names the
     * rank (its order), channel_key the books it covers (21 boys', 22 girls', 23 and 24 their
     * finished books, 6 comics); tag_id and rank_id go along when the screen has them.
     */
    @GET("/v3/rank/page")
    Observable<BaseResponse<RankPageBean>> getRankPage(@Query("tab_key") String tabKey,
                                                       @Query("channel_key") int channelKey,
                                                       @Query("page") int page,
                                                       @Query("limit") int limit,
                                                       @Query("tag_id") Integer tagId,
                                                       @Query("rank_id") Integer rankId);
}
