/*
 * Gson model for collection detail: id, name, cover, unlocked feed count and the episode list as
 * RecommentContentBean items.
 */
package com.zennora.reader.jinshu.module_main.data.bean;

import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectionParentBean extends BaseResponse<CollectionParentBean> {

    /**
     * percent stays 95 when the JSON has no percent key, since Gson keeps initializers for classes
     * with a no-argument constructor.
     */
    @SerializedName("percent")
    public int percent = 95;

    @SerializedName("collection_id")
    public String id;

    @SerializedName("unlock_feed_num")
    public int unLockFeedNum;

    @SerializedName("collection_name")
    public String title;

    @SerializedName("cover")
    public String cover;

    @SerializedName("list")
    public List<RecommentContentBean> mCollectionList;

}
