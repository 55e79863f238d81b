/*
 * Gson model for one result of the collection-more call: feed video, collection cover, title and
 * id, position order, collect flag, episode total, tags and an episodes list of
 * RecommentContentBean.
 */
package com.zennora.reader.jinshu.module_main.data.bean;

import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 类名: CollectionVideoMoreBean
 * 描述: 列表返回类
 */
public class CollectionVideoMoreBean extends BaseResponse<CollectionVideoMoreBean> {

    @SerializedName("feed_video")
    public String feedVideo;

    @SerializedName("collection_cover")
    public String collectionCover;

    @SerializedName("collection_title")
    public String collectionTitle;

    @SerializedName("position_order")
    public int positionOrder;

    @SerializedName("is_collect")
    public int isCollected;

    @SerializedName("episode_number")
    public int episodeNumber;

    /**
     * collectionId is an int here, while RecommentContentBean stores collection_id as a long.
     */
    @SerializedName("collection_id")
    public int collectionId;

    @SerializedName("tags")
    public List<CollectionTagsBean> mTags;

    @SerializedName("episodes")
    public List<RecommentContentBean> mContentBean;



}
