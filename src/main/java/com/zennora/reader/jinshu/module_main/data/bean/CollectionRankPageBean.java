/*
 * Gson model for one ranked section of collections: a header with title, view type, more and
 * refresh buttons with their labels, a key and tags, then a list of RankItemVideoData rows. Each
 * row wraps a RankItemVideoBean holding the collection's cover, texts, tags, counts, score and
 * report ids. It also holds a FirstFeedBean whose video list gives playable sources. Every class
 * here implements Serializable, so serializing a section walks all nested beans, and that also
 * requires NovelTagBean to be serializable.
 */
package com.zennora.reader.jinshu.module_main.data.bean;

import com.zennora.reader.jinshu.lib_ui.data.bean.NovelTagBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CollectionRankPageBean implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("view_type")
    public int viewType;

    /**
     * The button flags arrive as ints, each paired with a text field for its label.
     */
    @SerializedName("has_more_btn")
    public int hasMoreBtn;

    @SerializedName("has_refresh_btn")
    public int hasRefreshBtn;

    @SerializedName("has_more_btn_text")
    public String hasMoreBtnText;

    @SerializedName("has_refresh_btn_text")
    public String hasRefreshBtnText;

    @SerializedName("key")
    public String key;

    @SerializedName("list")
    public List<RankItemVideoData> list;

    @SerializedName("tags_list")
    public List<NovelTagBean> tagsList;

    /**
     * getList is the only accessor; every other field is read directly.
     */
    public List<RankItemVideoData> getList() {
        return list;
    }

    /**
     * One row of the section; videoObject stays null when the row has no video key.
     */
    public static class RankItemVideoData implements Serializable {

        @SerializedName("item_type")
        public String itemType;

        @SerializedName("view_type")
        public int viewType;

        @SerializedName("video")
        public RankItemVideoBean videoObject;

    }

    public static class RankItemVideoBean implements Serializable {

        /**
         * id is an int while feedId is a long, so only feedId holds ids past the int range.
         */
        @SerializedName("id")
        public int id;

        //视频id
        @SerializedName("feed_id")
        public long feedId;

        //合集封面
        @SerializedName("cover")
        public String cover;

        //合集标题
        @SerializedName("title")
        public String title;

        //合集长描述
        @SerializedName("long_description")
        public String longDesc;

        //合集短描述
        @SerializedName("short_description")
        public String shortDesc;

        //上传时间
        @SerializedName("publish_time")
        public long publishTime;

        //标签
        @SerializedName("tags")
        public List<VideoTagBean> tags;

        //剧集
        @SerializedName("first_feed")
        public FirstFeedBean firstFeedBean;

        @SerializedName("sso_author")
        public String ssoAuthor;

        /**
         * level is kept as the raw string from the JSON.
         */
        @SerializedName("level")
        public String level;

        //合集集数
        @SerializedName("episode_number")
        public int episodeNumber;

        //热度值
        @SerializedName("hot_value")
        public int hotValue;

        //是否完结
        @SerializedName("end_state")
        public int endState;

        //评分
        @SerializedName("score")
        public float score;

        //评分文案
        @SerializedName("score_text")
        public String scoreText;

        //免费集数
        @SerializedName("free_number")
        public int freeNumber;

        //类型
        @SerializedName("type")
        public int type;

        //vip解锁正式集弹窗按钮解锁个数
        @SerializedName("vip_pop_unlock_count")
        public int vipPopUnlockCount;

        //单列上报用的打包recID
        @SerializedName("upack_rec_id")
        public String upack;

        //间列上报用的打包recID
        @SerializedName("cpack_uni_rec_id")
        public String cpack;

    }

    public static class VideoTagBean implements Serializable {
        @SerializedName("id")
        public int id;

        @SerializedName("tag_name")
        public String tagName;

    }

    /**
     * The video key holds an array, decoded into a list of FirstVideoBean.
     */
    public static class FirstFeedBean implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("title")
        public String title;

        //集数
        @SerializedName("position_order")
        public int positionOrder;

        //第一集播放链接信息
        @SerializedName("video")
        public List<FirstVideoBean> firstVideoList;



    }

    /**
     * One playable source with URL, image and pixel size; width and height stay 0 when absent.
     */
    public static class FirstVideoBean implements Serializable {

        //链接
        @SerializedName("url")
        public String url;

        //图片
        @SerializedName("image_url")
        public String imageUrl;

        //宽
        @SerializedName("width")
        public int width;

        //高
        @SerializedName("height")
        public int height;
    }



}
