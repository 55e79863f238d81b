package com.zennora.reader.jinshu.module_main.data.bean;

import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;

import d1.c_2;

import java.util.List;

/**
 * 类名: RecommentContentBean
 * 描述: 推荐页请求返回类
 */
public class RecommentContentBean extends BaseResponse<RecommentContentBean> {

    /**
     * collection_id : 0
     * episode_number : 204
     * feed_id : 1068
     * feed_type : 1
     * is_collect : 0
     * position_order : 68
     * recommend_extra : []
     * recommend_slogan :
     */

    @c_2("unlock_max_seqid")
    public int unlockMaxSeqid;

    @c_2("collection_cover")
    public String collectionCover;

    @c_2("book_cover")
    public String bookCover;

    @c_2("book_id")
    public int bookId;

    @c_2("collection_id")
    public long collectionId;

    @c_2("collection_title")
    public String collectionTitle;

    @c_2("episode_number")
    public int episodeTotalNumber;

    @c_2("feed_id")
    public long feedId;

    /**
     * Annotation names differ from field names here: feed_type is on itemType, episode_number on
     * episodeTotalNumber, and vip_pop_unlock_count on adUnlockTimes. Search by annotation, not by
     * field name.
     */
    @c_2("feed_type")
    public int itemType;

    @c_2("is_collect")
    public int isCollect;

    @c_2("position_order")
    public int positionOrder;

    @c_2("recommend_slogan")
    public String recommendSlogan;

    @c_2("recommend_extra")
    public List<RecommendExtra> recommendExtra;

    @c_2("video")
    public VideoBean mVideoBean;

    @c_2("vip_pop_unlock_count")
    public int adUnlockTimes;


    //广告唯一的场景source
    private String adSceneSource;

    //广告在倍速内的位置
    private int insertAdDrawIndex;

    /**
     * adSceneSource and insertAdDrawIndex carry no c_2 annotation, and this class sets them only
     * through these setters.
     */
    public String getAdSceneSource() {
        return adSceneSource;
    }

    public int getInsertAdDrawIndex() {
        return insertAdDrawIndex;
    }

    public void setAdSceneSource(String adSceneSource) {
        this.adSceneSource = adSceneSource;
    }

    public void setInsertAdDrawIndex(int insertAdDrawIndex) {
        this.insertAdDrawIndex = insertAdDrawIndex;
    }

    /**
     * RecommendExtra is a non-static inner class, so constructing it needs an enclosing
     * RecommentContentBean instance.
     */
    public class RecommendExtra {
        /**
         * name : 张三
         * id : 1001
         * type : 1
         */

        @c_2("name")
        public String name;

        /**
         * Annotated "id" but held as bookId, a nullable Long. type is nullable too.
         */
        @c_2("id")
        public Long bookId;

        @c_2("title")
        public String title;

        @c_2("type")
        public Integer type;

        @c_2("description")
        public String description;

        @c_2("image_url")
        public String imageUrl;
    }
}
