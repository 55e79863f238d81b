package com.zennora.reader.jinshu.module_main.data.bean;

import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;

import d1.c_2;

import java.util.List;

public class CollectionParentBean extends BaseResponse<CollectionParentBean> {

    /**
     * Starts at 95 and keeps that value unless overwritten.
     */
    @c_2("percent")
    public int percent = 95;

    /**
     * collection_id is a String here, while other beans hold it as a long or an int.
     */
    @c_2("collection_id")
    public String id;

    @c_2("unlock_feed_num")
    public int unLockFeedNum;

    @c_2("collection_name")
    public String title;

    @c_2("cover")
    public String cover;

    @c_2("list")
    public List<RecommentContentBean> mCollectionList;

}
