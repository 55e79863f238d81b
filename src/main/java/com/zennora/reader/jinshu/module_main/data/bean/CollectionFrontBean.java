package com.zennora.reader.jinshu.module_main.data.bean;

import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;

import d1.c_2;

public class CollectionFrontBean extends BaseResponse<CollectionFrontBean> {



    @c_2("id")
    public long collectionId;//合集id

    @c_2("episode_number")
    public int episodeNumber;//合集总集数

    @c_2("max_unlock_number")
    public int maxUnlockNumber;//免费集数

    @c_2("title")
    public String collectionTitle;//合集标题

    @c_2("cover")
    public String collectionCover;//合集封面

    /**
     * These two carry the history_feed_id and history_episode annotations despite their plainer
     * field names.
     */
    @c_2("history_feed_id")
    public long feedId;//视频id

    @c_2("history_episode")
    public int positionOrder;//排序
}
