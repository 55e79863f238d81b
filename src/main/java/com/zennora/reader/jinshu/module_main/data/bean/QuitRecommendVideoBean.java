/*
 * Gson model for one item returned in a list by CollectionService.getCollectionQuit, with its tags
 * as nested TagDTO objects. Fields are private and read through getters and setters. The numeric
 * fields are boxed Integer, so an absent or null key yields null rather than 0. score is a
 * primitive float, so it stays 0 in that case.
 */
package com.zennora.reader.jinshu.module_main.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuitRecommendVideoBean {
    /**
     * collection_id : 1450
     * episode_number : 12
     * is_collect : 0
     * position_order : 8
     * score : 0
     * tags : [{"id":10,"tag_name":"LGBT"}]
     */

    @SerializedName("collection_cover")
    private String collectionCover;
    /**
     * A caller that unboxes collectionId, episodeNumber, isCollect or positionOrder into an int
     * must check for null first, or the unboxing throws a NullPointerException.
     */
    @SerializedName("collection_id")
    private Integer collectionId;
    @SerializedName("collection_title")
    private String collectionTitle;
    @SerializedName("episode_number")
    private Integer episodeNumber;
    @SerializedName("feed_video")
    private String feedVideo;
    @SerializedName("is_collect")
    private Integer isCollect;
    @SerializedName("position_order")
    private Integer positionOrder;
    @SerializedName("score")
    private float score;
    /**
     * tags is null when the key is missing, and an empty list for an empty JSON array.
     */
    @SerializedName("tags")
    private List<TagDTO> tags;

    public String getCollectionCover() {
        return collectionCover;
    }

    public Integer getCollectionId() {
        return collectionId;
    }

    public String getCollectionTitle() {
        return collectionTitle;
    }

    public Integer getEpisodeNumber() {
        return episodeNumber;
    }

    public String getFeedVideo() {
        return feedVideo;
    }

    /**
     * Returns the raw collect flag as sent, which may be null.
     */
    public Integer getIsCollect() {
        return isCollect;
    }

    public Integer getPositionOrder() {
        return positionOrder;
    }

    public float getScore() {
        return score;
    }

    public List<TagDTO> getTags() {
        return tags;
    }

    public void setCollectionCover(String collectionCover) {
        this.collectionCover = collectionCover;
    }

    public void setCollectionId(Integer collectionId) {
        this.collectionId = collectionId;
    }

    public void setCollectionTitle(String collectionTitle) {
        this.collectionTitle = collectionTitle;
    }

    public void setEpisodeNumber(Integer episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setFeedVideo(String feedVideo) {
        this.feedVideo = feedVideo;
    }

    public void setIsCollect(Integer isCollect) {
        this.isCollect = isCollect;
    }

    public void setPositionOrder(Integer positionOrder) {
        this.positionOrder = positionOrder;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setTags(List<TagDTO> tags) {
        this.tags = tags;
    }

    /**
     * One tag with a boxed id and a name; it shares the keys of CollectionTagsBean but keeps
     * private fields behind accessors.
     */
    public static class TagDTO {
        /**
         * id : 10
         * tag_name : LGBT
         */

        @SerializedName("id")
        private Integer id;
        @SerializedName("tag_name")
        private String tagName;

        /**
         * Returns null when the tag JSON had no id.
         */
        public Integer getId() {
            return id;
        }

        public String getTagName() {
            return tagName;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
