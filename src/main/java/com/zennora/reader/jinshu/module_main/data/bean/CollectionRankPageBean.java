package com.zennora.reader.jinshu.module_main.data.bean;

import com.zennora.reader.jinshu.lib_ui.data.bean.NovelTagBean;

import d1.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Every type reachable from here implements Serializable. A field whose type does not,
 * NovelTagBean included, makes Java serialization of the page throw NotSerializableException.
 */
public class CollectionRankPageBean implements Serializable {

    @c_2("title")
    public String title;

    @c_2("view_type")
    public int viewType;

    /**
     * hasMoreBtn and hasRefreshBtn are int flags, not booleans, and each pairs with its matching
     * text field.
     */
    @c_2("has_more_btn")
    public int hasMoreBtn;

    @c_2("has_refresh_btn")
    public int hasRefreshBtn;

    @c_2("has_more_btn_text")
    public String hasMoreBtnText;

    @c_2("has_refresh_btn_text")
    public String hasRefreshBtnText;

    @c_2("key")
    public String key;

    @c_2("list")
    public List<RankItemVideoData> list;

    @c_2("tags_list")
    public List<NovelTagBean> tagsList;

    public List<RankItemVideoData> getList() {
        return list;
    }

    public static class RankItemVideoData implements Serializable {

        @c_2("item_type")
        public String itemType;

        @c_2("view_type")
        public int viewType;

        @c_2("video")
        public RankItemVideoBean videoObject;

    }

    public static class RankItemVideoBean implements Serializable {

        /**
         * id is an int while feedId is a long, so keep the two apart when passing ids on.
         */
        @c_2("id")
        public int id;

        //视频id
        @c_2("feed_id")
        public long feedId;

        //合集封面
        @c_2("cover")
        public String cover;

        //合集标题
        @c_2("title")
        public String title;

        //合集长描述
        @c_2("long_description")
        public String longDesc;

        //合集短描述
        @c_2("short_description")
        public String shortDesc;

        //上传时间
        @c_2("publish_time")
        public long publishTime;

        //标签
        @c_2("tags")
        public List<VideoTagBean> tags;

        //剧集
        @c_2("first_feed")
        public FirstFeedBean firstFeedBean;

        /**
         * level is kept as text, not as a number.
         */
        @c_2("sso_author")
        public String ssoAuthor;

        @c_2("level")
        public String level;

        //合集集数
        @c_2("episode_number")
        public int episodeNumber;

        //热度值
        @c_2("hot_value")
        public int hotValue;

        //是否完结
        @c_2("end_state")
        public int endState;

        //评分
        @c_2("score")
        public float score;

        //评分文案
        @c_2("score_text")
        public String scoreText;

        //免费集数
        @c_2("free_number")
        public int freeNumber;

        //类型
        @c_2("type")
        public int type;

        //vip解锁正式集弹窗按钮解锁个数
        @c_2("vip_pop_unlock_count")
        public int vipPopUnlockCount;

        //单列上报用的打包recID
        @c_2("upack_rec_id")
        public String upack;

        //间列上报用的打包recID
        @c_2("cpack_uni_rec_id")
        public String cpack;

    }

    public static class VideoTagBean implements Serializable {
        @c_2("id")
        public int id;

        @c_2("tag_name")
        public String tagName;

    }

    /**
     * firstVideoList can be null or empty, so check it before reading index 0.
     */
    public static class FirstFeedBean implements Serializable {

        @c_2("id")
        public int id;

        @c_2("title")
        public String title;

        //集数
        @c_2("position_order")
        public int positionOrder;

        //第一集播放链接信息
        @c_2("video")
        public List<FirstVideoBean> firstVideoList;



    }

    /**
     * width and height are 0 when unset, so guard before dividing them for an aspect ratio.
     */
    public static class FirstVideoBean implements Serializable {

        //链接
        @c_2("url")
        public String url;

        //图片
        @c_2("image_url")
        public String imageUrl;

        //宽
        @c_2("width")
        public int width;

        //高
        @c_2("height")
        public int height;
    }



}
