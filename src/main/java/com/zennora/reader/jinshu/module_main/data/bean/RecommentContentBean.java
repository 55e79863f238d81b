/*
 * Gson model for one recommendation feed item, listed by the home index call and nested in
 * collection detail and collection-more results. It mixes book fields (book id and cover) with
 * collection video fields (collection and feed ids, episode counts, a nested VideoBean). It also
 * carries two ad placement values.
 */
package com.zennora.reader.jinshu.module_main.data.bean;

import com.zennora.reader.jinshu.lib_common.data.bean.BaseResponse;

import com.google.gson.annotations.SerializedName;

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

    @SerializedName("unlock_max_seqid")
    public int unlockMaxSeqid;

    @SerializedName("collection_cover")
    public String collectionCover;

    @SerializedName("book_cover")
    public String bookCover;

    @SerializedName("book_id")
    public int bookId;

    @SerializedName("collection_id")
    public long collectionId;

    @SerializedName("collection_title")
    public String collectionTitle;

    /**
     * episode_number fills episodeTotalNumber, keeping the total apart from this item's
     * positionOrder.
     */
    @SerializedName("episode_number")
    public int episodeTotalNumber;

    @SerializedName("feed_id")
    public long feedId;

    /**
     * feed_type is stored under the name itemType.
     */
    @SerializedName("feed_type")
    public int itemType;

    @SerializedName("is_collect")
    public int isCollect;

    @SerializedName("position_order")
    public int positionOrder;

    @SerializedName("recommend_slogan")
    public String recommendSlogan;

    @SerializedName("recommend_extra")
    public List<RecommendExtra> recommendExtra;

    @SerializedName("video")
    public VideoBean mVideoBean;

    /**
     * vip_pop_unlock_count is stored as adUnlockTimes here, while RankItemVideoBean keeps the same
     * key as vipPopUnlockCount.
     */
    @SerializedName("vip_pop_unlock_count")
    public int adUnlockTimes;


    //广告唯一的场景source
    private String adSceneSource;

    //广告在倍速内的位置
    private int insertAdDrawIndex;

    /**
     * adSceneSource and insertAdDrawIndex carry no SerializedName annotation, and this class sets them only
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
     * This is a non-static inner class, so creating one in Java code needs an enclosing
     * RecommentContentBean instance.
     */
    public class RecommendExtra {
        /**
         * name : 张三
         * id : 1001
         * type : 1
         */

        @SerializedName("name")
        public String name;

        /**
         * The id key lands in bookId as a boxed Long, which is null when the key is absent.
         */
        @SerializedName("id")
        public Long bookId;

        @SerializedName("title")
        public String title;

        @SerializedName("type")
        public Integer type;

        @SerializedName("description")
        public String description;

        @SerializedName("image_url")
        public String imageUrl;
    }
}
