package com.zennora.reader.jinshu.module_playlet.database.entities;

import com.zennora.reader.jinshu.lib_ui.data.bean.NovelTagBean;

import java.util.List;

/**
 * A book as the book grids show it. Its item type says what the row is: 1 a book, 2 the empty
 * list's message, 3 the list's footer, 4 a recommended book (recommendedCustomBookBean).
 */
public class NovelBookDetailEntity {
    public static final int TYPE_BOOK = 1;
    public static final int TYPE_EMPTY = 2;

    public int id;
    public String name;
    public String cover;
    /** 1 for an audiobook. */
    public int audio_flag;
    /** 1 when the book is finished. */
    private int book_status;
    /** The chapter read last, counted from 1; 0 when not started. */
    private int currentChapterNo;
    private boolean selected;
    private int itemType = TYPE_BOOK;
    private RecommendedCustomBookBean recommendedCustomBookBean;

    public NovelBookDetailEntity(int itemType) {
        this.itemType = itemType;
    }

    public NovelBookDetailEntity(int id, String name, String cover, int bookStatus, int currentChapterNo) {
        this.id = id;
        this.name = name;
        this.cover = cover;
        this.book_status = bookStatus;
        this.currentChapterNo = currentChapterNo;
    }

    public int getItemType() {
        return itemType;
    }

    public int getBook_status() {
        return book_status;
    }

    public int getCurrentChapterNo() {
        return currentChapterNo;
    }

    public boolean isSelected() {
        return selected;
    }

    public RecommendedCustomBookBean getRecommendedCustomBookBean() {
        return recommendedCustomBookBean;
    }

    /** A book the grid recommends: its cover, name, two tags, grade and description. */
    public static class RecommendedCustomBookBean {
        public String name;
        public String cover;
        public String description;
        public String grade;
        public List<NovelTagBean> tags;
    }
}
