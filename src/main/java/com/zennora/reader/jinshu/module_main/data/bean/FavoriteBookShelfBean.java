package com.zennora.reader.jinshu.module_main.data.bean;

import com.zennora.reader.jinshu.module_main.database.entities.CollectionDetailEntity;
import com.zennora.reader.jinshu.module_playlet.database.entities.NovelBookDetailEntity;

import d1.c_2;

public class FavoriteBookShelfBean {

    @c_2("book_id")
    public int bookId;

    /**
     * bookId and chapterId are ints, while collectionId and feedId are longs.
     */
    @c_2("collection_id")
    public long collectionId;

    @c_2("title")
    public String title;

    @c_2("cover")
    public String cover;

    @c_2("chapter_id")
    public int chapterId;

    @c_2("chapter_name")
    public String chapterName;

    @c_2("content")
    public String content;

    @c_2("total_chapter_num")
    public int totalChapterNum;

    @c_2("audio_flag")
    public int audioFlag;

    @c_2("remain_chapter_num")
    public int remainChapterNum;

    @c_2("collection_cover")
    public String collectionCover;

    @c_2("collection_title")
    public String collectionTitle;

    @c_2("episode_number")
    public int episodeNumber;

    @c_2("feed_id")
    public long feedId;

    @c_2("feed_type")
    public int feedType;

    @c_2("unlock_max_seqid")
    public int unlockMaxSeqId;

    @c_2("current_chapter_no")
    public int currentChapterNo;

    @c_2("position_order")
    public int positionOrder;

    @c_2("create_time")
    public long createTime;

    @c_2("book_detail")
    public NovelBookDetailEntity mBookDetailEntity;

    /**
     * Unlike every other field, this one has no c_2 annotation and stays null until assigned.
     */
    public CollectionDetailEntity mCollectionDetailEntity;

}
