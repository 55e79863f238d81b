/*
 * Holds one chapter row of the book detail list. Both constructors pass TYPE.BOOK_DETAIL_CHAPTER
 * to the base class, so every instance carries the chapter row type whichever one is used. The
 * text fields are fixed once built, while expand, showBottom and the two font sizes can still be
 * changed through setters.
 */
package com.zennora.reader.mvp.model;

import com.zennora.reader.bean.BaseBookDetailBean;

/**
 * A chapter shown with its text on the book detail page. expand is true while the text is shown
 * in full; showBottom marks the last chapter row.
 */
public class BookDetailChapterBean extends BaseBookDetailBean {
    private String id;
    private String seq_id;
    private String name;
    private String chapter_content;
    private boolean expand;
    private boolean showBottom;
    /**
     * Neither constructor sets the two font sizes, so they stay 0 until their setters are called.
     */
    private int content_font_size;
    private int content_title_font_size;

    /**
     * Leaves every field null, false or 0, but still sets the row type.
     */
    public BookDetailChapterBean() {
        super(TYPE.BOOK_DETAIL_CHAPTER);
    }

    /**
     * Fills every field except the two font sizes, which keep 0.
     */
    public BookDetailChapterBean(String id, String seq_id, String name, String chapter_content, boolean expand, boolean showBottom) {
        super(TYPE.BOOK_DETAIL_CHAPTER);
        this.id = id;
        this.seq_id = seq_id;
        this.name = name;
        this.chapter_content = chapter_content;
        this.expand = expand;
        this.showBottom = showBottom;
    }

    public String getId() {
        return id;
    }

    public String getSeq_id() {
        return seq_id;
    }

    public String getName() {
        return name;
    }

    public String getChapter_content() {
        return chapter_content;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isShowBottom() {
        return showBottom;
    }

    public int getContent_font_size() {
        return content_font_size;
    }

    public int getContent_title_font_size() {
        return content_title_font_size;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    public void setContent_font_size(int content_font_size) {
        this.content_font_size = content_font_size;
    }

    public void setContent_title_font_size(int content_title_font_size) {
        this.content_title_font_size = content_title_font_size;
    }
}
