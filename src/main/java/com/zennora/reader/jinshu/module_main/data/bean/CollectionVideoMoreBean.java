package com.zennora.reader.jinshu.module_main.data.bean;

import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;

import d1.c_2;

import java.util.List;

/**
 * 类名: CollectionVideoMoreBean
 * 描述: 列表返回类
 */
public class CollectionVideoMoreBean extends BaseResponse<CollectionVideoMoreBean> {

    @c_2("feed_video")
    public String feedVideo;

    @c_2("collection_cover")
    public String collectionCover;

    @c_2("collection_title")
    public String collectionTitle;

    @c_2("position_order")
    public int positionOrder;

    @c_2("is_collect")
    public int isCollected;

    @c_2("episode_number")
    public int episodeNumber;

    /**
     * collectionId is an int here but a long in RecommentContentBean, so values beyond int range
     * do not fit.
     */
    @c_2("collection_id")
    public int collectionId;

    @c_2("tags")
    public List<CollectionTagsBean> mTags;

    @c_2("episodes")
    public List<RecommentContentBean> mContentBean;



}
