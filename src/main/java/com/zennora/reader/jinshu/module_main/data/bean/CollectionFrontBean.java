/*
 * Gson model for the collection front reply, mapping JSON keys onto renamed fields; for example,
 * id fills collectionId, history_feed_id fills feedId and history_episode fills positionOrder.
 */
package com.zennora.reader.jinshu.module_main.data.bean;

import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class CollectionFrontBean extends BaseResponse<CollectionFrontBean> {



    @SerializedName("id")
    public long collectionId;//合集id

    /**
     * Absent keys leave the ints at 0 and the strings null.
     */
    @SerializedName("episode_number")
    public int episodeNumber;//合集总集数

    @SerializedName("max_unlock_number")
    public int maxUnlockNumber;//免费集数

    @SerializedName("title")
    public String collectionTitle;//合集标题

    @SerializedName("cover")
    public String collectionCover;//合集封面

    @SerializedName("history_feed_id")
    public long feedId;//视频id

    @SerializedName("history_episode")
    public int positionOrder;//排序
}
