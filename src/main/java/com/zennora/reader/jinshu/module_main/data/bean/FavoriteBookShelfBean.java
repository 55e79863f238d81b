/*
 * One bookshelf entry decoded by Gson. It holds book fields and collection fields side by side.
 * The book fields are ids, chapter data, an audio flag and a nested NovelBookDetailEntity. The
 * collection fields are ids, cover, title, episode count, feed type, and unlock and position
 * orders.
 */
package com.zennora.reader.jinshu.module_main.data.bean;

import com.zennora.reader.jinshu.module_main.database.entities.CollectionDetailEntity;
import com.zennora.reader.jinshu.module_playlet.database.entities.NovelBookDetailEntity;

import com.google.gson.annotations.SerializedName;

public class FavoriteBookShelfBean {

    /**
     * A key missing from the JSON leaves its field at 0 or null.
     */
    @SerializedName("book_id")
    public int bookId;

    @SerializedName("collection_id")
    public long collectionId;

    @SerializedName("title")
    public String title;

    @SerializedName("cover")
    public String cover;

    @SerializedName("chapter_id")
    public int chapterId;

    @SerializedName("chapter_name")
    public String chapterName;

    @SerializedName("content")
    public String content;

    @SerializedName("total_chapter_num")
    public int totalChapterNum;

    @SerializedName("audio_flag")
    public int audioFlag;

    @SerializedName("remain_chapter_num")
    public int remainChapterNum;

    @SerializedName("collection_cover")
    public String collectionCover;

    @SerializedName("collection_title")
    public String collectionTitle;

    @SerializedName("episode_number")
    public int episodeNumber;

    /**
     * feedId and collectionId are longs, while bookId and chapterId are ints.
     */
    @SerializedName("feed_id")
    public long feedId;

    @SerializedName("feed_type")
    public int feedType;

    @SerializedName("unlock_max_seqid")
    public int unlockMaxSeqId;

    @SerializedName("current_chapter_no")
    public int currentChapterNo;

    @SerializedName("position_order")
    public int positionOrder;

    /**
     * create_time is kept as a raw long with no unit conversion.
     */
    @SerializedName("create_time")
    public long createTime;

    /**
     * book_detail is decoded as a whole nested object into the entity type.
     */
    @SerializedName("book_detail")
    public NovelBookDetailEntity mBookDetailEntity;

    /**
     * Unlike every other field, this one has no SerializedName annotation and stays null until assigned.
     */
    public CollectionDetailEntity mCollectionDetailEntity;

}
